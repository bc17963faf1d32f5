/*
 * Runs page-corner detection off the UI thread. It shrinks the current bitmap to 320 pixels wide,
 * applies a closing, a sharpen and Canny edge detection, writes the result to a temporary JPEG,
 * and passes that path to LibImgFun.ImgFunInt to get the corner values. Success reaches
 * DetectPDFHandler as message 0; an exception, or a bitmap cleared during the work, ends the
 * activity.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.graphics.Bitmap;
import android.os.Message;

import com.appxy.tools.LibImgFun;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.BitmapUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import jp.co.cyberagent.android.gpuimage.extension.GPUImageWrapper;

class ProcessImageRunnable implements Runnable {
    final DetectPDFActivity activity;

    ProcessImageRunnable(DetectPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.detectionRunning = true;
        try {
            // The timestamp only seeds the temporary name; createTempFile adds its own unique
            // part, and the file is deleted after detection.
            File tempFile = File.createTempFile(
                    new SimpleDateFormat("yyyyMMddHHmmss").format(new Timestamp(System.currentTimeMillis())), ".temp",
                    activity.getExternalCacheDir());
            if (MyApplication.currentBitmap == null) {
                activity.finish();
            }
            Bitmap scaledBitmap = BitmapUtils.scaleToWidth320(MyApplication.currentBitmap);
            Bitmap closedBitmap = GPUImageWrapper.processRGBClosing(activity.context, 4, scaledBitmap);
            // Each intermediate bitmap is recycled as soon as the next stage has produced its
            // output, so only one stage's input and output are held at once.
            scaledBitmap.recycle();
            Bitmap sharpenedBitmap = GPUImageWrapper.processSharpen(activity.context, 4.0f, closedBitmap);
            closedBitmap.recycle();
            Bitmap cannyBitmap = GPUImageWrapper.processCannyEdgeDetection(activity.context, sharpenedBitmap);
            sharpenedBitmap.recycle();
            try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(tempFile))) {
                cannyBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                out.flush();
                out.close();
            }
            cannyBitmap.recycle();
            Thread.sleep(2000);
            activity.cornerValues = LibImgFun.ImgFunInt(tempFile.getPath());
            tempFile.delete();
            // The handler reads currentBitmap, so the message is only sent while it is still set.
            if (MyApplication.currentBitmap != null) {
                Message message = new Message();
                message.what = 0;
                activity.messageHandler.sendMessage(message);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        activity.finish();
    }
}
