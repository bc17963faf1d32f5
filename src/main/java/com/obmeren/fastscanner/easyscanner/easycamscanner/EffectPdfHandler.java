/*
 * Main-thread handler that finishes the EffectPDFActivity background jobs. Each case closes the
 * progress dialog and clears isBusy and dialog. Cases 0 and 1 then show effectBitmap in the
 * preview. Case 2 follows a save: it marks the app data for refresh and returns to
 * EditPDFActivity. Message 0 comes from the process task, 1 from the load and filter tasks and
 * from a failed save, and 2 from a successful save.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;

 class EffectPdfHandler extends Handler {
    final EffectPDFActivity activity;

    EffectPdfHandler(EffectPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 0:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                activity.isBusy = false;
                activity.dialog = null;
                activity.previewView.setImageBitmap(activity.effectBitmap);
                break;
            case 1:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                activity.isBusy = false;
                activity.dialog = null;
                activity.previewView.setImageBitmap(activity.effectBitmap);
                break;
            case 2:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                activity.isBusy = false;
                activity.dialog = null;
                MyApplication.needsRefresh = true;
                MyApplication.pageAdded = true;
                // Stores false under the key read from the "folder_path" string setting, or under
                // "null" when that setting is absent.
                activity.settings.putBoolean(activity.settings.getString("folder_path", "null"), false);
                Intent intent = new Intent(activity.context, EditPDFActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
        }

        super.handleMessage(msg);
    }
}
