/*
 * Its onClick does nothing, so attaching it only makes the view clickable and absorbs the click.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.View;

class SortByHeaderClickListener implements View.OnClickListener {
    final MainActivity activity;

    SortByHeaderClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
