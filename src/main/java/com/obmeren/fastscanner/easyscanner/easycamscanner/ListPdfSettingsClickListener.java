/*
 * Click listener that opens SettingsActivity from the list screen, then dismisses and drops the
 * menu popup so later popup listeners find it null.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.Intent;
import android.view.View;

 class ListPdfSettingsClickListener implements View.OnClickListener {
    final ListPdfActivity activity;

    ListPdfSettingsClickListener(ListPdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
        if (activity.menuPopup != null) {
            activity.menuPopup.dismiss();
            activity.menuPopup = null;
        }
    }
}
