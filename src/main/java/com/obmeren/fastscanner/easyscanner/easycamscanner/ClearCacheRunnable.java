/*
 * Deletes every entry in the activity's external cache directory, recursing into folders through
 * AppUtils.deleteRecursively and logging each outcome.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.DebugLog;

import java.io.File;

class ClearCacheRunnable implements Runnable {
    final CameraPreviewActivity activity;

    ClearCacheRunnable(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A null cache directory or listing throws NullPointerException, which is caught and
        // printed, so nothing is removed.
        try {
            File[] files = activity.getExternalCacheDir().listFiles();
            for (int i = 0; i < files.length; i++) {
                if (AppUtils.deleteRecursively(files[i]))
                    DebugLog.info("File", "delete success");
                else
                    DebugLog.info("File", "delete failue");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
