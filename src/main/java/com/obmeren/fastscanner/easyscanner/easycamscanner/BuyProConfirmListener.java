package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.DialogInterface;

/**
 * Confirm button of the buy pro dialog: opens the publisher's page in the store through the
 * activity's MoreApp method.
 */
class BuyProConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    BuyProConfirmListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The click comes from a dialog, not from a View, so MoreApp gets null as its view.
        this.activity.MoreApp(null);
    }
}
