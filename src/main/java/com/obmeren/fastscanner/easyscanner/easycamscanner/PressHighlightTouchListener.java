/*
 * Tints a view with the press colour while a finger is down and sets it back to transparent on
 * release or cancel.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class PressHighlightTouchListener implements View.OnTouchListener {
    final DetectPDFActivity activity;

    PressHighlightTouchListener(DetectPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            v.setBackgroundColor(activity.getResources().getColor(R.color.press_color));
        else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
            v.setBackgroundColor(Color.TRANSPARENT);
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs.
        return false;
    }
}
