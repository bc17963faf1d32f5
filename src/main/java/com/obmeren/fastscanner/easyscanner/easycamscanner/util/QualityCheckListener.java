/*
 * Saves the quality dialog's checkbox state under PdfConfig.qualityFlagKey on every change. When
 * the box is checked it also shows a long toast telling the user to use Settings to turn the
 * dialog back on.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.util;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.PreferenceStore;

final class QualityCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PreferenceStore settings;
    final Activity activity;

    QualityCheckListener(PreferenceStore settings, Activity activity) {
        this.settings = settings;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        settings.putBoolean(PdfConfig.qualityFlagKey, isChecked);
        if (isChecked) {
            Toast.makeText(activity, "If you want to enable it,go Settings to change!", Toast.LENGTH_LONG).show();
        }
    }
}
