/*
 * Applies a filter to a page image before it is saved: color, grayscale, or one of five
 * black-and-white levels chosen from a panel of buttons. onCreate reads the stored process mode
 * and the "data" extra, then starts EffectPdfProcessTask. Each effect runs on its own worker
 * thread behind a progress dialog, guarded by isBusy. sourceBitmap and effectBitmap are shared
 * with those tasks and are recycled on Back or destroy. Saving either hands both bitmaps to
 * SavePhotoActivity or, while a page is being added, runs EffectPdfSaveTask.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.PreferenceStore;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.PdfConfig;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Comparator;

import jp.co.cyberagent.android.gpuimage.extension.GPUImageWrapper.eBlurSize;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class EffectPDFActivity extends Activity implements View.OnClickListener
{
	Bitmap sourceBitmap;
	Bitmap effectBitmap;
	// Used by applyTransform to copy sourceBitmap into effectBitmap; it must be set before that
	// call.
	Matrix transform;

	// Set once in initState to a cache-dir JPEG named by the time down to the second: 14 digits,
	// then ".jpg".
	String outputPath;
	String tempPath;

	PreferenceStore settings;

	FinishReceiver stateReceiver;
	IntentFilter receiverFilter;

	ImageView saveButton;

	ImageView grayButton;
	ImageView colorButton;

	ImageView bwToggleButton;
	private LinearLayout bwEffectsLayout;

	// Indexed by selectedEffect. Entry i is the highlighted icon of the level button for index i,
	// and grayIcons holds the plain icon at the same index. Index 0 belongs to bwButton1 and index
	// 4 to bwButton5, so grayIcons[selectedEffect] un-highlights the current button.
	int[] grayIconsSelected = new int[] { R.drawable.grayscal5_2, R.drawable.grayscal4_2, R.drawable.grayscal3_2, R.drawable.grayscal2_2, R.drawable.grayscal1_2 };
	int[] grayIcons = new int[] { R.drawable.grayscal5, R.drawable.grayscal4, R.drawable.grayscal3, R.drawable.grayscal2, R.drawable.grayscal1 };

	ImageView bwButton1;
	ImageView bwButton2;
	ImageView bwButton3;
	ImageView bwButton4;
	ImageView bwButton5;

	ImageViewTouch previewView;

	// Starts at 2 to match bwButton3, which onCreate highlights by default.
	int selectedEffect = 2;
	int availableWidth;

	boolean fromCamera;

	// True while the level buttons are visible. It starts true, and onCreate closes the panel
	// unless processMode is 1.
	boolean bwPanelOpen = true;

	ProgressDialog progressDialog;
	AlertDialog dialog;
	Thread worker;
	Context context;

	boolean isBusy = false;

	// Read from the "process" preference, with 1 as the default.
	int processMode;
	// getExtras must be non-null here, or initState throws before any effect runs.
	int[] intentData;
	int availableHeight;
	// The highlighted level button. Every effect method un-highlights it first, so onCreate must
	// set it before startProcessing.
	ImageView selectedView;

	Comparator sortComparator = new EffectPdfPageComparator(this);
	Handler uiHandler = new EffectPdfHandler(this);

	private void setClickListeners()
	{
		bwToggleButton.setOnClickListener(this);

		grayButton.setOnClickListener(this);
		colorButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		bwButton1.setOnClickListener(this);
		bwButton2.setOnClickListener(this);
		bwButton3.setOnClickListener(this);
		bwButton4.setOnClickListener(this);
		bwButton5.setOnClickListener(this);
	}

	// The five level buttons are looked up inside bwEffectsLayout, so that layout has to be found
	// first.
	private void findViews()
	{
		previewView = (ImageViewTouch)findViewById(R.id.ivProcessImage);
		saveButton = (ImageView)findViewById(R.id.ivSave);
		grayButton = (ImageView)findViewById(R.id.ivProcessGray);
		colorButton = (ImageView)findViewById(R.id.ivProcessColor);

		bwToggleButton = (ImageView)findViewById(R.id.ivProcessBw);
		bwEffectsLayout = (LinearLayout)findViewById(R.id.llForBwEffects);

		bwButton1 = (ImageView)bwEffectsLayout.findViewById(R.id.ivBw1);
		bwButton2 = (ImageView)bwEffectsLayout.findViewById(R.id.ivBw2);
		bwButton3 = (ImageView)bwEffectsLayout.findViewById(R.id.ivBw3);
		bwButton4 = (ImageView)bwEffectsLayout.findViewById(R.id.ivBw4);
		bwButton5 = (ImageView)bwEffectsLayout.findViewById(R.id.ivBw5);
	}

	
	private void initState()
	{
		stateReceiver = new FinishReceiver(this);
		receiverFilter = new IntentFilter("");

		settings = new PreferenceStore(this, PdfConfig.prefName, Context.MODE_PRIVATE);

		processMode = settings.getInt("process", 1);

		intentData = getIntent().getExtras().getIntArray("data");

		// A copy taken at creation time; savePhoto reads the global field as it is at save time.
		fromCamera = MyApplication.isAddingPage;

		Timestamp date = new Timestamp(System.currentTimeMillis());
		String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(date);

		outputPath = getExternalCacheDir() + "/" + fileName + ".jpg";
	}

	// Hides the level panel and un-highlights the current level, but keeps selectedEffect, then
	// runs EffectPdfLoadTask on a new thread.
	private void applyColor()
	{
		if (!isBusy)
		{
			bwToggleButton.setImageResource(R.drawable.bw);
			selectedView.setImageResource(grayIcons[selectedEffect]);

			bwEffectsLayout.setVisibility(View.GONE);
			bwPanelOpen = false;

			progressDialog = ProgressDialog.show(this.context, null, getString(R.string.processing));
			worker = new Thread(new EffectPdfLoadTask(this));
			worker.start();
		}
	}

	// Resets the panel the same way as applyColor, then runs EffectPdfGrayscaleTask on a new
	// thread.
	private void applyGray()
	{
		if (!isBusy)
		{
			bwToggleButton.setImageResource(R.drawable.bw);
			selectedView.setImageResource(grayIcons[selectedEffect]);

			bwEffectsLayout.setVisibility(View.GONE);
			bwPanelOpen = false;

			progressDialog = ProgressDialog.show(this.context, null, getString(R.string.processing));

			worker = new Thread(new EffectPdfGrayscaleTask(this));
			worker.start();
		}
	}

	// When no page is being added, both bitmaps go to SavePhotoActivity through static
	// MyApplication fields, with no progress dialog. Otherwise EffectPdfSaveTask runs in the
	// background.
	private void savePhoto(){
		if (!isBusy)
		{
			if (!MyApplication.isAddingPage){
				MyApplication.processedBitmap = effectBitmap;
				MyApplication.originalBitmap = sourceBitmap;
				startActivity(new Intent(context, SavePhotoActivity.class));
				return;
			}

			progressDialog = ProgressDialog.show(this.context, null, getString(R.string.saving));
			worker = new Thread(new EffectPdfSaveTask(this));
			worker.start();
		}
	}

	// Starts the first processing pass from onCreate. isBusy keeps it from starting while another
	// worker is running.
	public void startProcessing()
	{
		if (!isBusy)
		{
			progressDialog = ProgressDialog.show(this.context, null, getString(R.string.processing));
			worker = new Thread(new EffectPdfProcessTask(this));
			worker.start();
		}
	}

	// Does not check isBusy itself; the onClick callers do. It clears the image loader's memory
	// and disk caches before EffectPdfThresholdTask runs with the chosen size.
	public void applyBlur(eBlurSize blurSize)
	{
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		
		progressDialog = ProgressDialog.show(this.context, null, getString(R.string.processing));
		worker = new Thread(new EffectPdfThresholdTask(this, blurSize));
		worker.start();
	}

	public void applyTransform() {
		// Filtering is on, so scaling or rotating through the matrix is smoothed.
		effectBitmap = Bitmap.createBitmap (sourceBitmap, 0, 0, sourceBitmap.getWidth(),  sourceBitmap.getHeight(), transform, true);
	}
	
	// Writes MyApplication.currentBitmap as a JPEG at quality 100 to a new temp file in the
	// external cache dir and stores its path in tempPath. The 14-character time string meets
	// createTempFile's minimum prefix of three characters. On any failure, tempPath keeps its
	// earlier value.
	public void saveTempFile()
	{
		String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Timestamp(System.currentTimeMillis()));
		File tempDir = getExternalCacheDir();
		try
		{
			File tempFile = File.createTempFile(fileName, ".temp", tempDir);

			try (BufferedOutputStream writeStream = new BufferedOutputStream(new FileOutputStream(tempFile)))
			{
				MyApplication.currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, writeStream);

				writeStream.flush();
				writeStream.close();
			}

			tempPath = tempFile.getPath();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	// Each level button un-highlights the previous one, highlights itself, stores its index and
	// starts the threshold pass. Button 1 maps to index 0 and BLURSIZE_2, button 2 to 1 and
	// BLURSIZE_1, button 3 to 2 and BLURSIZE_BASE, button 4 to 3 and BLURSIZE_1M, and button 5 to
	// 4 and BLURSIZE_2M.
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.ivBw4:
			try {
				if (!isBusy) {

					selectedView.setImageResource(grayIcons[selectedEffect]);
					bwButton4.setImageResource(grayIconsSelected[3]);
					selectedView = bwButton4;
					selectedEffect = 3;

					applyBlur(eBlurSize.BLURSIZE_1M);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ivBw5:
			try {
				if (!isBusy) {

					selectedView.setImageResource(grayIcons[selectedEffect]);
					
					bwButton5.setImageResource(grayIconsSelected[4]);
					selectedView = bwButton5;
					selectedEffect = 4;

					applyBlur(eBlurSize.BLURSIZE_2M);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.ivBw2:
			try {
				if (!isBusy) {
					selectedView.setImageResource(grayIcons[selectedEffect]);
					bwButton2.setImageResource(grayIconsSelected[1]);
					selectedView = bwButton2;
					selectedEffect = 1;

					applyBlur(eBlurSize.BLURSIZE_1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.ivBw3:
			try {
				if (!isBusy) {
					selectedView.setImageResource(grayIcons[selectedEffect]);
					bwButton3.setImageResource(grayIconsSelected[2]);
					selectedView = bwButton3;
					selectedEffect = 2;

					applyBlur(eBlurSize.BLURSIZE_BASE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.ivBw1:
			try {
				if (!isBusy) {

					selectedView.setImageResource(grayIcons[selectedEffect]);
					bwButton1.setImageResource(grayIconsSelected[0]);
					selectedView = bwButton1;
					selectedEffect = 0;

					applyBlur(eBlurSize.BLURSIZE_2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.ivSave:
			try {
				savePhoto();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;

		case R.id.ivProcessColor:
			try {

				applyColor();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;

		case R.id.ivProcessGray:
			try {
				applyGray();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;

		case R.id.ivProcessBw:
			try {
				if (!isBusy)
				{
					// Closing the panel only hides the buttons. Opening it also resets the
					// selection to button 3 and applies BLURSIZE_BASE again. The toggle icon gets
					// the same drawable either way.
					if (bwPanelOpen)
					{
						bwEffectsLayout.setVisibility(View.GONE);
						bwToggleButton.setImageResource(R.drawable.bw);
						bwPanelOpen = false;
					}
					else
					{
						bwEffectsLayout.setVisibility(View.VISIBLE);
						bwToggleButton.setImageResource(R.drawable.bw);
						bwPanelOpen = true;

						selectedView.setImageResource(grayIcons[selectedEffect]);
						bwButton3.setImageResource(grayIconsSelected[2]);
						selectedView = bwButton3;
						selectedEffect = 2;

						applyBlur(eBlurSize.BLURSIZE_BASE);
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;
		}
	}

	// Builds the layout and views, then initState creates the receiver that is registered next.
	// bwButton3 is highlighted as the default. When processMode isn't 1, the panel is hidden and
	// that highlight is removed again before the first pass starts.
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_effectdocument);
		context = this;

		AppUtils.setupBannerAd(this);
		findViews();

		initState();
		setClickListeners();

		registerReceiver(stateReceiver, receiverFilter);
		previewView.setDisplayType(DisplayType.FIT_IF_BIGGER);

		bwButton3.setImageResource(R.drawable.grayscal3_2);
		selectedView = bwButton3;
		if (processMode != 1) {
			bwToggleButton.setImageResource(R.drawable.bw);
			selectedView.setImageResource(grayIcons[selectedEffect]);
			bwEffectsLayout.setVisibility(View.GONE);
			bwPanelOpen = false;
		}
		startProcessing();
	}

	// Unregisters the receiver from onCreate, then recycles and nulls both bitmaps, skipping any
	// that is already recycled.
	@Override
	protected void onDestroy()
	{
		unregisterReceiver(stateReceiver);
		
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) sourceBitmap.recycle();
		sourceBitmap = null;
		
		if (effectBitmap != null && !effectBitmap.isRecycled()) effectBitmap.recycle();
		effectBitmap = null;
		
		super.onDestroy();
	}

	// Back clears the worker reference without interrupting the thread, frees both bitmaps and
	// finishes, with no isBusy check. Other keys take the default path.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			
			worker = null;
			if (sourceBitmap != null && !sourceBitmap.isRecycled()) sourceBitmap.recycle();
			sourceBitmap = null;
			
			if (effectBitmap != null && !effectBitmap.isRecycled()) effectBitmap.recycle();
			effectBitmap = null;
			
			finish();
			
		}
		else
		{
			result = super.onKeyDown(keyCode, keyEvent);
		}
		return result;
	}

	// Clears the image loader's memory cache each time the screen comes back to the front.
	@Override
	protected void onResume()
	{
		ImageLoader.getInstance().clearMemoryCache();
		super.onResume();
	}
}
