// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads); it shows no ad.
package com.google.android.gms.ads;

/** The ad callbacks; all empty, the callers override the ones they need. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
