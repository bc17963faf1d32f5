/*
 * Runs on the thread that created it, which is the UI thread here, and turns completion messages
 * from background work into MainActivity UI updates. Code 0 follows DeleteFilesTask: it clears the
 * selection, refreshes whichever adapter matches listType, and leaves select mode. Code 1 rebuilds
 * the grid or list view. Code 3 follows PdfExportTask and offers the collected pdfUris in a share
 * chooser. Codes 0, 1 and 3 each dismiss progressDialog when it is set, and other codes do
 * nothing.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MainMessageHandler extends Handler {
    final MainActivity activity;

    MainMessageHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The selection is cleared here, after DeleteFilesTask has finished iterating it,
                // and not inside the task.
                MainActivity.selectedFolders.clear();
                if (this.activity.listType == 0) {
                    this.activity.gridAdapter.notifyDataSetChanged();
                } else {
                    this.activity.listAdapter.notifyDataSetChanged();
                }
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                }
                this.activity.exitSelectMode();
                break;
            case 1:
                if (this.activity.listType == 0) {
                    this.activity.showGridView();
                } else {
                    this.activity.showListView();
                }
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                }
                break;
            case 3:
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                }
                this.activity.shareThread = null;
                this.activity.menuPopup = null;
                Toast.makeText(this.activity.context, this.activity.getString(R.string.convert_success), Toast.LENGTH_LONG).show();
                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getString(R.string.app_name));
                // pdfUris holds one URI for each folder whose merged PDF exists after the export;
                // if every folder failed, the chooser still opens with an empty list.
                shareIntent.putExtra(Intent.EXTRA_STREAM, this.activity.pdfUris);
                shareIntent.setType("application/octet-stream");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "I am using " + this.activity.getString(R.string.app_name));
                this.activity.startActivity(Intent.createChooser(shareIntent, "Export"));
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
