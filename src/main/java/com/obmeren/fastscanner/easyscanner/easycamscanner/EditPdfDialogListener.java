/*
 * Starts PDF conversion through activity.convertToPdf on any click of the dialog it is attached
 * to.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.DialogInterface;

class EditPdfDialogListener implements DialogInterface.OnClickListener {

    final EditPDFActivity activity;

    EditPdfDialogListener(EditPDFActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.convertToPdf();
    }

}
