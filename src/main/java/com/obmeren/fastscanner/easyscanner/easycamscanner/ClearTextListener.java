/*
 * Empties the SavePhotoActivity's input field when the attached view is clicked, leaving other
 * state untouched.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.View;

class ClearTextListener implements View.OnClickListener {
    final SavePhotoActivity activity;

    ClearTextListener(SavePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputField.setText("");
    }
}
