/*
 * Dialog button listener that closes the dialog held in the EditPDFActivity field when it is set;
 * the dialog passed to onClick is not used.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.DialogInterface;

 class EditPdfDismissListener implements DialogInterface.OnClickListener {
    final  EditPDFActivity activity;

    EditPdfDismissListener(EditPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
