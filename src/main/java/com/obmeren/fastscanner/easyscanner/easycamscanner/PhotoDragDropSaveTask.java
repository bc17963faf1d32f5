/*
 * Background save for the page reorder screen. It deletes the files queued in deletedPaths and
 * lowers the current folder's page count once for each file that existed. If pageOrderChanged is
 * set, it renumbers the remaining pages in their imagePaths order. It then lists the folder: with
 * pages left it sets the folder thumbnail and posts 0; with none it deletes the folder and its
 * list entry and posts 2. Any exception clears isSaving and posts 1.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.os.Message;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.BitmapUtils;

import java.io.File;

 class PhotoDragDropSaveTask implements Runnable {
    final ListPhotoDragDropActivity activity;

    PhotoDragDropSaveTask(ListPhotoDragDropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            MyApplication.needsRefresh = true;
            activity.isSaving = true;

            // Delete the removed images and update the page count of the current folder
            for (int i = 0; i < ListPhotoDragDropActivity.deletedPaths.size(); i++) {
                File oldFile = new File(ListPhotoDragDropActivity.deletedPaths.get(i));
                if (oldFile.exists()) {
                    oldFile.delete();
                    ((DocumentEntry) MainActivity.folderList.get(MyApplication.currentFolderIndex)).setPageCount(
                            ((DocumentEntry) MainActivity.folderList.get(MyApplication.currentFolderIndex)).getPageCount() - 1);
                }
            }

            if (MyApplication.pageOrderChanged) {
                MyApplication.pageOrderChanged = false;

                // Rename through a temporary suffix, then renumber the pages in their new order
                for (int i = 0; i < ListPhotoDragDropActivity.imagePaths.size(); i++) {

                    File oldFile = new File(ListPhotoDragDropActivity.imagePaths.get(i));
                    // Every page is moved to a .temp name first, so a new number never lands on a
                    // file that is still waiting to be renamed.
                    oldFile.renameTo(new File(ListPhotoDragDropActivity.imagePaths.get(i) + ".temp"));

                }
                for (int i = 0; i < ListPhotoDragDropActivity.imagePaths.size(); i++) {

                    File oldFile = new File(ListPhotoDragDropActivity.imagePaths.get(i) + ".temp");
                    String index;
                    // Indexes are padded to three digits: 5 gives "005" and 42 gives "042"; from
                    // 1000 on they have four digits.
                    if (i < 10) {
                        index = "00" + i;
                    } else if (i < 100) {
                        index = "0" + i;
                    } else {
                        index = "" + i;
                    }

                    // The name keeps the first 15 characters of the old page name, then the padded
                    // index: for i = 3 the file becomes that prefix plus "003.jpg".
                    String fileName = activity.folderPath + "/"
                            + oldFile.getName().substring(0, 15) + index + ".jpg";
                    File newFile = new File(fileName);

                    oldFile.renameTo(newFile);
                }
            }

            File imageDir = new File(activity.folderPath);

            String[] mPicFiles = imageDir.list();

            if (mPicFiles.length > 0) {
                // After sorting, the first entry becomes the folder thumbnail.
                BitmapUtils.sortByTrailingName(mPicFiles);

                ((DocumentEntry) MainActivity.folderList.get(MyApplication.currentFolderIndex)).setThumbnail(mPicFiles[0]);
                Message msg = new Message();
                msg.what = 0;
                activity.handler.sendMessage(msg);
            } else {
                // The emptied folder is deleted and its entry at currentFolderIndex is removed.
                imageDir.delete();
                MainActivity.folderList.remove(MyApplication.currentFolderIndex);

                Message msg = new Message();
                msg.what = 2;
                activity.handler.sendMessage(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            activity.isSaving = false;
            activity.handler.sendEmptyMessage(1);
        }
    }
}
