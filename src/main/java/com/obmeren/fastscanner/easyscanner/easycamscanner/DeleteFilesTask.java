/*
 * Deletes the selected folders on a background thread. Each folder's directory under
 * AppUtils.documentsDir is removed and the folder is dropped from MainActivity.folderList. Message
 * 0 is then posted to the activity's handler.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.os.Message;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;

import java.io.File;

class DeleteFilesTask implements Runnable {
    final DeleteConfirmClickListener parent;

    DeleteFilesTask(DeleteConfirmClickListener deleteConfirmClickListener) {
        this.parent = deleteConfirmClickListener;
    }

    @Override
    public void run() {
        // The loop only reads selectedFolders; that list is cleared later on the handler side,
        // after this task has finished with it.
        for (int j = 0; j < MainActivity.selectedFolders.size(); j++) {
            AppUtils.deleteRecursively(new File(AppUtils.documentsDir + ((DocumentEntry) MainActivity.selectedFolders.get(j)).getName()));
            MainActivity.folderList.remove(MainActivity.selectedFolders.get(j));
        }
        Message msg = new Message();
        msg.what = 0;
        this.parent.activity.handler.sendMessage(msg);
    }
}
