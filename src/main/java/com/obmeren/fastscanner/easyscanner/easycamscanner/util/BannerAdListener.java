/*
 * Keeps a banner AdView visible only while it has an ad. The constructor starts the request, a
 * load or open shows the view, and a close or failed load hides it with GONE, so it takes no
 * layout space.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.util;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Class to control banner ads.
 * When the ad is opened/loaded/closed, the banner is shown/hide
 */
public class BannerAdListener extends AdListener {
    private AdView adView;
    private Context context;

    /**
     * Creating the listener already sends the request, with the emulator and four device ids
     * marked as test devices.
     */
    public BannerAdListener(Context context, AdView view) {
        super();
        this.context = context;
        this.adView = view;
        // Load ad
        adView.loadAd(new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("3D81C12552B80067")
                .addTestDevice("3FE8F5A93EB1E4E3")
                .addTestDevice("3F0A3AF7841965E3")
                .addTestDevice("3C96C6EBB2F02D2B")
                .build());
    }

    @Override
    public void onAdClosed() {
        adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        adView.setVisibility(View.GONE);
    }

    /**
     * Leaving the application does not change visibility.
     */
    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdOpened() {
        adView.setVisibility(View.VISIBLE);
    }
}
