/*
 * Shares one PDF from the adapter's file list by sending an ACTION_SEND intent through a chooser.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

class PdfShareClickListener implements View.OnClickListener {

	final PdfListAdapter adapter;

	PdfShareClickListener(PdfListAdapter pdfListAdapter) {
		adapter = pdfListAdapter;
	}

	/**
	 * Shares the PDF of the row whose position is in the clicked button's tag.
	 */
	public void onClick(View view) {
		try {
			// The tag holds the row position as text; a missing, non-numeric or out-of-range tag
			// throws, and the exception is only logged.
			File file = (File) adapter.files.get(Integer.parseInt(view.getTag().toString()));
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT, file.getName());
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			intent.setType("application/pdf");
			adapter.context.startActivity(Intent.createChooser(intent, "Share"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
