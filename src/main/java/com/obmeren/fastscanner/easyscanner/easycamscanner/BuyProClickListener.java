/*
 * Passes a click on its view to BuyPro on the MainActivity given at construction.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.View;

class BuyProClickListener implements View.OnClickListener {
    final MainActivity activity;

    BuyProClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.BuyPro();
    }
}
