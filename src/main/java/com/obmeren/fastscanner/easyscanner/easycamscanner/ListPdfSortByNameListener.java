package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.View;

import java.util.Collections;

 /**
  * Sorts the list with the name comparator, refreshes the adapter and sets sort type 0 for this
  * screen's reloads and stores it for later launches.
  */
 class ListPdfSortByNameListener implements View.OnClickListener {
    final ListPdfActivity activity;

    ListPdfSortByNameListener(ListPdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Names are compared ignoring case, so "b.pdf" sorts after "A.pdf".
        Collections.sort(activity.pdfFiles, activity.nameOrderComparator);
        activity.adapter.notifyDataSetChanged();
        // 0 means name order and 1 means date order, matching the date listener.
        activity.sortType = 0;
        activity.prefs.putInt("sort_type", 0);
        // menuPopup may be null. It is cleared after dismissing.
        if (activity.menuPopup != null) {
            activity.menuPopup.dismiss();
            activity.menuPopup = null;
        }
    }
}
