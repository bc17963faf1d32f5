/*
 * Clears the same first-run flag as FirstRunClickListener and then calls MainActivity.rateApp with
 * the activity. The flag is written before rateApp is called.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.DialogInterface;

class FirstRunRateListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    FirstRunRateListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.prefs.putBoolean("first_time_running_version_1.0.0", false);
        MainActivity.rateApp(this.activity);
    }
}
