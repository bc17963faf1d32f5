/*
 * Touch listener that dismisses the menu popup and clears its reference when the popup is showing;
 * it returns false, so the touched view still handles the touch.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.MotionEvent;
import android.view.View;

 class ListPdfPopupTouchListener implements View.OnTouchListener {
    final  ListPdfActivity activity;

    ListPdfPopupTouchListener(ListPdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.menuPopup != null && activity.menuPopup.isShowing()) {
            if (activity.menuPopup != null) {
                activity.menuPopup.dismiss();
                activity.menuPopup = null;
            }
        }
        return false;
    }
}
