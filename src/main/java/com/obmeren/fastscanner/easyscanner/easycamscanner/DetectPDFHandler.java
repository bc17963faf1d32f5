/*
 * Runs on the UI thread after ProcessImageRunnable posts message 0 and turns the detected corner
 * values into a crop overlay on the preview. It scales the corners from the 320-pixel-wide
 * detection image up to the full bitmap, or uses the whole image when all corners are zero. It
 * then shrinks the bitmap and corners to fit the preview container and adds a PointCropView built
 * from them. It clears detectionRunning so DetectPDFClickListener accepts clicks again, and leaves
 * scale and fittedBitmap for that listener's rotate and save steps.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

import com.obmeren.fastscanner.easyscanner.easycamscanner.customviews.PointCropView;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;

class DetectPDFHandler extends Handler {
    final DetectPDFActivity activity;

    DetectPDFHandler(DetectPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                activity.detectionRunning = false;
                // Detection ran on a copy scaled to 320 pixels wide, so this factor maps its
                // coordinates back; a 1280-wide bitmap gives 4.0, turning x 80 into 320.
                float detectionScale = ((float) MyApplication.currentBitmap.getWidth()) / 320.0f;
                // Eight zeros mean no page was found, so the crop covers the whole bitmap, with
                // x,y pairs ordered top-left, top-right, bottom-right, bottom-left.
                if (activity.cornerValues[0] == 0 && activity.cornerValues[1] == 0 && activity.cornerValues[2] == 0
                        && activity.cornerValues[3] == 0 && activity.cornerValues[4] == 0 && activity.cornerValues[5] == 0
                        && activity.cornerValues[6] == 0 && activity.cornerValues[7] == 0) {
                    activity.cropPoints[0] = 0;
                    activity.cropPoints[1] = 0;
                    activity.cropPoints[2] = MyApplication.currentBitmap.getWidth();
                    activity.cropPoints[3] = 0;
                    activity.cropPoints[4] = MyApplication.currentBitmap.getWidth();
                    activity.cropPoints[5] = MyApplication.currentBitmap.getHeight();
                    activity.cropPoints[6] = 0;
                    activity.cropPoints[7] = MyApplication.currentBitmap.getHeight();
                } else {
                    for (int k = 0; k < 8; k++)
                        activity.cropPoints[k] = (int) (((float) activity.cornerValues[k]) * detectionScale);
                }
                activity.topLeft = new Point(activity.cropPoints[0], activity.cropPoints[1]);
                activity.topRight = new Point(activity.cropPoints[2], activity.cropPoints[3]);
                activity.bottomRight = new Point(activity.cropPoints[4], activity.cropPoints[5]);
                activity.bottomLeft = new Point(activity.cropPoints[6], activity.cropPoints[7]);
                // A bitmap no larger than the container in either direction is shown as is, and
                // scale keeps whatever value it already had.
                if (MyApplication.currentBitmap.getHeight() <= activity.previewContainer.getMeasuredHeight()
                        && MyApplication.currentBitmap.getWidth() <= activity.previewContainer.getMeasuredWidth()) {
                    activity.fittedBitmap = MyApplication.currentBitmap;
                } else {
                    // Scale fits the height first and switches to the width when the width would
                    // overflow; for 2000x3000 in a 1000x1200 container, 1200/3000 gives 0.4, and
                    // 2000*0.4 = 800 fits, so 0.4 stays.
                    activity.scale = ((float) activity.previewContainer.getMeasuredHeight())
                            / ((float) MyApplication.currentBitmap.getHeight());
                    if (((float) MyApplication.currentBitmap.getWidth()) * activity.scale > ((float) activity.previewContainer
                            .getMeasuredWidth()))
                        activity.scale = activity.previewContainer.getMeasuredWidth()
                                / ((float) MyApplication.currentBitmap.getWidth());
                    Matrix scaleMatrix = new Matrix();
                    scaleMatrix.postScale(activity.scale, activity.scale);
                    try {
                        activity.fittedBitmap = Bitmap.createBitmap(MyApplication.currentBitmap, 0, 0,
                                MyApplication.currentBitmap.getWidth(), MyApplication.currentBitmap.getHeight(),
                                scaleMatrix, true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Corners are scaled with the bitmap so they line up with the fitted preview;
                    // the compound assignment truncates each value to int.
                    for (int k = 0; k < 8; k++)
                        activity.cropPoints[k] *= activity.scale;
                    activity.topLeft = new Point(activity.cropPoints[0], activity.cropPoints[1]);
                    activity.topRight = new Point(activity.cropPoints[2], activity.cropPoints[3]);
                    activity.bottomRight = new Point(activity.cropPoints[4], activity.cropPoints[5]);
                    activity.bottomLeft = new Point(activity.cropPoints[6], activity.cropPoints[7]);
                }
                try {
                    activity.cropOverlay = new PointCropView(activity.context, activity.fittedBitmap,
                            activity.topLeft, activity.topRight, activity.bottomRight, activity.bottomLeft);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                activity.previewContainer.addView(activity.cropOverlay);
                break;
        }

        super.handleMessage(msg);
    }
}
