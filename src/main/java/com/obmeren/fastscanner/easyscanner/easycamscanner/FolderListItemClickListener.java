/*
 * Handles taps on the folder list, refreshing listAdapter instead of the grid adapter. In
 * selection mode, a tap toggles the folder's selected flag and keeps MainActivity.selectedFolders
 * matching, and it turns select mode on or off. Outside selection mode, a tap opens
 * EditPDFActivity for that folder. Before that, it publishes the folder's name, its index and a
 * height offset through MyApplication statics and the folder_path preference.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;

class FolderListItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    FolderListItemClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent;
        // Only a long press sets pendingSelection, so until then a plain tap opens the folder.
        if (this.activity.pendingSelection) {
            if (this.activity.inSearchMode) {
                this.activity.exitSearchMode();
            }
            if (((DocumentEntry) MainActivity.folderList.get(position)).isSelected()) {
                ((DocumentEntry) MainActivity.folderList.get(position)).setSelected(false);
                this.activity.listAdapter.notifyDataSetChanged();
                MainActivity.selectedFolders.remove(MainActivity.folderList.get(position));
                // Removing the last selected folder ends select mode and clears pendingSelection,
                // so later taps open folders again.
                if (MainActivity.selectedFolders.isEmpty()) {
                    this.activity.exitSelectMode();
                    this.activity.pendingSelection = false;
                } else {
                    this.activity.enterSelectMode();
                }
            } else {
                ((DocumentEntry) MainActivity.folderList.get(position)).setSelected(true);
                this.activity.listAdapter.notifyDataSetChanged();
                MainActivity.selectedFolders.add(MainActivity.folderList.get(position));
                this.activity.enterSelectMode();
            }
            // Edit needs exactly one selected folder.
            if (!MainActivity.selectedFolders.isEmpty()) {
                if (MainActivity.selectedFolders.size() <= 1) {
                    this.activity.editButton.setVisibility(View.VISIBLE);
                    return;
                } else {
                    this.activity.editButton.setVisibility(View.INVISIBLE);
                    return;
                }
            }
            return;
        }
        // The editor learns which folder to show only through these statics and the folder_path
        // preference, so all of them are set before startActivity.
        intent = new Intent(this.activity.context, EditPDFActivity.class);
        MyApplication.heightOffset = this.activity.listSetButton.getHeight() * 2;
        MyApplication.currentFolderName = ((DocumentEntry) MainActivity.folderList.get(position)).getName();
        this.activity.prefs.putString("folder_path", ((DocumentEntry) MainActivity.folderList.get(position)).getName());
        // position is used as an index into folderList, so the list must display folderList in the
        // same order.
        MyApplication.currentFolderIndex = position;
        MyApplication.isAddingPage = false;
        this.activity.startActivity(intent);
    }
}
