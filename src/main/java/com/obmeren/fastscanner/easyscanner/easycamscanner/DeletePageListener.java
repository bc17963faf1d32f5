/*
 * Handles the confirm button of a page delete in the PDF editor. It deletes the current page's
 * image file, then either removes the whole document when its folder is left empty or updates the
 * page list, count, thumbnail and pager. It reads and writes EditPDFActivity's static photoPaths
 * and its 1-based currentPage, and the entry of MainActivity.folderList at
 * MyApplication.currentFolderIndex. A toast reports the outcome, and the dialog is dismissed
 * afterwards, even when an exception was caught.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.DialogInterface;
import android.os.Message;
import android.widget.Toast;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;

import java.io.File;
import java.util.Collections;

class DeletePageListener implements DialogInterface.OnClickListener {
    final EditPDFActivity activity;

    DeletePageListener(EditPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // currentPage is 1-based, so page 3 maps to index 2 of photoPaths.
            boolean deleted = new File((String) EditPDFActivity.photoPaths.get(this.activity.currentPage - 1)).delete();
            MyApplication.needsRefresh = true;
            File docFolder = new File(this.activity.folderPath);
            // The folder is listed again after the delete so the empty check sees its current
            // contents; a null listing skips both branches, and only the toast runs.
            this.activity.photoFiles = docFolder.listFiles();
            if (this.activity.photoFiles != null) {
                // Last page removed: drop the whole document folder
                if (this.activity.photoFiles.length < 1) {
                    // deleted is overwritten here, so in this branch the toast reports whether the
                    // folder, not the file, was removed.
                    deleted = docFolder.delete();
                    MainActivity.folderList.remove(MyApplication.currentFolderIndex);
                    if (this.activity.interstitialAd.isLoaded()) {
                        this.activity.interstitialAd.show();
                    } else {
                        this.activity.openMainActivity();
                    }
                } else {
                    EditPDFActivity.photoPaths.remove(this.activity.currentPage - 1);
                    ((DocumentEntry) MainActivity.folderList.get(MyApplication.currentFolderIndex)).setPageCount(EditPDFActivity.photoPaths.size());
                    // Sorting before reading index 0 makes the thumbnail the first page in
                    // fileNameComparator order.
                    Collections.sort(EditPDFActivity.photoPaths, this.activity.fileNameComparator);
                    ((DocumentEntry) MainActivity.folderList.get(MyApplication.currentFolderIndex)).setThumbnail(new File((String) EditPDFActivity.photoPaths.get(0)).getName());
                    this.activity.previewPager.setAdapter(this.activity.pagerAdapter);
                    // Steps back one page, clamped to 1: deleting page 1 of 4 gives 0, which is
                    // reset to 1, so the pager shows index 0.
                    this.activity.currentPage--;
                    if (this.activity.currentPage == 0) {
                        this.activity.currentPage = 1;
                    }
                    this.activity.previewPager.setCurrentItem(this.activity.currentPage - 1);
                    this.activity.runOnUiThread(new PageCounterUpdater(this));
                    this.activity.settings.putBoolean(this.activity.docName, false);
                    Message refreshMessage = new Message();
                    refreshMessage.what = 0;
                    this.activity.uiHandler.sendMessage(refreshMessage);
                }
            }
            if (deleted) {
                Toast.makeText(this.activity, "Page was deleted.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.activity, "Page was not deleted.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try so the dialog closes even when the delete throws.
        if (this.activity.dialog != null) {
            this.activity.dialog.dismiss();
        }
    }
}
