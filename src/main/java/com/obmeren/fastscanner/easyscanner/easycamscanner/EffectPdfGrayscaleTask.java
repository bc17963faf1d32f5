/*
 * Background job that reloads the processed page from activity.outputPath, converts it to
 * grayscale into sourceBitmap, reapplies the preview transform and then posts message 1 to
 * uiHandler, on failure as well as on success.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import jp.co.cyberagent.android.gpuimage.extension.GPUImageWrapper;

 class EffectPdfGrayscaleTask implements Runnable {
    final EffectPDFActivity activity;

    EffectPdfGrayscaleTask(EffectPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.isBusy = true;
            Bitmap decodedBitmap = BitmapFactory.decodeFile(activity.outputPath);
            activity.sourceBitmap = GPUImageWrapper.processGrayscale(activity.context, decodedBitmap);
            activity.applyTransform();

            // The decoded bitmap is freed only after the grayscale copy has been stored and the
            // transform applied.
            if (decodedBitmap != null && !decodedBitmap.isRecycled())
                decodedBitmap.recycle();
            Message msg = new Message();
            msg.what = 1;
            activity.uiHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            activity.uiHandler.sendEmptyMessage(1);
        }
    }
}
