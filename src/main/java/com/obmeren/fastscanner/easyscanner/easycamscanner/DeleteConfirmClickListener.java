/*
 * Handles the delete confirmation. It shows a progress dialog, starts DeleteFilesTask on a new
 * thread, and then dismisses the activity's confirmation dialog.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DeleteConfirmClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The progress dialog is stored in activity.progressDialog so that MainMessageHandler
            // can dismiss it when the thread posts message 0.
            this.activity.progressDialog = ProgressDialog.show(this.activity.context, null, this.activity.getString(R.string.deleting));
            new Thread(new DeleteFilesTask(this)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.activity.dialog != null) {
            this.activity.dialog.dismiss();
        }
    }
}
