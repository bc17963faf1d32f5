/*
 * Takes a picture once autofocus succeeds, handing CameraPreviewActivity's raw and JPEG callbacks
 * to the camera; a failed focus takes no picture.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.hardware.Camera;

class TakePictureAutoFocusCallback implements Camera.AutoFocusCallback {
    final CameraPreviewActivity activity;

    TakePictureAutoFocusCallback(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            try {
                // A RuntimeException from takePicture is printed and that capture is dropped.
                camera.takePicture(null, activity.rawCallback, activity.jpegCallback);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
