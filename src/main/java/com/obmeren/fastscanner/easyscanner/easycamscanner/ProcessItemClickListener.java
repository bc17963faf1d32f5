/*
 * Applies a processing choice from the settings dialog: it shows the chosen name, clears the
 * selected flag on the three rows, marks the picked one, saves its index under "process",
 * refreshes the list and closes the dialog.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.obmeren.fastscanner.easyscanner.easycamscanner.adapter.ProcessListAdapter;

import java.util.HashMap;

class ProcessItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsActivity activity;
    final ProcessListAdapter adapter;
    final AlertDialog dialog;

    ProcessItemClickListener(SettingsActivity activity, ProcessListAdapter adapter, AlertDialog dialog) {
        this.activity = activity;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.processText.setText(activity.processNames[position]);
        // The fixed bound of three means processItems needs at least three entries, and position
        // must index processNames and processItems alike.
        for (int i = 0; i < 3; i++) {
            ((HashMap) activity.processItems.get(i)).put("selected", false);
        }
        ((HashMap) activity.processItems.get(position)).put("selected", true);
        activity.prefs.putInt("process", position);
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
