/*
 * Handles the cancel button of the PDF delete dialog: it dismisses the dialog stored on the
 * adapter and leaves both the file and the list untouched.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
	final PdfDeleteClickListener deleteClickListener;

	DeleteCancelListener(PdfDeleteClickListener pdfDeleteClickListener) {
		deleteClickListener = pdfDeleteClickListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (deleteClickListener.adapter.deleteDialog != null)
			deleteClickListener.adapter.deleteDialog.dismiss();
	}
}
