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
        // Action 0 is ACTION_DOWN and key code 4 is KEYCODE_BACK; returning false leaves the key
        // for normal handling.
        if (event.getAction() == 0 && keyCode == 4) {
            this.activity.menuPopup.dismiss();
        }
        return false;
    }
}
