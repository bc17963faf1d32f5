/*
 * Finishes the DetectPDFActivity given at construction on any broadcast it receives, ignoring the
 * intent's contents.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DetectFinishReceiver extends BroadcastReceiver {
	final DetectPDFActivity activity;

	public DetectFinishReceiver(DetectPDFActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
