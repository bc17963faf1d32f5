// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads); it shows no ad.
package com.google.android.gms.ads;

/** An ad request; the test devices are accepted and not used. */
public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
