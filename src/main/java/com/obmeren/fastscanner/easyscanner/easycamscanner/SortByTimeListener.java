/*
 * Sorts the shared folderList with folderDateComparator, refreshes the adapter matching listType,
 * saves sort_type 1 and closes the menu popup.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.View;

import java.util.Collections;

class SortByTimeListener implements View.OnClickListener {
    final MainActivity activity;

    SortByTimeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // Sorting in place moves the entries the click listeners look up by position, so the
        // visible adapter must be notified straight away.
        Collections.sort(MainActivity.folderList, MainActivity.folderDateComparator);
        if (this.activity.listType == 0) {
            this.activity.gridAdapter.notifyDataSetChanged();
        } else {
            this.activity.listAdapter.notifyDataSetChanged();
        }
        this.activity.prefs.putInt("sort_type", 1);
        this.activity.menuPopup.dismiss();
        this.activity.menuPopup = null;
    }
}
