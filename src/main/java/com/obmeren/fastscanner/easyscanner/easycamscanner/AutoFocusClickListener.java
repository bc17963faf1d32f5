/*
 * Starts a camera autofocus when its view is clicked, using the static camera in
 * CameraPreviewActivity and skipping the call when no camera is open.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.View;

class AutoFocusClickListener implements View.OnClickListener {
    final CameraPreviewActivity activity;

    AutoFocusClickListener(CameraPreviewActivity cameraPreviewActivity) {
        this.activity = cameraPreviewActivity;
    }

    @Override
    public void onClick(View v) {
        // Any exception from autoFocus is printed and swallowed, so a failed focus request never
        // ends the click handler abnormally.
        try {
            if (CameraPreviewActivity.camera != null) {
                CameraPreviewActivity.camera.autoFocus(new EmptyAutoFocusCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
