/*
 * Collects app-wide helpers for storage paths, image-loader options, ads, the PDF quality dialog
 * and file handling. setupBannerAd hands the layout's adView to a BannerAdListener, which starts
 * the load itself. createInterstitialAd attaches an InterstitialCloseListener that calls
 * loadInterstitialAd again after each close. showQualityDialog wires a seek bar and a checkbox to
 * listeners that write the chosen quality and the flag into PreferenceStore, using the PdfConfig
 * range.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obmeren.fastscanner.easyscanner.easycamscanner.R;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.PreferenceStore;

import java.io.File;

/**
 * The DefaultLocale lint warning is suppressed because isPdfFile calls toLowerCase() without a
 * locale, so it uses the device default.
 */
@SuppressLint("DefaultLocale")
public class AppUtils {
    public static String publisherName = "Sample Studio";

    /**
     * These paths are fixed once, when the class loads, from the external storage path;
     * documentsDir and tempDir sit inside rootDir and end with '/' so file names can be appended
     * directly.
     */
    public static final String rootDir = Environment.getExternalStorageDirectory().getPath() + "/PdfScanner/";
    public static final String documentsDir = rootDir + "Documents/";
    public static final String tempDir = rootDir + ".temp/";

    /**
     * One shared option set: a placeholder drawable each for loading, empty URI and failure,
     * memory and disk caching, EXIF orientation applied, and RGB_565 decoding, which uses 2 bytes
     * per pixel and drops alpha.
     */
    public static final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_stub)
            .showImageForEmptyUri(R.drawable.ic_empty)
            .showImageOnFail(R.drawable.ic_error)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Setup banner ad
     */
    public static void setupBannerAd(Activity activity) {
        View adViewLayout = activity.findViewById(R.id.adView);
        // A layout without an adView is skipped silently; the cast assumes the view with that id
        // is an AdView.
        if (adViewLayout != null) {
            AdView adView = (AdView) adViewLayout;
            adView.setAdListener(new BannerAdListener(activity, adView));
        }
    }

    public static void showQualityDialog(Activity parent, final DialogInterface.OnClickListener listener) {

        final PreferenceStore settings = PreferenceStore.getInstance(parent);

        LayoutInflater inflater = parent.getLayoutInflater();
        View layout = inflater.inflate(R.layout.quality_pdf, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(parent);

        builder.setTitle("Quality of PDF file");
        builder.setView(layout);

        final SeekBar qualitySeekBar = (SeekBar) layout.findViewById(R.id.quality_pdf_value_sb);
        final TextView currentQualityTv = (TextView) layout.findViewById(R.id.current_quality_value_tv);
        CheckBox dontShowCb = (CheckBox) layout.findViewById(R.id.quality_show_dialog_cb);
        // The listener is attached before the stored flag is restored, so a stored true fires it
        // once, which writes the same value back and shows its toast as the dialog opens.
        dontShowCb.setOnCheckedChangeListener(new QualityCheckListener(settings, parent));
        dontShowCb.setChecked(settings.getBoolean(PdfConfig.qualityFlagKey, false));

        qualitySeekBar.setOnSeekBarChangeListener(new QualitySeekListener(currentQualityTv, settings));

        //load settings values into view
        int selectedVal = settings.getInt(PdfConfig.qualityKey, PdfConfig.defaultQuality);
        // This is the inverse of QualitySeekListener's mapping: the default 70 gives position (70
        // - 10) / 10 = 6, and 10 + 6 * 10 maps back to 70.
        qualitySeekBar.setProgress((selectedVal - PdfConfig.minQuality) / PdfConfig.qualityStep);

        // The same labels as QualitySeekListener: 100 gives No Compression, 10 gives Highest, 20
        // to 40 (below 100 / 2) give High, and 50 to 90 give Low.
        if (selectedVal == PdfConfig.maxQuality) {
            currentQualityTv.setText(selectedVal + "% (No Compression)");
        } else if (selectedVal == PdfConfig.minQuality) {
            currentQualityTv.setText(selectedVal + "% (Highest Compression)");
        } else if (selectedVal < PdfConfig.maxQuality / 2) {
            currentQualityTv.setText(selectedVal + "% (High Compression)");
        } else {
            currentQualityTv.setText(selectedVal + "% (Low Compression)");
        }


        // OK only runs the caller's listener; the quality value was already saved by the seek
        // listener when the user let go of the bar.
        builder.setNegativeButton("OK", listener);


        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Deletes depth-first so a directory is empty before its own delete. Failures on children are
     * ignored. The result is only that of the top-level delete, and it is false for null or
     * missing files.
     */
    public static boolean deleteRecursively(File file) {
        boolean result = false;

        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles returns null if the path is not a directory or cannot be read, so the
                // null check guards the loop.
                if (files != null && files.length > 0) {
                    for (File child : files) {
                        deleteRecursively(child);
                    }
                }
                result = file.delete();
            } else {
                result = file.delete();
            }
        }

        return result;
    }

    /**
     * Create interstitial ad
     */
    public static InterstitialAd createInterstitialAd(Activity activity) {
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getResources().getString(R.string.interstitial_ad_unit_id));
        // The listener is attached before the first load, so every later close triggers a reload
        // through loadInterstitialAd.
        interstitialAd.setAdListener(new InterstitialCloseListener(interstitialAd, activity));
        loadInterstitialAd(interstitialAd);
        return interstitialAd;
    }

    /**
     * Load new interstitial ad if none is loaded yet
     */
    static void loadInterstitialAd(InterstitialAd interstitialAd) {
        // An ad that is already loaded is kept, so repeated calls do not discard one that is ready
        // to show; the request registers four test device ids.
        if (!interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder()
                    .addTestDevice("3D81C12552B80067")
                    .addTestDevice("3FE8F5A93EB1E4E3")
                    .addTestDevice("3F0A3AF7841965E3")
                    .addTestDevice("3C96C6EBB2F02D2B")
                    .build());
        }
    }


    /**
     * Matches the extension in any letter case on the full path, so "SCAN.PDF" counts, and so
     * would a directory whose name ends in .pdf.
     */
    public static boolean isPdfFile(File file) {
        return file.getAbsolutePath().toLowerCase().endsWith(".pdf");
    }
}
