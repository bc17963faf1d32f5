// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads); it shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner view that loads nothing and opens no connection. Every requested load fails with
 * ERROR_CODE_NO_FILL: the listener is told when loadAd is called, or when it is set if loadAd
 * came first.
 */
public class AdView extends View {
    private AdListener adListener;
    private boolean loadFailed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the SDK, replays an earlier failed load.
     */
    public void setAdListener(AdListener listener) {
        adListener = listener;
        reportFailure();
    }

    public void loadAd(AdRequest request) {
        loadFailed = true;
        reportFailure();
    }

    private void reportFailure() {
        if (loadFailed && adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }
}
