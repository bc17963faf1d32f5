/*
 * Shared click handler for the delete icon of every PDF row. It reads the row position from the
 * clicked view's tag and builds a confirmation dialog that names the file and its formatted size.
 * It stores the dialog on the adapter so the cancel and confirm listeners can dismiss it.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.format.Formatter;
import android.view.View;

import com.obmeren.fastscanner.easyscanner.easycamscanner.R;

import java.io.File;

class PdfDeleteClickListener implements View.OnClickListener {
	final PdfListAdapter adapter;
	final Context context;

	PdfDeleteClickListener(PdfListAdapter pdfListAdapter, Context context) {
		adapter = pdfListAdapter;
		this.context = context;
	}

	public void onClick(View view) {
		try {
			// PdfListAdapter.getView sets this tag to the Integer position. A missing or
			// non-numeric tag lands in the catch, and no dialog appears.
			int position = Integer.parseInt(view.getTag().toString());
			File file = (File) adapter.files.get(position);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Delete");
			builder.setMessage(adapter.context.getString(R.string.dialog_delete_titel)
					+ "\n" + file.getName() + " - "
					+ Formatter.formatShortFileSize(context, file.length()));
			// The positive slot carries the cancel label and action; the negative slot carries the
			// ok label and the deletion.
			builder.setPositiveButton(R.string.cancel_button,
					new DeleteCancelListener(this));
			builder.setNegativeButton(R.string.ok_button,
					new DeleteConfirmListener(this, file, position));
			adapter.deleteDialog = builder.create();
			adapter.deleteDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
