/*
 * Handles the rating dialog's "never" button: it sets dontshowagain through the editor AppRater
 * passed in and commits it at once, so checkRatePrompt returns early from then on.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.util;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class RateNeverListener implements View.OnClickListener {
    final SharedPreferences.Editor editor;
    final Dialog dialog;

    RateNeverListener(SharedPreferences.Editor editor, Dialog dialog) {
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With a null editor the dialog still closes, but nothing is stored.
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        dialog.dismiss();
    }
}
