package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.graphics.Bitmap;
import android.os.Message;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

 /**
  * Writes the current source bitmap into the folder as the next page, numbered one past the
  * highest existing page index.
  */
 class EffectPdfSaveTask implements Runnable {
    final EffectPDFActivity activity;

    EffectPdfSaveTask(EffectPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File dir = new File(MyApplication.currentFolderPath);
        String newFileName = "";
        String imageFileName = "";
        String[] mPicFiles = dir.list();
        ArrayList<String> multiFiles = new ArrayList<String>();
        for (int i = 0; i < mPicFiles.length; i++) {
            // Only names of 18 digits plus ".jpg" count as pages. The "." in the pattern is
            // unescaped, so it matches any character.
            if (mPicFiles[i].matches("[0-9]{18}.jpg")) {
                multiFiles.add(mPicFiles[i]);
            }
        }
        if (mPicFiles.length > 0
                && multiFiles.size() > 0) {
            Collections.sort(multiFiles, activity.sortComparator);
            String newName = multiFiles.get(multiFiles.size() - 1);
            // Characters 15 to 17 hold the page index. For example, a last page ending in
            // "007.jpg" gives 8, which is written as "008".
            int lastIndex = Integer.parseInt(newName.substring(15, 18)) + 1;
            String tmp = multiFiles.get(0);
            if (lastIndex < 10) {
                // The first 14 characters of the first page are reused as the prefix, and the tag
                // and padded index follow. An index of 1000 or more produces a longer name.
                newFileName = tmp.substring(0, 14)
                        + MyApplication.pageSizeIndex + "00" + lastIndex + ".jpg";
            } else if (lastIndex < 100) {
                newFileName = tmp.substring(0, 14)
                        + MyApplication.pageSizeIndex + "0" + lastIndex + ".jpg";
            } else {
                newFileName = tmp.substring(0, 14)
                        + MyApplication.pageSizeIndex + lastIndex + ".jpg";
            }
        }
        // If the folder has no matching pages the name stays empty and the file path ends in "/".
        imageFileName = newFileName;
        File file1 = new File(MyApplication.currentFolderPath + "/" + imageFileName);
        try (BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file1))) {
            activity.sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            // Waits one second before posting code 2 to the handler.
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
