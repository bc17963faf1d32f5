/*
 * Camera picture callback whose onPictureTaken has an empty body, so any data it receives is
 * ignored.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.hardware.Camera;

class RawPictureCallback implements Camera.PictureCallback {
    final CameraPreviewActivity activity;

    RawPictureCallback(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {
    }
}
