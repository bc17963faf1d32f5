package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmeren.fastscanner.easyscanner.easycamscanner.customviews.PointCropView;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.PdfConfig;

import java.util.ArrayList;

/**
 * Finds the page's corners in MyApplication.currentBitmap in the background and shows them as
 * draggable points; the buttons rotate, switch between whole image and found outline, pick the
 * page size and go on to EffectPDFActivity.
 */
public class DetectPDFActivity extends Activity
{
	Context context;
	Handler messageHandler = new DetectPDFHandler(this);
	ProgressDialog loadingDialog;
	AlertDialog alertDialog;
	DetectFinishReceiver finishReceiver;

	// True while ProcessImageRunnable runs; clicks are ignored then.
	boolean detectionRunning;
	int[] cornerValues;
	int[] cropPoints = new int[8];
	Point topLeft, topRight, bottomRight, bottomLeft;
	Bitmap fittedBitmap;
	// Stays 1 when the bitmap fits the container.
	float scale = 1.0f;

	RelativeLayout previewContainer;
	PointCropView cropOverlay;
	ImageView cropSelectorButton;
	TextView pageSizeText;
	// True while the corners are on the whole image.
	boolean wholeImageSelected = false;
	int rotationDegrees = 0;

	String selectedSizeName;
	/**
	 * This is the same array SettingsActivity uses, so an index means the same page size on both
	 * screens.
	 */
	String[] sizeNames = SettingsActivity.pageSizeNames;
	ArrayList sizeItems;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detect);
		context = this;

		previewContainer = (RelativeLayout) findViewById(R.id.rlCropContainer);
		cropSelectorButton = (ImageView) findViewById(R.id.ivCropSelectorFull);
		pageSizeText = (TextView) findViewById(R.id.tvPageSize);

		DetectPDFClickListener clickListener = new DetectPDFClickListener(this);
		PressHighlightTouchListener touchListener = new PressHighlightTouchListener(this);
		int[] buttons = { R.id.ivCancel, R.id.ivRotate, R.id.ivCropSelectorFull, R.id.tvPageSize, R.id.ivSave };
		// Every id must exist in activity_detect. Otherwise findViewById returns null and setting
		// the listener throws.
		for (int i = 0; i < buttons.length; i++) {
			View button = findViewById(buttons[i]);
			button.setOnClickListener(clickListener);
			button.setOnTouchListener(touchListener);
		}

		// Each new page starts with the page size chosen in SettingsActivity.
		MyApplication.pageSizeIndex = getSharedPreferences(PdfConfig.prefName, Context.MODE_PRIVATE).getInt("pagesize", 0);
		// The stored index must be valid for sizeNames, or setText below throws. When nothing is
		// stored, it defaults to 0.
		sizeItems = SettingsActivity.newPageSizeItems(MyApplication.pageSizeIndex);
		pageSizeText.setText(sizeNames[MyApplication.pageSizeIndex]);

		// SavePhotoHandler broadcasts the empty action when the page is saved.
		finishReceiver = new DetectFinishReceiver(this);
		registerReceiver(finishReceiver, new IntentFilter(""));

		// The dialog is shown before the detection thread starts, so no result can arrive before
		// the dialog exists.
		loadingDialog = ProgressDialog.show(context, null, getString(R.string.processing));
		new Thread(new ProcessImageRunnable(this)).start();
	}

	@Override
	protected void onDestroy()
	{
		// This pairs with registerReceiver in onCreate. Skipping it leaks the receiver and the
		// activity it holds.
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
}
