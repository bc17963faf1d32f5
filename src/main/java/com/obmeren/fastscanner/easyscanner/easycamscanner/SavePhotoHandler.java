package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handles the save-finished and save-failed messages from the background save thread on the
 * handler's thread.
 */
class SavePhotoHandler extends Handler {
    final SavePhotoActivity activity;

    SavePhotoHandler(SavePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 0 is sent by SaveBitmapRunnable after the page file and the folder list are
            // updated.
            case 0:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                Intent doneIntent = new Intent();
                doneIntent.setAction("");
                activity.sendBroadcast(doneIntent);
                Intent intent = new Intent(activity.context, EditPDFActivity.class);
                // CLEAR_TOP reuses an EditPDFActivity already in the back stack instead of
                // stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                break;
            // Message 1 is sent when the page could not be saved; the screen stays for another try.
            case 1:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                Toast.makeText(activity, "Error saving file!", Toast.LENGTH_LONG).show();
                break;
        }
        super.handleMessage(msg);
    }
}
