/*
 * Finishes the CameraPreviewActivity given at construction whenever a broadcast reaches this
 * receiver, whatever the intent carries; which broadcasts arrive depends on how it is registered.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CameraFinishReceiver extends BroadcastReceiver {
	final CameraPreviewActivity activity;

	public CameraFinishReceiver(CameraPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
