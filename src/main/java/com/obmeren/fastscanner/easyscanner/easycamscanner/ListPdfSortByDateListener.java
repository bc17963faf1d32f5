package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.View;

import java.util.Collections;

 /**
  * Sorts the list with the date comparator, refreshes the adapter and sets and stores sort type 1.
  */
 class ListPdfSortByDateListener implements View.OnClickListener {
    final ListPdfActivity activity;

    ListPdfSortByDateListener(ListPdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // pdfFiles is sorted in place, and the adapter is then told so the list redraws. Files
        // with equal times keep their order.
        Collections.sort(activity.pdfFiles, activity.dateOrderComparator);
        activity.adapter.notifyDataSetChanged();
        // 1 means date order and 0 means name order. The value is kept for this screen's reloads
        // and saved for later launches.
        activity.sortType = 1;
        activity.prefs.putInt("sort_type", 1);
        // menuPopup may be null. It is dismissed and then cleared, so no dismissed popup is kept.
        if (activity.menuPopup != null) {
            activity.menuPopup.dismiss();
            activity.menuPopup = null;
        }
    }
}
