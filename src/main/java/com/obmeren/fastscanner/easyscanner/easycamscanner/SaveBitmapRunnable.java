/*
 * Writes the captured page to a new JPEG in the given folder on a worker thread and records the
 * folder as a document entry in MainActivity.folderList. It then makes that folder current and
 * reports to SavePhotoActivity's handler, with message 0 for success and message 1 for any
 * failure.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.graphics.Bitmap;
import android.os.Message;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collections;

class SaveBitmapRunnable implements Runnable {
    final SavePhotoActivity activity;
    final File directory;

    SaveBitmapRunnable(SavePhotoActivity activity, File directory) {
        this.activity = activity;
        this.directory = directory;
    }

    @Override
    public void run() {
        // The name is a 14-digit yyyyMMddHHmmss stamp, then pageSizeIndex, then "000.jpg"; with
        // index 2, the stamp is followed by "2000.jpg".
        File mediaFile = new File(directory.getPath() + "/"
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Timestamp(System.currentTimeMillis()))
                + MyApplication.pageSizeIndex + "000.jpg");
        try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(mediaFile))) {
            MyApplication.originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            // The date field is cut from the name's first eight digits and formatted as
            // yyyy-MM-dd.
            DocumentEntry entry = new DocumentEntry(directory.getName(),
                    mediaFile.getName().substring(0, 4) + "-" + mediaFile.getName().substring(4, 6) + "-"
                            + mediaFile.getName().substring(6, 8), 1, mediaFile.getName(), false);
            MainActivity.folderList.add(entry);
            // With sortType 0 the list is sorted by folderNameComparator, and with any other value
            // by folderDateComparator, so the new entry lands in the order the list already uses.
            if (MainActivity.sortType == 0)
                Collections.sort(MainActivity.folderList, MainActivity.folderNameComparator);
            else
                Collections.sort(MainActivity.folderList, MainActivity.folderDateComparator);
            MyApplication.currentFolderName = directory.getName();
            activity.prefs.putString("folder_path", MyApplication.currentFolderName);
            activity.prefs.putBoolean(MyApplication.currentFolderName, false);
            // Taken after sorting, so the index is the entry's final position in the sorted list.
            MyApplication.currentFolderIndex = MainActivity.folderList.indexOf(entry);
            MyApplication.needsRefresh = true;
            // The pause comes before signalling the handler; any exception sends message 1 instead.
            Thread.sleep(500);
            Message message = new Message();
            message.what = 0;
            activity.handler.sendMessage(message);
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.handler.sendEmptyMessage(1);
        }
    }
}
