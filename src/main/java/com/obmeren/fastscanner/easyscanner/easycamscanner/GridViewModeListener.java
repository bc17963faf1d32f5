package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.View;

class GridViewModeListener implements View.OnClickListener {
    final MainActivity activity;

    GridViewModeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // Already in mode 1; only the popup closes.
        if (this.activity.listType == 1) {
            this.activity.menuPopup.dismiss();
            this.activity.menuPopup = null;
            return;
        }
        this.activity.listType = 1;
        this.activity.showListView();
        // Stores 0 here although listType was just set to 1.
        this.activity.prefs.put("list_type", 0);
        this.activity.menuPopup.dismiss();
        this.activity.menuPopup = null;
    }
}
