/*
 * Click listener bound to a ListPdfActivity whose onClick has an empty body, so a click changes no
 * state.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.View;

 class ListPdfSortByHeaderClickListener implements View.OnClickListener {
    final ListPdfActivity activity;

    ListPdfSortByHeaderClickListener(ListPdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
