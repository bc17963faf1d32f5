/*
 * Handles taps on the folder grid. In selection mode, a tap toggles that folder's selected flag
 * and keeps MainActivity.selectedFolders in step with it. It also turns select mode on or off and
 * shows the edit button only when exactly one folder is selected. Outside selection mode, a tap
 * opens EditPDFActivity for the folder. Before that, it publishes the folder's name, its index and
 * a height offset through MyApplication statics and the folder_path preference.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;

class FolderGridItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    FolderGridItemClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent;
        // pendingSelection is set by a long press; until then, a plain tap opens the folder
        // instead of selecting it.
        if (this.activity.pendingSelection) {
            if (this.activity.inSearchMode) {
                this.activity.exitSearchMode();
            }
            if (((DocumentEntry) MainActivity.folderList.get(position)).isSelected()) {
                ((DocumentEntry) MainActivity.folderList.get(position)).setSelected(false);
                this.activity.gridAdapter.notifyDataSetChanged();
                MainActivity.selectedFolders.remove(MainActivity.folderList.get(position));
                // Deselecting the last folder ends select mode and resets pendingSelection, so the
                // next tap opens a folder again.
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
            if (!MainActivity.selectedFolders.isEmpty()) {
                // One selected folder shows the edit button and two or more hide it. For example,
                // a second tap-select makes the size 2 and hides the button. When the list is
                // empty, the button is left as it is.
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
        intent = new Intent(this.activity.context, EditPDFActivity.class);
        MyApplication.heightOffset = this.activity.listSetButton.getHeight() * 2;
        MyApplication.currentFolderName = ((DocumentEntry) MainActivity.folderList.get(position)).getName();
        this.activity.prefs.putString("folder_path", ((DocumentEntry) MainActivity.folderList.get(position)).getName());
        // position indexes folderList directly, so the grid must show folderList in the same order
        // for the right folder to open.
        MyApplication.currentFolderIndex = position;
        MyApplication.isAddingPage = false;
        this.activity.startActivity(intent);
    }
}
