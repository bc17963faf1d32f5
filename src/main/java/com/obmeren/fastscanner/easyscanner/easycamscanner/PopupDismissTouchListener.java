/*
 * Dismisses and clears the menu popup if one is showing. It then returns false, so the touch still
 * reaches the view's normal handling.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    PopupDismissTouchListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.activity.menuPopup != null && this.activity.menuPopup.isShowing()) {
            this.activity.menuPopup.dismiss();
            this.activity.menuPopup = null;
        }
        return false;
    }
}
