/*
 * Key listener that dismisses the ListPdfActivity menu popup when the back key goes down while the
 * popup exists; it returns false, so the key event still reaches other handlers.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.KeyEvent;
import android.view.View;

 class ListPdfPopupKeyListener implements View.OnKeyListener {
    final ListPdfActivity activity;

    ListPdfPopupKeyListener(ListPdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && activity.menuPopup != null) {
                activity.menuPopup.dismiss();
            }
        }
        return false;
    }
}
