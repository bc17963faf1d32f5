/*
 * Switches the folder display to grid, which is listType 0. It saves the choice under list_type
 * and closes the menu popup. If grid is already shown, it only closes the popup.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.View;

class GridViewModeListener implements View.OnClickListener {
    final MainActivity activity;

    GridViewModeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.listType == 0) {
            this.activity.menuPopup.dismiss();
            // menuPopup is set to null after dismissal because PopupDismissTouchListener tests it
            // for null before using it.
            this.activity.menuPopup = null;
            return;
        }
        this.activity.listType = 0;
        this.activity.showGridView();
        this.activity.prefs.putInt("list_type", this.activity.listType);
        this.activity.menuPopup.dismiss();
        this.activity.menuPopup = null;
    }
}
