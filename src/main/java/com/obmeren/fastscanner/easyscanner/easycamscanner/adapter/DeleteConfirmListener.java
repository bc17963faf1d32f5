/*
 * Runs when the user confirms a PDF deletion. It deletes the file on disk, shows a toast with the
 * outcome, removes the entry at the captured position from the adapter's list, refreshes the list
 * and closes the dialog.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final File file;
	final int position;
	final PdfDeleteClickListener deleteClickListener;
	
	DeleteConfirmListener(PdfDeleteClickListener pdfDeleteClickListener, File file, int position) {
		deleteClickListener = pdfDeleteClickListener;
		this.file = file;
		this.position = position;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		try {
			if (file.delete())
				Toast.makeText(deleteClickListener.adapter.context, "File was deleted.",Toast.LENGTH_LONG).show();
			else
				Toast.makeText(deleteClickListener.adapter.context, "File was not deleted.",Toast.LENGTH_LONG).show();
			// The entry is removed even when delete() returned false, so the row disappears either
			// way.
			deleteClickListener.adapter.files.remove(position);
			deleteClickListener.adapter.notifyDataSetChanged(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This sits outside the try, so the dialog still closes if anything above throws.
		if (deleteClickListener.adapter.deleteDialog != null)
			deleteClickListener.adapter.deleteDialog.dismiss();
	}
}
