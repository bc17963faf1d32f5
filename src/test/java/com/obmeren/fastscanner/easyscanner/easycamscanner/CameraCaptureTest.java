/*
 * Drives the capture screen through its preview surface, shutter, autofocus and JPEG callback, and
 * drives the editor's gallery button through its pick result. Both flows are checked to end by
 * starting the crop screen, with the picture left in MyApplication.currentBitmap. MyApplication's
 * static fields and the files under AppUtils.rootDir outlive each activity, so setUp clears them
 * before every test. halves() draws a two-colour picture whose halves show which way the capture
 * turned it. The shot test keeps a fixed order: surface callbacks before the preview checks, focus
 * before the picture, real JPEG bytes through the callback, then pause to release the camera.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.obmeren.fastscanner.easyscanner.easycamscanner.customviews.CameraPreview;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.PdfConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** A page taken with the camera, or picked from the gallery into an open document, reaches the crop screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraCaptureTest {

	@Before
	public void setUp() {
		// Wipes stored documents so pages written by an earlier test never show up in the open
		// document.
		AppUtils.deleteRecursively(new File(AppUtils.rootDir));
		MyApplication.currentBitmap = null;
		MyApplication.isAddingPage = false;
	}

	/** A landscape sensor picture: left half light pink, right half light blue. */
	static Bitmap halves(int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFFFFD0D0);
		Paint blue = new Paint();
		blue.setColor(0xFFD0D0FF);
		// For halves(400, 300) the rectangle spans x 200 to 400, so columns 0 to 199 keep the pink
		// fill and the rest turn blue.
		new Canvas(bitmap).drawRect(w / 2, 0, w, h, blue);
		return bitmap;
	}

	@Test
	public void shotReachesTheCropScreen() throws Exception {
		ActivityController<CameraPreviewActivity> controller = Robolectric.buildActivity(CameraPreviewActivity.class).setup();
		CameraPreviewActivity activity = controller.get();
		// Runs work posted during setup before the static camera reference is read.
		shadowOf(Looper.getMainLooper()).idle();
		Camera camera = CameraPreviewActivity.camera;
		ShadowCamera shadowCamera = shadowOf(camera);
		// the preview shows once its surface is there
		CameraPreview preview = (CameraPreview) ((FrameLayout) activity.findViewById(R.id.flCameraPreview)).getChildAt(0);
		SurfaceHolder holder = ((SurfaceView) preview.getChildAt(0)).getHolder();
		// Robolectric's fake holder never creates a surface by itself, so each registered callback
		// is called by hand with a 320 x 470 size.
		for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) preview.getChildAt(0)).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 320, 470);
		}
		assertTrue(shadowCamera.isPreviewing());
		assertSame(holder, shadowCamera.getPreviewDisplay());

		// shutter -> focus -> takePicture hands the jpeg callback (the shadow's empty data: no picture, no start)
		MyApplication.currentBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		// The 1 x 1 placeholder lets the next checks show that the shadow's empty picture data
		// cleared the bitmap and started nothing.
		activity.findViewById(R.id.ivTakePicture).performClick();
		assertTrue(shadowCamera.hasRequestedAutoFocus());
		shadowCamera.invokeAutoFocusCallback(true, camera);
		assertNull(MyApplication.currentBitmap);
		ShadowActivity shadowActivity = shadowOf(activity);
		assertNull(shadowActivity.getNextStartedActivity());

		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// JPEG at quality 95 is lossy, so the pixel checks below compare channels with a margin of
		// 20 instead of exact colours.
		halves(400, 300).compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
		// The callback is called directly with real bytes because the shadow camera's takePicture
		// delivers no image.
		activity.jpegCallback.onPictureTaken(jpeg.toByteArray(), camera);
		// turned upright: 300 x 400, the sensor's left half now on top
		Bitmap shot = MyApplication.currentBitmap;
		// A quarter turn swaps the sides, so 400 x 300 becomes 300 x 400.
		assertEquals(300, shot.getWidth());
		assertEquals(400, shot.getHeight());
		// Pixel (150, 50) lies in the top quarter and must be pinkish; (150, 350) near the bottom
		// must be bluish.
		assertTrue(LibImgFunTest.red(shot.getPixel(150, 50)) > LibImgFunTest.blue(shot.getPixel(150, 50)) + 20);
		assertTrue(LibImgFunTest.blue(shot.getPixel(150, 350)) > LibImgFunTest.red(shot.getPixel(150, 350)) + 20);
		assertEquals(DetectPDFActivity.class.getName(), shadowActivity.getNextStartedActivity().getComponent().getClassName());

		// Pausing is expected to release the camera and null the static field, so the next screen
		// opens a fresh one.
		controller.pause();
		assertTrue(shadowCamera.isReleased());
		assertNull(CameraPreviewActivity.camera);
	}

	@Test
	public void failedFocusTakesNoPicture() {
		CameraPreviewActivity activity = Robolectric.buildActivity(CameraPreviewActivity.class).setup().get();
		// The same bitmap object must survive a failed focus, proving no picture callback ran.
		Bitmap kept = MyApplication.currentBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		activity.findViewById(R.id.ivTakePicture).performClick();
		// A focus result of false is expected to stop the flow before takePicture.
		shadowOf(CameraPreviewActivity.camera).invokeAutoFocusCallback(false, CameraPreviewActivity.camera);
		assertSame(kept, MyApplication.currentBitmap);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void galleryPageAddsToTheOpenDocument() throws Exception {
		File doc = new File(AppUtils.documentsDir + "Doc");
		doc.mkdirs();
		// The 18-digit name is 14 date digits, size digit 0 and index 000, the page naming that
		// EditPDFTest.page uses.
		LibImgFunTest.jpeg(halves(40, 30), "p.jpg").renameTo(new File(doc, "202401020304050000.jpg"));
		// The editor reads the open document's folder from the folder_path preference.
		RuntimeEnvironment.getApplication().getSharedPreferences(PdfConfig.prefName, Context.MODE_PRIVATE).edit().putString("folder_path", "Doc").commit();
		EditPDFActivity edit = Robolectric.buildActivity(EditPDFActivity.class).setup().get();

		edit.findViewById(R.id.rlTakePhotoGallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The editor is expected to use request code 101; receiveResult later delivers the result
		// by matching this intent.
		assertEquals(101, pick.requestCode);
		assertTrue(MyApplication.isAddingPage);
		// Wrapping both sides in File normalises separators, so a trailing slash in either path
		// cannot fail the match.
		assertEquals(doc.getPath(), new File(MyApplication.currentFolderPath).getPath());

		// The picked page is 320 x 400, and the next checks expect it loaded at that full size.
		File picked = LibImgFunTest.jpeg(LibImgFunTest.page(320, 400, 1, LibImgFunTest.QUAD), "picked.jpg");
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(320, MyApplication.currentBitmap.getWidth());
		assertEquals(400, MyApplication.currentBitmap.getHeight());
		assertEquals(DetectPDFActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
	}
}
