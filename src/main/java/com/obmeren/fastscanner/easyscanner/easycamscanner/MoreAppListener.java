package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.View;

/**
 * Forwards the click to the activity's MoreApp method.
 */
class MoreAppListener implements View.OnClickListener {
    final MainActivity activity;

    MoreAppListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is passed on. The dialog's listener passes null instead.
        this.activity.MoreApp(view);
    }
}
