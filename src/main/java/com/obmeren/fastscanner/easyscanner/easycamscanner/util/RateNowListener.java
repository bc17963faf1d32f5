package com.obmeren.fastscanner.easyscanner.easycamscanner.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.obmeren.fastscanner.easyscanner.easycamscanner.MainActivity;

/**
 * Handles the "rate now" choice: opens the app's store page, then closes the dialog.
 */
final class RateNowListener implements View.OnClickListener {
    final Context context;
    final Dialog dialog;

    RateNowListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Opens the store page first; the dialog is dismissed on the same click afterwards.
        MainActivity.rateApp(context);
        dialog.dismiss();
    }
}
