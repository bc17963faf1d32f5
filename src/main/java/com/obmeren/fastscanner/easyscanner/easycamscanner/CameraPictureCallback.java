package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.hardware.Camera;

/**
 * Picture callback whose handler ignores the captured bytes.
 */
class CameraPictureCallback implements Camera.PictureCallback {
    final CameraPreviewActivity activity;

    CameraPictureCallback(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {
    }
}
