/*
 * Handles a long press on a grid folder. It leaves search mode, turns on pendingSelection, and
 * toggles the pressed folder's selection as a tap does in selection mode, ending select mode when
 * no folder remains selected. It returns true on every path, which consumes the long press so no
 * plain click follows.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.View;
import android.widget.AdapterView;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;

class FolderGridItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MainActivity activity;

    FolderGridItemLongClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.activity.inSearchMode) {
            this.activity.exitSearchMode();
        }
        // This is set before the toggle, so a long press on the only selected folder sets the flag
        // and then clears it again in the empty branch below.
        this.activity.pendingSelection = true;
        if (((DocumentEntry) MainActivity.folderList.get(position)).isSelected()) {
            ((DocumentEntry) MainActivity.folderList.get(position)).setSelected(false);
            this.activity.gridAdapter.notifyDataSetChanged();
            MainActivity.selectedFolders.remove(MainActivity.folderList.get(position));
            if (MainActivity.selectedFolders.isEmpty()) {
                this.activity.exitSelectMode();
                this.activity.pendingSelection = false;
            } else {
                this.activity.enterSelectMode();
            }
        } else {
            ((DocumentEntry) MainActivity.folderList.get(position)).setSelected(true);
            this.activity.gridAdapter.notifyDataSetChanged();
            MainActivity.selectedFolders.add(MainActivity.folderList.get(position));
            this.activity.enterSelectMode();
        }
        if (MainActivity.selectedFolders.isEmpty()) {
            return true;
        }
        // A size of 1 shows the edit button; 2 or more hide it. An empty selection returned
        // earlier, leaving the button untouched.
        if (MainActivity.selectedFolders.size() <= 1) {
            this.activity.editButton.setVisibility(View.VISIBLE);
        } else {
            this.activity.editButton.setVisibility(View.INVISIBLE);
        }
        return true;
    }
}
