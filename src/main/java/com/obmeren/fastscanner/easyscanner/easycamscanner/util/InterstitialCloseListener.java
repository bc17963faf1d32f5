package com.obmeren.fastscanner.easyscanner.easycamscanner.util;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.obmeren.fastscanner.easyscanner.easycamscanner.MainActivity;

/**
 * Class to perform a job when the interstitial ad is closed
 * When the ad is closed, a new ad is loaded
 */
final class InterstitialCloseListener extends AdListener {
    final InterstitialAd interstitialAd;
    final Activity activity;

    InterstitialCloseListener(InterstitialAd interstitialAd, Activity activity) {
        super();
        this.interstitialAd = interstitialAd;
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // The next ad is requested before leaving, so it can be ready the next time one is shown.
        AppUtils.loadInterstitialAd(interstitialAd);
        // Start home activity
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP removes the activities above an existing MainActivity, so closing an ad
        // returns the user home.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
