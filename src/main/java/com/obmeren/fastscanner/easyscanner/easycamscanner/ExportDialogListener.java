/*
 * Handles a button of an EditPDFActivity dialog in one of two modes fixed at construction: with
 * isBack it shows the interstitial ad if loaded, or else opens the main screen; otherwise it marks
 * a save pending and saves the document.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.DialogInterface;

class ExportDialogListener implements DialogInterface.OnClickListener {
    final EditPDFActivity activity;
    final boolean isBack;

    ExportDialogListener(EditPDFActivity activity, boolean isBack) {
        this.activity = activity;
        this.isBack = isBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            if (isBack) {
                if (activity.interstitialAd.isLoaded()) {
                    activity.interstitialAd.show();
                } else {
                    activity.openMainActivity();
                }
            } else {
                activity.pendingSave = true;
                activity.saveDocument();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This runs even after a caught exception, and it dismisses the activity's dialog field
        // rather than the dialog passed in.
        if (activity.dialog != null)
            activity.dialog.dismiss();
    }
}
