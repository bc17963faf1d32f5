/*
 * Switches the folder display to list, which is listType 1. It saves the choice under list_type
 * and closes the menu popup. When the list is already shown, it just closes the popup.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.View;

class ListViewModeListener implements View.OnClickListener {
    final MainActivity activity;

    ListViewModeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.listType == 1) {
            this.activity.menuPopup.dismiss();
            // The popup reference is cleared so that PopupDismissTouchListener's null test sees no
            // open popup.
            this.activity.menuPopup = null;
            return;
        }
        this.activity.listType = 1;
        this.activity.showListView();
        this.activity.prefs.putInt("list_type", this.activity.listType);
        this.activity.menuPopup.dismiss();
        this.activity.menuPopup = null;
    }
}
