/*
 * Closes SettingsActivity on click; the item listeners store each choice when it is picked, so
 * nothing is saved here.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.View;

class SettingsCloseListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsCloseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
