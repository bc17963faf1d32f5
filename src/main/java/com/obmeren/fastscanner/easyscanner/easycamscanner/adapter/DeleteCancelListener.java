package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.content.DialogInterface;

/**
 * Dismisses the delete dialog without changing anything.
 */
class DeleteCancelListener implements android.content.DialogInterface.OnClickListener {
	final PdfDeleteClickListener adapter;

	DeleteCancelListener(PdfDeleteClickListener pdfDeleteClickListener) {
		adapter = pdfDeleteClickListener;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		if (adapter.adapter.deleteDialog != null)
			adapter.adapter.deleteDialog.dismiss();
	}
}
