/*
 * Ties the camera to the activity's visible lifetime: onResume opens it and hands it to the
 * preview, and onPause detaches, stops and releases it. onCreate sizes the preview to the display,
 * wires the tap and shutter listeners, registers the finish receiver and starts ClearCacheRunnable
 * on a background thread. The receiver is unregistered in onDestroy. The camera is held in a
 * static field, so it is reachable without an instance of this activity.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.obmeren.fastscanner.easyscanner.easycamscanner.customviews.CameraPreview;

/**
 * Shows the camera preview; a tap on it focuses, the shutter focuses and takes the picture.
 */
public class CameraPreviewActivity extends Activity implements View.OnClickListener
{
	/**
	 * Null while the activity is paused; onClick checks it before every use.
	 */
	static Camera camera;
	// CameraPreview measures itself with these.
	public static int previewWidth, previewHeight;

	Context context;
	CameraPreview preview;
	CameraFinishReceiver finishReceiver;

	/**
	 * Created once per activity, each holding a reference back to it.
	 */
	Camera.PictureCallback rawCallback = new RawPictureCallback(this);
	Camera.PictureCallback jpegCallback = new JpegPictureCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_camera);
		context = this;

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		previewWidth = metrics.widthPixels;
		previewHeight = metrics.heightPixels;

		preview = new CameraPreview(this);
		preview.setOnClickListener(new AutoFocusClickListener(this));
		((FrameLayout) findViewById(R.id.flCameraPreview)).addView(preview);
		findViewById(R.id.ivTakePicture).setOnClickListener(this);

		// SavePhotoHandler broadcasts the empty action when the page is saved.
		finishReceiver = new CameraFinishReceiver(this);
		registerReceiver(finishReceiver, new IntentFilter(""));

		new Thread(new ClearCacheRunnable(this)).start();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		try {
			// If opening throws, the exception is only logged and camera keeps its value, which is
			// null after onPause, so the shutter then does nothing.
			camera = Camera.open();
			preview.setCamera(camera);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause()
	{
		// The preview is detached first so it no longer holds a camera that is about to be
		// released; nulling the field makes onClick skip the next tap.
		if (camera != null) {
			preview.setCamera(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		try {
			// Only focusing starts here; the capture is left to TakePictureAutoFocusCallback.
			if (camera != null)
				camera.autoFocus(new TakePictureAutoFocusCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
