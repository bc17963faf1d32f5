/*
 * Renames the first selected document folder to the text typed in the dialog, both on disk under
 * AppUtils.documentsDir and in MainActivity.folderList, then refreshes whichever adapter is in
 * use. An unchanged name just closes the dialog, and a name that is already taken shows a toast.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;

import java.io.File;

class RenameFileClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	final View dialogView;

	RenameFileClickListener(MainActivity activity, View dialogView) {
		this.activity = activity;
		this.dialogView = dialogView;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		EditText filename = (EditText) dialogView.findViewById(R.id.rename_edittext);
		if (filename.getText().toString().equals(
				((DocumentEntry) MainActivity.selectedFolders.get(0)).getName())) {
			if (dialogInterface != null)
				dialogInterface.dismiss();
		} else {
			// Paths are built by plain concatenation, so documentsDir must end with a separator
			// for the new name to land inside it.
			File destFile = new File(AppUtils.documentsDir + filename.getText().toString());
			if (destFile.exists()) {
				Toast.makeText(activity.context, activity.getString(R.string.file_exists), Toast.LENGTH_LONG)
						.show();
			} else {
				File srcFile = new File(AppUtils.documentsDir
						+ ((DocumentEntry) MainActivity.selectedFolders.get(0)).getName());
				// The in-memory entry is renamed only when the folder was renamed on disk.
				if (!srcFile.exists() || !srcFile.renameTo(new File(AppUtils.documentsDir
						+ filename.getText().toString()))) {
					return;
				}
				((DocumentEntry) MainActivity.folderList.get(MainActivity.folderList
						.indexOf(MainActivity.selectedFolders.get(0))))
						.setName(filename.getText().toString());
				if (activity.listType == 0)
					activity.gridAdapter.notifyDataSetChanged();
				else
					activity.listAdapter.notifyDataSetChanged();
				if (dialogInterface != null)
					dialogInterface.dismiss();
				Toast.makeText(activity.context, activity.getString(R.string.save_success), Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}
