/*
 * Background job that decodes activity.outputPath into sourceBitmap, reapplies the preview
 * transform and posts message 1; it has no catch, so a failure ends the thread without a message.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.graphics.BitmapFactory;
import android.os.Message;

 class EffectPdfLoadTask implements Runnable {
    final EffectPDFActivity activity;

    EffectPdfLoadTask(EffectPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isBusy = true;
        activity.sourceBitmap = BitmapFactory.decodeFile(activity.outputPath);
        activity.applyTransform();
        Message msg = new Message();
        msg.what = 1;
        activity.uiHandler.sendMessage(msg);
    }
}
