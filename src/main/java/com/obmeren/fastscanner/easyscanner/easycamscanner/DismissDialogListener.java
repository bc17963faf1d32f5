/*
 * Dialog button listener that only dismisses EditPDFActivity's dialog when it is not null, and
 * touches no pages or files.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final EditPDFActivity activity;

    DismissDialogListener(EditPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.activity.dialog != null) {
            this.activity.dialog.dismiss();
        }
    }
}
