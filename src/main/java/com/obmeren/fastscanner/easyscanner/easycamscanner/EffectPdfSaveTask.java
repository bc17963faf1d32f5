/*
 * Background job that writes sourceBitmap as a JPEG at quality 100 into the current folder as the
 * page after the highest-numbered one. After a one-second pause it posts message 2, and any
 * failure posts message 1.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.graphics.Bitmap;
import android.os.Message;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

 class EffectPdfSaveTask implements Runnable {
    final EffectPDFActivity activity;

    EffectPdfSaveTask(EffectPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File dir = new File(MyApplication.currentFolderPath);
        String newFileName = "";
        String[] mPicFiles = dir.list();
        ArrayList<String> multiFiles = new ArrayList<String>();
        for (int i = 0; i < mPicFiles.length; i++) {
            // Only names of 18 digits plus a four-character ending count as pages, since the
            // unescaped dot in the pattern matches any character.
            if (mPicFiles[i].matches("[0-9]{18}.jpg")) {
                multiFiles.add(mPicFiles[i]);
            }
        }
        if (mPicFiles.length > 0
                && multiFiles.size() > 0) {
            Collections.sort(multiFiles, activity.sortComparator);
            String lastPageName = multiFiles.get(multiFiles.size() - 1);
            // Characters 15 to 17 hold the page index: a last page ending in "007" gives 8, so the
            // new name ends in "008", and an index of 99 gives "100".
            int nextIndex = Integer.parseInt(lastPageName.substring(15, 18)) + 1;
            String firstPageName = multiFiles.get(0);
            if (nextIndex < 10) {
                // The prefix is the first 14 characters of the first page, followed by
                // MyApplication.pageSizeIndex and the padded index.
                newFileName = firstPageName.substring(0, 14)
                        + MyApplication.pageSizeIndex + "00" + nextIndex + ".jpg";
            } else if (nextIndex < 100) {
                newFileName = firstPageName.substring(0, 14)
                        + MyApplication.pageSizeIndex + "0" + nextIndex + ".jpg";
            } else {
                newFileName = firstPageName.substring(0, 14)
                        + MyApplication.pageSizeIndex + nextIndex + ".jpg";
            }
        }
        // With no matching page the name stays empty, so the path is the folder path with a
        // trailing slash.
        File file1 = new File(MyApplication.currentFolderPath + "/" + newFileName);
        try (BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file1))) {
            activity.sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            Thread.sleep(1000);
            Message msg = new Message();
            msg.what = 2;
            activity.uiHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            activity.uiHandler.sendEmptyMessage(1);
        }
    }
}
