/*
 * Handles the OK button of the conversion result dialog by dismissing the activity's progress
 * dialog if one is still set.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.DialogInterface;

class DismissProgressDialogListener implements DialogInterface.OnClickListener {

    final ConvertResultHandler handler;

    DismissProgressDialogListener(ConvertResultHandler handler) {
        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (handler.activity.progressDialog != null) {
            handler.activity.progressDialog.dismiss();
        }
    }

}
