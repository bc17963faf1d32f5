/*
 * Camera callback that turns captured JPEG bytes into an upright portrait bitmap in
 * MyApplication.currentBitmap, then opens DetectPDFActivity to work on it. Exceptions are only
 * logged and leave the user on the camera screen.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.BitmapUtils;

 class JpegPictureCallback implements Camera.PictureCallback {
    final CameraPreviewActivity activity;

    JpegPictureCallback(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            if (MyApplication.currentBitmap != null) {
                // A live bitmap is recycled. In every case the reference is dropped before the new
                // decode.
                if (!MyApplication.currentBitmap.isRecycled())
                    MyApplication.currentBitmap.recycle();
                MyApplication.currentBitmap = null;
            }
            // decodeSampled gets the raw JPEG bytes, and its result becomes the shared bitmap that
            // the later steps rotate.
            MyApplication.currentBitmap = BitmapUtils.decodeSampled(data);
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // The first 90-degree turn makes a landscape frame upright: 2000x1500 becomes
            // 1500x2000, and the second turn is skipped.
            MyApplication.currentBitmap = Bitmap.createBitmap(MyApplication.currentBitmap, 0, 0, MyApplication.currentBitmap.getWidth(), MyApplication.currentBitmap.getHeight(), matrix, true);
            // If the frame was already portrait, the first turn left it landscape, so a second
            // 90-degree turn makes 180 in all and portrait again.
            if (MyApplication.currentBitmap.getWidth() > MyApplication.currentBitmap.getHeight()) {
                Matrix matrix1 = new Matrix();
                matrix1.postRotate(90);
                MyApplication.currentBitmap = Bitmap.createBitmap(MyApplication.currentBitmap, 0, 0, MyApplication.currentBitmap.getWidth(), MyApplication.currentBitmap.getHeight(), matrix1, true);
            }
            if (MyApplication.currentBitmap != null) {
                activity.startActivity(new Intent(activity.context, DetectPDFActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
