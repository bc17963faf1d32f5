/*
 * Dismisses activity.menuPopup when Back is pressed, acting only on the key-down event. Unlike the
 * other popup listeners, it leaves the field non-null.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.KeyEvent;
import android.view.View;

class PopupBackKeyListener implements View.OnKeyListener {
    final MainActivity activity;

    PopupBackKeyListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves the key for normal handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            this.activity.menuPopup.dismiss();
        }
        return false;
    }
}
