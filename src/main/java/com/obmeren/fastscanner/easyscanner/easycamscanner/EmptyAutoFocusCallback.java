/*
 * Receives autofocus results and ignores both the success flag and the camera, so a focus run
 * started with it triggers no further action.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.hardware.Camera;

class EmptyAutoFocusCallback implements Camera.AutoFocusCallback {
    final AutoFocusClickListener owner;

    EmptyAutoFocusCallback(AutoFocusClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {}
}
