/*
 * Background job that reruns the adaptive threshold filter on the page at activity.outputPath,
 * using the blur size given at construction. It first frees sourceBitmap and the two MyApplication
 * cached bitmaps, so the old images are not held alongside the new decode. It then stores the
 * filtered result, reapplies the transform and posts message 1 on success or failure.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;

import jp.co.cyberagent.android.gpuimage.extension.GPUImageWrapper;
import jp.co.cyberagent.android.gpuimage.extension.GPUImageWrapper.eBlurSize;

 class EffectPdfThresholdTask implements Runnable {
    final EffectPDFActivity activity;
    final eBlurSize blurSize;

    EffectPdfThresholdTask(EffectPDFActivity activity, eBlurSize blurSize) {
        this.activity = activity;
        this.blurSize = blurSize;
    }

    @Override
    public void run() {
        try {
            activity.isBusy = true;
            // Each release recycles only a live bitmap and then clears the reference, so a null or
            // already recycled bitmap is passed over without error.
            if (activity.sourceBitmap != null) {
                if (!activity.sourceBitmap.isRecycled())
                    activity.sourceBitmap.recycle();
                activity.sourceBitmap = null;
            }
            if (MyApplication.cachedBitmap != null) {
                if (!MyApplication.cachedBitmap.isRecycled())
                    MyApplication.cachedBitmap.recycle();
                MyApplication.cachedBitmap = null;
            }
            if (MyApplication.cachedPreviewBitmap != null) {
                if (!MyApplication.cachedPreviewBitmap.isRecycled())
                    MyApplication.cachedPreviewBitmap.recycle();
                MyApplication.cachedPreviewBitmap = null;
            }
            Bitmap decodedBitmap = BitmapFactory.decodeFile(activity.outputPath);
            activity.sourceBitmap = GPUImageWrapper.processFastAdaptiveThreshold(activity.context, blurSize, decodedBitmap);
            // The decoded source is freed once the filtered copy exists; a failed decode skips the
            // recycle.
            if (decodedBitmap != null && !decodedBitmap.isRecycled())
                decodedBitmap.recycle();
            activity.applyTransform();

            Message msg = new Message();
            msg.what = 1;
            activity.uiHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            activity.uiHandler.sendEmptyMessage(1);
        }
    }
}
