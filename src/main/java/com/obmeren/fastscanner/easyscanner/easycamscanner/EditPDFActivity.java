/*
 * Shows the pages of one scanned document in a swipeable pager and lets the user rotate, delete,
 * reorder, add, save as PDF and share them. onCreate finds the views, and loadPhotos fills the
 * static photoPaths list with the folder's page images, sorted by fileNameComparator; the pager
 * adapter reads from that list. reloadPhotos rebuilds the list after another screen has changed
 * the folder. Rotation and PDF conversion run on worker threads behind an uncancelable progress
 * dialog, and clicks and Back do nothing while isBusy is set. A preference stored under the
 * document name decides whether Back and Share go straight through or first show the save dialog.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.obmeren.fastscanner.easyscanner.easycamscanner.customviews.MyViewPager;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.PreferenceStore;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.BitmapUtils;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.PdfConfig;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint({ "DefaultLocale", "HandlerLeak", "InflateParams" })
public class EditPDFActivity extends Activity implements View.OnClickListener
{
	// Absolute folder path, built as AppUtils.documentsDir followed by docName. It is passed to
	// the picture list and copied into MyApplication.currentFolderPath before a page is added.
	String folderPath;

	private ImageView backButton;
	private ImageView pictureListButton;
	private RelativeLayout cameraButton;
	private RelativeLayout deleteButton;
	private RelativeLayout galleryButton;
	private RelativeLayout shareButton;
	private RelativeLayout saveButton;
	private RelativeLayout rotateButton;
	

	TextView pageNumView;
	private TextView docNameView;

	PreferenceStore settings;
	File[] photoFiles;
	DisplayMetrics metrics;

	Bitmap previewBitmap;
	Bitmap originalBitmap;

	LayoutInflater inflater;
	ImageViewTouch photoView;

	int screenWidth;
	int screenHeight;
	// 1-based index of the page on screen. Every lookup into photoPaths subtracts one, so page 1
	// reads index 0.
	int currentPage = 1;

	// Static, so other classes can read the same list; it holds file paths as Strings. loadPhotos
	// replaces it, while reloadPhotos clears it and refills it in place.
	public static List photoPaths;

	ProgressDialog progressDialog;
	String savedPdfName;
	String docName;

	Context context;
	Thread worker;

	// Checked by onClick, onKeyDown and convertToPdf. While it is true, taps, Back and a new
	// conversion are ignored.
	boolean isBusy = false;
	boolean pendingSave = false;

	AlertDialog dialog;

	private Uri imageUri;

	public MyViewPager previewPager;

	InterstitialAd interstitialAd;
	
	// Built with this activity so it can read photoPaths. reloadPhotos sets it on the pager again
	// to rebuild the pages.
	PagerAdapter pagerAdapter = new PhotoPagerAdapter(this);


	Comparator fileNameComparator = new PageNameComparator(this);
	Comparator sortComparator = new NewDocumentNameComparator(this);
	Comparator fileIndexComparator = new FileIndexComparator(this);
	
	// Created during construction on the main thread, so the messages it handles run there.
	Handler uiHandler = new ConvertResultHandler(this);


	// isBack picks the exit message or the save-and-share message and is passed on to
	// ExportDialogListener. Cancel sits on the positive button and OK on the negative one, so OK
	// leads to the export listener. The dialog is kept in the field so that onDestroy can dismiss
	// it.
	private void showExitOrSaveDialog(boolean isBack)
	{
		try
		{
			// With an empty list, get throws and the catch below swallows it, so no dialog
			// appears.
			File file = new File( (String) photoPaths.get(currentPage - 1));

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("Notify");
			if (isBack) {
				builder.setMessage(getString(R.string.dialog_exit_without_save));
			}else{
				builder.setMessage(getString(R.string.dialog_save_and_share));
			}

			builder.setPositiveButton(R.string.cancel_button, new EditPdfDismissListener(this));
			builder.setNegativeButton(R.string.ok_button, new ExportDialogListener(this, isBack));
			
			dialog = builder.create();
			
			dialog.show();
		}
		catch (Exception exception) {exception.printStackTrace();}
	}

	private void setClickListeners()
	{
		backButton.setOnClickListener(this);
		pictureListButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		
		deleteButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		rotateButton.setOnClickListener(this);
		
		galleryButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		previewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	// Must run after setContentView, because every lookup reads the inflated layout. onCreate
	// calls it before loadPhotos and setClickListeners, which use these fields.
	private void findViews()
	{
		// context is assigned in onCreate before this runs.
		inflater = LayoutInflater.from(this.context);

		previewPager = (MyViewPager)findViewById(R.id.mvpPreview);
		backButton = (ImageView)findViewById(R.id.ivBack);
		pictureListButton = (ImageView)findViewById(R.id.ivPictureList);
		cameraButton = (RelativeLayout)findViewById(R.id.rlTakephotoCamera);
		
		deleteButton = (RelativeLayout)findViewById(R.id.rlDelete);
		shareButton = (RelativeLayout)findViewById(R.id.rlShare);
		rotateButton = (RelativeLayout)findViewById(R.id.rlRotate);
		
		galleryButton = (RelativeLayout)findViewById(R.id.rlTakePhotoGallery);
		docNameView = (TextView)findViewById(R.id.tvDocName);
		pageNumView = (TextView)findViewById(R.id.tvPagenum);
		saveButton = (RelativeLayout)findViewById(R.id.rlSave);
	}

	// Asks the user to confirm deleting the current page and shows its file name and its size in
	// short form (for example "1.2 MB"). OK runs DeletePageListener. An empty list throws inside
	// the try, so no dialog shows.
	private void showDeleteDialog()
	{
		try
		{
			File file = new File((String) photoPaths.get(currentPage - 1));
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle("Delete");
			builder.setMessage(getString(R.string.dialog_delete_titel) + "\n" +
					file.getName() + " - " + Formatter.formatShortFileSize(this, file.length()));

			builder.setPositiveButton(R.string.cancel_button, new DismissDialogListener(this));
			builder.setNegativeButton(R.string.ok_button, new DeletePageListener(this));
			
			dialog = builder.create();
			
			dialog.show();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	private void loadPhotos()
	{
		settings = new PreferenceStore(this, PdfConfig.prefName, Context.MODE_PRIVATE);

		metrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		// heightOffset is taken off the raw display height; for example, 1920 with an offset of
		// 100 gives 1820.
		screenHeight = metrics.heightPixels - MyApplication.heightOffset;

		// The value stored under "folder_path" is used as the folder name appended to documentsDir
		// and is shown as the title. When the key is absent, it falls back to
		// MyApplication.currentFolderName.
		docName = settings.getString("folder_path", MyApplication.currentFolderName);

		folderPath = AppUtils.documentsDir + docName;

		File folderDoc = new File(folderPath);

		photoPaths = new ArrayList();

		// listFiles returns null for a missing folder, and the null check then leaves the list
		// empty.
		photoFiles = folderDoc.listFiles();

		if (photoFiles != null) for (int fileIndex = 0; fileIndex < photoFiles.length; fileIndex++)
		{
			// String.matches must cover the whole name, so only names of exactly 18 digits, any
			// one character and then "jpg" are kept. A name of 18 digits ending ".jpg" passes; a
			// ".pdf" or a shorter name does not.
			if (photoFiles[fileIndex].getName().matches("[0-9]{18}.jpg")) {
				photoPaths.add(photoFiles[fileIndex].getPath());
			}
		}
		// listFiles gives no guaranteed order, so sorting here fixes the page order.
		Collections.sort(photoPaths, fileNameComparator);
	}

	// Relies on the pager item for the current page being tagged with its path string. Its
	// ImageViewTouch is stored in photoView before RotatePhotoTask starts. The uncancelable dialog
	// is shown before the thread starts.
	private void rotatePhoto()
	{
		System.gc();

		try
		{
			progressDialog = ProgressDialog.show(this.context, null, getString(R.string.rotating));
			progressDialog.setCancelable(false);

			View pagerItemView = previewPager.findViewWithTag(photoPaths.get(currentPage - 1));

			this.photoView = (ImageViewTouch)pagerItemView.findViewById(R.id.photo);

			new Thread(new RotatePhotoTask(this)).start();
		}
		catch (Exception exception) {exception.printStackTrace();}
	}

	// Entry point for the Save button. It either shows the quality dialog, whose listener gets
	// this activity, or converts right away.
	final void saveDocument()
	{
		// The quality flag stores "don't show again" (default false), so the quality dialog appears
		// until it is ticked.
		boolean quality = !settings.getBoolean(PdfConfig.qualityFlagKey, false);
		if (quality) {
			AppUtils.showQualityDialog(this, new EditPdfDialogListener(this));
		}else{
			convertToPdf();
		}
	}

	// The isBusy guard stops a second tap from starting another conversion thread. worker keeps
	// the running PdfConvertTask.
	final void convertToPdf()
	{
		if (!isBusy)
		{			
			progressDialog = ProgressDialog.show(this.context, null, getString(R.string.converting_pdf));
			progressDialog.setCancelable(false);
			worker = new Thread(new PdfConvertTask(this));
			worker.start();
		}
	}

	// Currently empty.
	final void onSetup() {}
	
	// Shares the PDF at rootDir + docName + ".pdf" only when the document's flag is true and the
	// file exists; otherwise it shows the save-and-share dialog. The MIME type follows the file
	// suffix. A name ending ".pdf" matches neither branch, so it is sent as
	// application/octet-stream.
	final void shareDocument()
	{
		try
		{
			String docFileName = docName + ".pdf";
			File pdfFile = new File(AppUtils.rootDir + docFileName);

			if (settings.getBoolean(this.docName, false) && pdfFile.exists())
			{
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);

				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, docFileName);
				intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(pdfFile));

				if (pdfFile.getName().endsWith(".gz")) {
					intent.setType("application/x-gzip");
				} else if (pdfFile.getName().endsWith(".txt")) {
					intent.setType("text/plain");
				} else {
					intent.setType("application/octet-stream");
				}

				intent.putExtra(android.content.Intent.EXTRA_TEXT, docFileName);

				this.startActivity(Intent.createChooser(intent, "Share"));
			}
			else
			{
				showExitOrSaveDialog(false);
			}
		}
		catch (Exception exception) {exception.printStackTrace();}
	}
	
	
	// Reads the MediaStore orientation column, in degrees, for the picked image. It returns 0 when
	// the provider gives no cursor or a row count other than one, and it closes any non-null
	// cursor.
	protected int getImageOrientation(Uri imageUri) {
		int orientation = 0;
		String[] filePathColumn = { MediaStore.Images.Media.ORIENTATION };
		Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);

		if (cursor != null && cursor.getCount() == 1)
		{
			cursor.moveToFirst();
			orientation = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return orientation;
	}

	// CLEAR_TOP brings back a MainActivity already in the task and finishes the activities above
	// it, this one included, instead of stacking a new copy.
	public void openMainActivity()
	{
		Intent mainActivityIntent = new Intent(this, MainActivity.class);
		mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		this.startActivity(mainActivityIntent);
	}
	
	// Rebuilds the list from disk and resets the pager, which goes back to page 1. The emptiness
	// test counts all files, not only page images. For example, a folder with one .pdf and no
	// matching .jpg is kept, and the list ends up empty.
	public void reloadPhotos()
	{
		EditPDFActivity.photoPaths.clear();
		File photoFolder = new File(folderPath);
		photoFiles = photoFolder.listFiles();
		if (photoFiles != null) {
			if (photoFiles.length < 1) {
				photoFolder.delete();
				finish();
				return;
			}
			for (int i = 0; i < photoFiles.length; i++) {
				if (photoFiles[i].getName().matches("[0-9]{18}.jpg")) {
					EditPDFActivity.photoPaths.add(photoFiles[i].getPath());
				}
			}
		}
		Collections.sort(EditPDFActivity.photoPaths, fileNameComparator);
		previewPager.setAdapter(pagerAdapter);
		currentPage = 1;
		pageNumView.setText(String.valueOf(currentPage) + "/" + EditPDFActivity.photoPaths.size());
	}
	
	// Before each touch is handled, the current page's ImageViewTouch is found by its path tag and
	// handed to MyViewPager.setImage. The bounds check skips this for an empty list or a page past
	// the end. A missing view throws, the catch handles it, and the touch still goes through.
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		try {
			if ((photoPaths != null) && (photoPaths.size() > 0) && currentPage - 1 < photoPaths.size()) {
				photoView = (ImageViewTouch) previewPager.findViewWithTag(EditPDFActivity.photoPaths.get(currentPage - 1)).findViewById(R.id.photo);
				previewPager.setImage(photoView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.dispatchTouchEvent(event);
	}

	// Checks neither requestCode nor resultCode, so any returned Intent with data takes this path.
	// It frees the old shared bitmap before loading a scaled copy. Only a landscape bitmap is
	// rotated by its MediaStore orientation; for example, 4000x3000 with orientation 90 becomes
	// 3000x4000. A portrait bitmap is left as it is.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			imageUri = data.getData();
			if (MyApplication.currentBitmap != null) {
				if (!MyApplication.currentBitmap.isRecycled()) {
					MyApplication.currentBitmap.recycle();
				}
				MyApplication.currentBitmap = null;
			}
			MyApplication.currentBitmap = BitmapUtils.loadScaledBitmap(context, data.getData());
			try {
				if (MyApplication.currentBitmap != null) {
					int rotation = getImageOrientation(imageUri);
					if(MyApplication.currentBitmap.getWidth() > MyApplication.currentBitmap.getHeight()) {
						Matrix matrix = new Matrix();
						matrix.postRotate(rotation);
						MyApplication.currentBitmap = Bitmap.createBitmap(MyApplication.currentBitmap , 0, 0, MyApplication.currentBitmap.getWidth(), MyApplication.currentBitmap.getHeight(), matrix, true);
					}

					Thread.sleep(300);
					startActivity(new Intent(context, DetectPDFActivity.class));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs for any non-null data, even when the bitmap failed to load.
			reloadPhotos();
		}
	}
	
	// While isBusy is set, every tap is ignored. Back goes to MainActivity, or shows the
	// interstitial ad if one is loaded, only when the document's flag is set; otherwise the exit
	// dialog asks first.
	@Override
	public void onClick(View view)
	{
		if (!isBusy) switch (view.getId())
		{
		case R.id.ivBack:
			if (!settings.getBoolean(docName, false)){
				showExitOrSaveDialog(true);
			} else {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}else{
					openMainActivity();
				}
			}
			break;

		case R.id.rlDelete:
			showDeleteDialog();
			break;

		case R.id.rlRotate:
			rotatePhoto();
			break;
			
		case R.id.ivPictureList:
			// Passes the folder name, the folder path and the current list. The result comes back
			// to onActivityResult with request code 0.
			Intent listIntent = new Intent(context, ListPhotoDragDropActivity.class);
			listIntent.putExtra("folder_name",docName);
			listIntent.putExtra("photo_path",folderPath);
			listIntent.putStringArrayListExtra("mlist", (ArrayList<String>) EditPDFActivity.photoPaths);
			startActivityForResult(listIntent, 0);
			break;

		case R.id.rlShare:
			shareDocument();
			break;

		case R.id.rlSave:
			saveDocument();
			break;

		case R.id.rlTakePhotoGallery:
			// EffectPDFActivity reads isAddingPage to choose its save path. The folder path tells
			// later screens where the new page belongs.
			MyApplication.isAddingPage = true;
			MyApplication.currentFolderPath = folderPath;
			try {
				Intent externalIntent = new Intent(Intent.ACTION_PICK);
				externalIntent.setType("image/*");
				// The request code marks a gallery pick. If no app handles ACTION_PICK, the same
				// request is retried with ACTION_GET_CONTENT.
				startActivityForResult(externalIntent, MainActivity.REQUEST_PICK_IMAGE);
			} catch (Exception e) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, MainActivity.REQUEST_PICK_IMAGE);
			}

			break;

		case R.id.rlTakephotoCamera:
			MyApplication.isAddingPage = true;
			MyApplication.currentFolderPath = folderPath;
			startActivity(new Intent(context, CameraPreviewActivity.class));
			break;

		}
	}

	// Order matters here. requestWindowFeature must come before setContentView, findViews needs
	// the layout, and loadPhotos must fill photoPaths before the page count is shown and the
	// adapter is set.
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_editphotopager);
		context = this;
		interstitialAd = AppUtils.createInterstitialAd(this);

		findViews();
		loadPhotos();
		setClickListeners();

		onSetup();
		
		// Keeps two pages on each side of the current one alive, so findViewWithTag can still
		// reach neighbouring pages.
		previewPager.setOffscreenPageLimit(2);
		docNameView.setText(docName);
		pageNumView.setText(currentPage + "/" + EditPDFActivity.photoPaths.size());
		previewPager.setAdapter(pagerAdapter);
		AppUtils.setupBannerAd(this);
	}

	// Dismisses any open dialog or progress dialog along with the activity.
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}

		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// Back always returns true, so it is consumed even when isBusy makes it do nothing. Other keys
	// go to the default handling.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (!isBusy)
			{
				if (!settings.getBoolean(this.docName, false))
				{
					showExitOrSaveDialog(true);
				} else {					
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}else{
						openMainActivity();
					}
				}
			}
		} else {
			result = super.onKeyDown(keyCode, keyEvent);
		}
		return result;
	}
	
	// Applies flags set by other screens. After a page is added, the pager jumps to the last page,
	// the page count of this document's entry in MainActivity.folderList goes up by one, and the
	// list is marked for refresh. After a page is picked elsewhere, the pager scrolls to
	// selectedPage. Each flag is cleared once it has been used.
	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (MyApplication.pageAdded) {
				previewPager.setCurrentItem(EditPDFActivity.photoPaths.size() - 1);
				((DocumentEntry)MainActivity.folderList.get(MyApplication.currentFolderIndex)).setPageCount(
						((DocumentEntry)MainActivity.folderList.get(MyApplication.currentFolderIndex)).getPageCount() + 1);
				MyApplication.needsRefresh = true;
				MyApplication.pageAdded = false;
			}
			
			if (MyApplication.pageSelected)
			{
				MyApplication.pageSelected = false;
				previewPager.setCurrentItem(MyApplication.selectedPage, true);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
