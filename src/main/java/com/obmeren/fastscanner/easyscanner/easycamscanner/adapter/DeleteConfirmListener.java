package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	final File file;
	final int position;
	final PdfDeleteClickListener adapter;
	
	DeleteConfirmListener(PdfDeleteClickListener pdfDeleteClickListener, File file, int position) {
		adapter = pdfDeleteClickListener;
		this.file = file;
		this.position = position;
	}
	
	public void onClick(DialogInterface dialoginterface, int i) {
		try {
			if (file.delete())
				Toast.makeText(adapter.adapter.context, "File was deleted.",Toast.LENGTH_LONG).show();
			else
				Toast.makeText(adapter.adapter.context, "File was not deleted.",Toast.LENGTH_LONG).show();
			// The entry is removed from the list even when file.delete() fails.
			adapter.adapter.files.remove(position);
			adapter.adapter.notifyDataSetChanged(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The dialog is dismissed even if the delete threw an exception.
		if (adapter.adapter.deleteDialog != null)
			adapter.adapter.deleteDialog.dismiss();
	}
}
