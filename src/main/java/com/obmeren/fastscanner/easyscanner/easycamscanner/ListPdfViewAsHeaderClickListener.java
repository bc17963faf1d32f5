/*
 * Click listener bound to a ListPdfActivity whose onClick has an empty body, so a click changes
 * nothing.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.View;

 class ListPdfViewAsHeaderClickListener implements View.OnClickListener {
    final ListPdfActivity activity;

    ListPdfViewAsHeaderClickListener(ListPdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
