/*
 * Background job that turns the captured page into the preview image. It writes the temp file,
 * runs LibImgFun.Transfer from tempPath to outputPath with the global rotation, and decodes the
 * result. It then fits the image to the preview view, applies the filter chosen by processMode and
 * reapplies the transform. It posts message 0 whether it succeeds or fails, so the handler always
 * clears the busy state.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Message;

import com.appxy.tools.LibImgFun;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.extension.GPUImageFastAdaptiveThresholdFilter;
import jp.co.cyberagent.android.gpuimage.extension.GPUImageWrapper;
import jp.co.cyberagent.android.gpuimage.extension.GPUImageWrapper.eBlurSize;

 class EffectPdfProcessTask implements Runnable {
    final EffectPDFActivity activity;

    EffectPdfProcessTask(EffectPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.isBusy = true;
            activity.saveTempFile();

            try {
                // Transfer failures are only logged; the task goes on and decodes whatever
                // outputPath holds.
                LibImgFun.Transfer(activity.tempPath,
                        activity.intentData, activity.outputPath,
                        MyApplication.rotation);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null decode makes the next getWidth call throw, and the outer catch turns that
            // into message 0.
            activity.sourceBitmap = BitmapFactory.decodeFile(activity.outputPath);

            // The available preview width is 24 px narrower than measured.
            // A zero-size view gives a scale of 0.
            activity.availableWidth = activity.previewView.getMeasuredWidth() - 24;
            activity.availableHeight = activity.previewView.getMeasuredHeight();

            // Scale the bitmap to fit inside the preview area
            if (activity.sourceBitmap.getWidth() >= activity.sourceBitmap.getHeight()) {
                float scale = (float) activity.availableWidth / activity.sourceBitmap.getWidth();
                if (activity.sourceBitmap.getHeight() * scale > activity.availableHeight) {
                    scale = (float) activity.availableHeight / activity.sourceBitmap.getHeight();
                }
                activity.transform = new Matrix();
                activity.transform .postScale(scale, scale);
            } else {
                float scale = (float) activity.availableHeight / activity.sourceBitmap.getHeight();
                if (activity.sourceBitmap.getWidth() * scale > activity.availableWidth) {
                    scale = (float) activity.availableWidth / activity.sourceBitmap.getWidth();
                }
                activity.transform = new Matrix();
                activity.transform .postScale(scale, scale);
            }


            // Mode 2 and above convert to grayscale, mode 1 applies the adaptive threshold at the
            // base blur size, and mode 0 or less keeps the colour image.
            if (activity.processMode > 1) {
                activity.sourceBitmap = GPUImageWrapper.processGrayscale(activity.context, activity.sourceBitmap);
            } else if (activity.processMode == 1) {
                GPUImageFastAdaptiveThresholdFilter mFastAdaptiveThresholdFilter = new GPUImageFastAdaptiveThresholdFilter(eBlurSize.BLURSIZE_BASE.getValue());
                GPUImage gpuImage = new GPUImage(activity.context);
                gpuImage.setFilter(mFastAdaptiveThresholdFilter);
                activity.sourceBitmap = gpuImage.getBitmapWithFilterApplied(activity.sourceBitmap);
            }
            activity.applyTransform();
            Message msg = new Message();
            msg.what = 0;
            activity.uiHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            activity.uiHandler.sendEmptyMessage(0);
        }
    }
}
