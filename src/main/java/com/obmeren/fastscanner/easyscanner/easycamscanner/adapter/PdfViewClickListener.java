/*
 * Opens the PDF of the clicked row with whatever app handles ACTION_VIEW for "application/pdf". It
 * picks the file from the adapter's list using the position stored in the icon's tag.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class PdfViewClickListener implements View.OnClickListener {

	final PdfListAdapter adapter;

	PdfViewClickListener(PdfListAdapter pdfListAdapter) {
		adapter = pdfListAdapter;
	}

	public void onClick(View view) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.fromFile((File) adapter.files.get(Integer
							.parseInt(view.getTag().toString()))),
					"application/pdf");
			adapter.context.startActivity(intent);
		} catch (Exception exception) {
			// Any failure shows this same hint, whether no app matches or the tag is bad.
			Toast.makeText(adapter.context,
					"Please install PDF Reader application!",
					Toast.LENGTH_SHORT).show();
		}
	}
}
