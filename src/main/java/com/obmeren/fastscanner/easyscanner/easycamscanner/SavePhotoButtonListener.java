/*
 * Starts the save on the SavePhotoActivity when the button is clicked; all the work happens in
 * savePhoto.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.View;

class SavePhotoButtonListener implements View.OnClickListener {
    final SavePhotoActivity activity;

    SavePhotoButtonListener(SavePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.savePhoto();
    }
}
