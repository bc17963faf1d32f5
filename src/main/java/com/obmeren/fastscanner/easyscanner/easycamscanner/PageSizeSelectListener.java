package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.View;
import android.widget.AdapterView;

import com.obmeren.fastscanner.easyscanner.easycamscanner.adapter.PageSizeAdapter;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;

import java.util.HashMap;

/**
 * Applies the page size chosen in the crop screen's dialog, reaching DetectPDFActivity through the
 * click listener that opened it. The index goes into the static MyApplication.pageSizeIndex, which
 * SaveBitmapRunnable writes into saved file names, and is not stored in preferences.
 */
class PageSizeSelectListener implements AdapterView.OnItemClickListener {
    final PageSizeAdapter adapter;
    final DetectPDFClickListener outerListener;

    PageSizeSelectListener(DetectPDFClickListener outerListener, PageSizeAdapter adapter) {
        this.outerListener = outerListener;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        outerListener.activity.pageSizeText.setText(outerListener.activity.sizeNames[position]);
        MyApplication.pageSizeIndex = position;
        // All six selection flags are cleared before the picked one is set, so only one row stays
        // marked; fewer than six items would throw.
        for (int i = 0; i < 6; i++) {
            ((HashMap) outerListener.activity.sizeItems.get(i)).put("selected", false);
        }
        ((HashMap) outerListener.activity.sizeItems.get(position)).put("selected", true);
        adapter.notifyDataSetChanged();
        if (outerListener.activity.alertDialog != null)
            outerListener.activity.alertDialog.dismiss();
    }
}
