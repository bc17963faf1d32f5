/*
 * Turns seek bar positions into quality percentages for the PDF dialog; the label updates on every
 * move and the value is saved only when a drag ends.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.util;

import android.widget.SeekBar;
import android.widget.TextView;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.PreferenceStore;

final class QualitySeekListener implements SeekBar.OnSeekBarChangeListener {
    final TextView progressLabel;
    final PreferenceStore settings;

    /**
     * Holds the last computed percentage between a progress change and onStopTrackingTouch.
     */
    int quality = 0;


    QualitySeekListener(TextView progressLabel, PreferenceStore settings) {
        this.progressLabel = progressLabel;
        this.settings = settings;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        // Position to percent: progress 6 gives 10 + 6 * 10 = 70, labelled Low Compression.
        quality = PdfConfig.minQuality + progress * PdfConfig.qualityStep;
        if (quality == PdfConfig.maxQuality) {
            progressLabel.setText(quality + "% (No Compression)");
        } else if (quality == PdfConfig.minQuality) {
            progressLabel.setText(quality + "% (Highest Compression)");
        } else if (quality < PdfConfig.maxQuality / 2) {
            progressLabel.setText(quality + "% (High Compression)");
        } else {
            progressLabel.setText(quality + "% (Low Compression)");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // unused
    }

    /**
     * A progress set from code, as showQualityDialog does, updates the label but is not saved
     * here.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // save user's selection
        settings.putInt(PdfConfig.qualityKey, quality);
    }
}
