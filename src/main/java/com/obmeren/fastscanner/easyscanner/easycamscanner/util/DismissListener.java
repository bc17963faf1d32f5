/*
 * Closes its dialog on click and stores nothing, so the rating prompt can return later.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.util;

import android.app.Dialog;
import android.view.View;

final class DismissListener implements View.OnClickListener {
    final Dialog dialog;

    DismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
