/*
 * Sorts the shared folderList with folderNameComparator, refreshes the adapter for the current
 * listType, stores sort_type 0 and closes the menu popup.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.View;

import java.util.Collections;

class SortByNameListener implements View.OnClickListener {
    final MainActivity activity;

    SortByNameListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // The sort reorders the list in place, which shifts the positions the item click listeners
        // index, so the adapter is notified right after.
        Collections.sort(MainActivity.folderList, MainActivity.folderNameComparator);
        if (this.activity.listType == 0) {
            this.activity.gridAdapter.notifyDataSetChanged();
        } else {
            this.activity.listAdapter.notifyDataSetChanged();
        }
        this.activity.prefs.putInt("sort_type", 0);
        this.activity.menuPopup.dismiss();
        this.activity.menuPopup = null;
    }
}
