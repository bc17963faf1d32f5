/*
 * Applies a page size picked in the settings dialog: it shows the chosen name, marks only that row
 * selected, stores the index under "pagesize", refreshes the list and closes the dialog.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.obmeren.fastscanner.easyscanner.easycamscanner.adapter.PageSizeAdapter;

import java.util.HashMap;

class PageSizeItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsActivity activity;
    final PageSizeAdapter adapter;
    final AlertDialog dialog;

    PageSizeItemClickListener(SettingsActivity activity, PageSizeAdapter adapter, AlertDialog dialog) {
        this.activity = activity;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.pageSizeText.setText(activity.pageSizeNames[position]);
        // Assumes pageSizeItems has at least six map entries; position indexes both pageSizeNames
        // and pageSizeItems, so the two must stay aligned.
        for (int i = 0; i < 6; i++) {
            ((HashMap) activity.pageSizeItems.get(i)).put("selected", false);
        }
        ((HashMap) activity.pageSizeItems.get(position)).put("selected", true);
        activity.prefs.putInt("pagesize", position);
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
