/*
 * Handles a long press on a list folder. It leaves search mode, sets pendingSelection, and toggles
 * the pressed folder's selection, refreshing listAdapter. It ends select mode when nothing stays
 * selected. It returns true on every path, which consumes the press so no plain click follows it.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.View;
import android.widget.AdapterView;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;

class FolderListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MainActivity activity;

    FolderListItemLongClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.activity.inSearchMode) {
            this.activity.exitSearchMode();
        }
        // This is set before toggling, so a long press that deselects the only selected folder
        // sets the flag and then resets it below.
        this.activity.pendingSelection = true;
        if (((DocumentEntry) MainActivity.folderList.get(position)).isSelected()) {
            ((DocumentEntry) MainActivity.folderList.get(position)).setSelected(false);
            this.activity.listAdapter.notifyDataSetChanged();
            MainActivity.selectedFolders.remove(MainActivity.folderList.get(position));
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
        if (MainActivity.selectedFolders.isEmpty()) {
            return true;
        }
        // The edit button is visible for a single selected folder and hidden for two or more. An
        // empty selection has already returned.
        if (MainActivity.selectedFolders.size() <= 1) {
            this.activity.editButton.setVisibility(View.VISIBLE);
        } else {
            this.activity.editButton.setVisibility(View.INVISIBLE);
        }
        return true;
    }
}
