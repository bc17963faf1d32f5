/*
 * Has an empty onClick, so a view it is attached to becomes clickable but nothing happens when it
 * is tapped.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.View;

class ViewAsHeaderClickListener implements View.OnClickListener {
    final MainActivity activity;

    ViewAsHeaderClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
