/*
 * Dismisses the activity's dialog field when it is set, ignoring the dialog passed in, so a null
 * field is simply skipped.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.DialogInterface;

class SafeDismissClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    SafeDismissClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.activity.dialog != null) {
            this.activity.dialog.dismiss();
        }
    }
}
