/*
 * Starts SettingsActivity and then dismisses and clears the activity's menu popup, which must be
 * non-null when this item is clicked.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.Intent;
import android.view.View;

class OpenSettingsClickListener implements View.OnClickListener {
    final MainActivity activity;

    OpenSettingsClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.context, SettingsActivity.class));
        this.activity.menuPopup.dismiss();
        this.activity.menuPopup = null;
    }
}
