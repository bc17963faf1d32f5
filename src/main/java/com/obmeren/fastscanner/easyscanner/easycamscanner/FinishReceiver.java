/*
 * Broadcast receiver that finishes the EffectPDFActivity it was built with on any broadcast it
 * gets; the intent is not read.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FinishReceiver extends BroadcastReceiver {
    final EffectPDFActivity activity;

    public FinishReceiver(EffectPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
