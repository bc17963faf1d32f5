/*
 * Tests the crop screen: corner detection in the background, dragging a corner, the whole-image
 * toggle, the page size dialog, rotation and the next button. detect() alternates idling the main
 * looper with 100 ms sleeps, for at most 100 rounds or about ten seconds, until the overlay exists
 * or the activity is finishing. The overlay's points are in fitted screen coordinates, while PAGE
 * and the "data" extra are in picture pixels; atPictureScale converts by dividing by
 * activity.scale. setUp resets the static rotation and page size index that earlier tests change.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.PdfConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The crop screen: corners found in the background, dragged, rotated, whole image, page size, next. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetectPDFTest {

	// the drawn page at the picture's scale (640 x 800, twice the 320-wide detection scale)
	static final int[] PAGE = new int[8];
	static {
		// Doubling each coordinate matches pictures drawn by LibImgFunTest.page(640, 800, 2,
		// QUAD).
		for (int i = 0; i < 8; i++) PAGE[i] = LibImgFunTest.QUAD[i] * 2;
	}

	@Before
	public void setUp() {
		AppUtils.deleteRecursively(new File(AppUtils.rootDir));
		MyApplication.rotation = 0;
		MyApplication.pageSizeIndex = 0;
	}

	/** Starts the crop screen on the picture and lets detection run to its end (the overlay shown, or the screen finished). */
	static DetectPDFActivity detect(Bitmap picture) throws Exception {
		MyApplication.currentBitmap = picture;
		DetectPDFActivity activity = Robolectric.buildActivity(DetectPDFActivity.class).setup().get();
		// Stops early on either outcome; a null picture finishes the screen without ever creating
		// an overlay.
		for (int i = 0; i < 100 && activity.cropOverlay == null && !activity.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Idling runs the handler's posts and the sleep gives the worker thread time to
			// finish.
			Thread.sleep(100);
		}
		return activity;
	}

	static int[] atPictureScale(DetectPDFActivity activity) {
		int[] points = activity.cropOverlay.getPoint();
		// Rounds after dividing; for example screen x 150 at scale 0.5 becomes picture x 300.
		for (int i = 0; i < 8; i++) points[i] = Math.round(points[i] / activity.scale);
		return points;
	}

	static Intent next(DetectPDFActivity activity) {
		activity.findViewById(R.id.ivSave).performClick();
		// Returns null when the click started nothing, which the no-outline test relies on.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void foundCornersGoOnToTheEffectScreen() throws Exception {
		DetectPDFActivity activity = detect(LibImgFunTest.page(640, 800, 2, LibImgFunTest.QUAD));
		assertFalse(activity.loadingDialog.isShowing());
		// Detection is allowed 8 pixels of error per coordinate.
		LibImgFunTest.assertNear(PAGE, atPictureScale(activity), 8);

		Intent intent = next(activity);
		assertEquals(EffectPDFActivity.class.getName(), intent.getComponent().getClassName());
		LibImgFunTest.assertNear(PAGE, intent.getIntArrayExtra("data"), 8);
		assertEquals(0, MyApplication.rotation);
	}

	@Test
	public void dragWholeImageRotateAndPageSize() throws Exception {
		DetectPDFActivity activity = detect(LibImgFunTest.page(640, 800, 2, LibImgFunTest.QUAD));
		int[] found = activity.cropOverlay.getPoint();
		// drag the top-left corner by (10, 15) on the screen
		long t = SystemClock.uptimeMillis();
		// The touch lands 2 pixels inside the corner so it grabs the handle; the move adds (10,
		// 15) to that start point.
		activity.cropOverlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, found[0] + 2, found[1] + 2, 0));
		activity.cropOverlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, found[0] + 12, found[1] + 17, 0));
		activity.cropOverlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, found[0] + 12, found[1] + 17, 0));
		int[] dragged = activity.cropOverlay.getPoint();
		// The corner moves by the touch's delta, not to the touch position, so it ends at found +
		// (10, 15), not found + (12, 17).
		assertEquals(found[0] + 10, dragged[0]);
		assertEquals(found[1] + 15, dragged[1]);
		for (int i = 2; i < 8; i++) assertEquals(found[i], dragged[i]);

		// whole image, then back to the found outline
		activity.findViewById(R.id.ivCropSelectorFull).performClick();
		// Whole image means the fitted bitmap's four corners in the overlay's order: top-left,
		// top-right, bottom-right, bottom-left.
		int w = activity.fittedBitmap.getWidth(), h = activity.fittedBitmap.getHeight();
		assertArrayEquals(new int[] { 0, 0, w, 0, w, h, 0, h }, activity.cropOverlay.getPoint());
		// A second click toggles back to the detected points.
		activity.findViewById(R.id.ivCropSelectorFull).performClick();
		assertArrayEquals(found, activity.cropOverlay.getPoint());

		activity.findViewById(R.id.tvPageSize).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView sizes = (ListView) dialog.findViewById(R.id.pagesize_list);
		// Position 2 is expected to select Legal, store index 2 and close the dialog.
		sizes.performItemClick(null, 2, 2);
		assertEquals(2, MyApplication.pageSizeIndex);
		assertEquals("Legal", ((TextView) activity.findViewById(R.id.tvPageSize)).getText().toString());
		assertFalse(dialog.isShowing());

		// Five quarter turns total 450 degrees, which wraps to the 90 checked below; the looper
		// idles after each so every turn's posted work completes.
		for (int i = 0; i < 5; i++) {
			activity.findViewById(R.id.ivRotate).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent intent = next(activity);
		assertEquals(90, MyApplication.rotation);
		// The points stay in the unturned picture's coordinates; the turn travels separately in
		// MyApplication.rotation.
		LibImgFunTest.assertNear(PAGE, intent.getIntArrayExtra("data"), 8);
	}

	@Test
	public void noOutlineTakesTheWholeImageAndClicksWaitForDetection() throws Exception {
		// A stored page size of 3 must win over the index 0 that setUp left.
		RuntimeEnvironment.getApplication().getSharedPreferences(PdfConfig.prefName, Context.MODE_PRIVATE).edit().putInt("pagesize", 3).commit();
		Bitmap plain = Bitmap.createBitmap(640, 800, Bitmap.Config.ARGB_8888);
		// A single flat grey leaves no edges for detection to find.
		plain.eraseColor(0xFF202020);
		MyApplication.currentBitmap = plain;
		DetectPDFActivity activity = Robolectric.buildActivity(DetectPDFActivity.class).setup().get();
		// the settings' page size is the first choice
		assertEquals(3, MyApplication.pageSizeIndex);
		assertEquals("A3", ((TextView) activity.findViewById(R.id.tvPageSize)).getText().toString());
		// Waits up to a second for the worker to start, then presses next while it runs; no looper
		// idle happens, so nothing is posted yet and no screen may start.
		for (int i = 0; i < 50 && !activity.detectionRunning; i++) Thread.sleep(20);
		assertNull(next(activity));

		// With no outline found, the whole 640 x 800 picture is expected within 2 pixels.
		activity = detect(plain);
		LibImgFunTest.assertNear(new int[] { 0, 0, 640, 0, 640, 800, 0, 800 }, atPictureScale(activity), 2);
		// no picture: the screen closes
		assertTrue(detect(null).isFinishing());
	}
}
