package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.View;

 /**
  * Click listener that does nothing when clicked.
  */
 class ListPdfIdleClickListener implements View.OnClickListener {
    final ListPdfActivity activity;

    ListPdfIdleClickListener(ListPdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
