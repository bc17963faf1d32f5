/*
 * Tests the enhance screen: straightening the cropped page from DetectPDFTest.PAGE, applying the
 * stored rotation, the colour, grey and black-and-white buttons, and saving into an open document.
 * effect() supplies the drawn page and the crop points, then settle() waits until the progress
 * dialog closes, since processing runs on a worker thread and ends through a handler. awaitStart
 * polls for a started activity because saving also finishes asynchronously. The save test needs
 * its order: the editor's gallery click first sets the adding mode and folder, then the page size
 * is set, then the enhance screen opens.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.PdfConfig;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The enhance screen: the cropped page straightened (and turned), colour, gray, black-and-white strengths, save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectPDFTest {

	@Before
	public void setUp() {
		AppUtils.deleteRecursively(new File(AppUtils.rootDir));
		// These static values persist across tests and would otherwise leak a turn, page size or
		// adding mode.
		MyApplication.rotation = 0;
		MyApplication.pageSizeIndex = 0;
		MyApplication.isAddingPage = false;
	}

	/** Opens the enhance screen on the drawn 640 x 800 page with the crop screen's points, and runs its first pass. */
	static EffectPDFActivity effect() throws Exception {
		MyApplication.currentBitmap = LibImgFunTest.page(640, 800, 2, LibImgFunTest.QUAD);
		// The "data" extra carries the same picture-pixel points the crop screen sends.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EffectPDFActivity.class).putExtra("data", DetectPDFTest.PAGE);
		return settle(Robolectric.buildActivity(EffectPDFActivity.class, intent).setup().get());
	}

	/** Lets the screen's worker thread and handler come to rest (its progress dialog closed). */
	static EffectPDFActivity settle(EffectPDFActivity activity) throws Exception {
		EditPDFTest.waitFor(() -> !activity.progressDialog.isShowing());
		return activity;
	}

	static Intent awaitStart(Activity activity) throws Exception {
		// Peeking leaves the intent in place so the following get returns it.
		EditPDFTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	static void assertStraightPage(Bitmap page) {
		// the 640 x 800 picture's page, straightened: 560 x 644
		assertEquals(560, page.getWidth(), 6);
		assertEquals(644, page.getHeight(), 6);
	}

	@Test
	public void straightensAndTurnsThePage() throws Exception {
		MyApplication.rotation = 90;
		EffectPDFActivity activity = effect();
		Bitmap turned = BitmapFactory.decodeFile(activity.outputPath);
		Matrix back = new Matrix();
		// Turning the saved file back by -90 degrees lets it be compared with the upright page.
		back.postRotate(-90);
		Bitmap upright = Bitmap.createBitmap(turned, 0, 0, turned.getWidth(), turned.getHeight(), back, true);
		assertStraightPage(upright);
		LibImgFunTest.assertUprightPage(upright);
		// The working bitmap is already turned, so its width matches the turned file's.
		assertEquals(turned.getWidth(), activity.sourceBitmap.getWidth());
		// The preview must show the effect bitmap object itself.
		assertSame(activity.effectBitmap, ((FastBitmapDrawable) activity.previewView.getDrawable()).getBitmap());
	}

	@Test
	public void colourGrayAndTheFiveStrengths() throws Exception {
		EffectPDFActivity activity = effect();
		int w = activity.sourceBitmap.getWidth(), h = activity.sourceBitmap.getHeight();
		int[] buttons = { R.id.ivProcessColor, R.id.ivProcessGray, R.id.ivProcessBw, R.id.ivBw1, R.id.ivBw2, R.id.ivBw3, R.id.ivBw4, R.id.ivBw5 };
		// Colour, grey and black-and-white all leave strength index 2; ivBw1 to ivBw5 select 0 to
		// 4.
		int[] strengths = { 2, 2, 2, 0, 1, 2, 3, 4 };
		for (int i = 0; i < buttons.length; i++) {
			Bitmap before = activity.sourceBitmap;
			activity.findViewById(buttons[i]).performClick();
			settle(activity);
			// Each click must produce a new bitmap of the same size.
			assertNotSame(before, activity.sourceBitmap);
			assertEquals(w, activity.sourceBitmap.getWidth());
			assertEquals(h, activity.sourceBitmap.getHeight());
			assertEquals(strengths[i], activity.selectedEffect);
			// The strength row is hidden for colour and grey (i < 2) and shown from
			// black-and-white on.
			assertEquals(i < 2 ? View.GONE : View.VISIBLE, activity.findViewById(R.id.llForBwEffects).getVisibility());
		}
		// a failing strength 4 stays on strength 4 (it doesn't fall through into 5)
		ImageLoader.getInstance().destroy();
		try {
			activity.findViewById(R.id.ivBw4).performClick();
			// Index 3 is strength 4, and the highlighted view stays on its button.
			assertEquals(3, activity.selectedEffect);
			assertSame(activity.findViewById(R.id.ivBw4), activity.selectedView);
		} finally {
			// Re-initialising in finally keeps the shared loader working for later tests even if
			// an assertion fails.
			MyApplication.initImageLoader(activity);
		}
	}

	@Test
	public void savedPageIsAddedToTheOpenDocument() throws Exception {
		File doc = new File(AppUtils.documentsDir + "Doc");
		doc.mkdirs();
		// The existing page is named with size digit 1 and index 000; the 0.2 factor keeps it
		// small.
		LibImgFunTest.jpeg(LibImgFunTest.page(64, 80, 0.2f, LibImgFunTest.QUAD), "p.jpg").renameTo(new File(doc, "202401020304051000.jpg"));
		RuntimeEnvironment.getApplication().getSharedPreferences(PdfConfig.prefName, Context.MODE_PRIVATE).edit().putString("folder_path", "Doc").commit();
		MainActivity.folderList = new ArrayList(Arrays.asList(new DocumentEntry("Doc", "2024-01-02", 1, "202401020304051000.jpg", false)));
		MyApplication.currentFolderIndex = 0;
		EditPDFActivity edit = Robolectric.buildActivity(EditPDFActivity.class).setup().get();
		edit.findViewById(R.id.rlTakePhotoGallery).performClick();
		// Consumes the pick intent; the click itself set the adding mode and folder that the save
		// needs.
		shadowOf(edit).getNextStartedActivity();
		// the crop screen's page size
		MyApplication.pageSizeIndex = 2;

		EffectPDFActivity activity = effect();
		activity.findViewById(R.id.ivSave).performClick();
		Intent intent = awaitStart(activity);
		assertEquals(EditPDFActivity.class.getName(), intent.getComponent().getClassName());
		// The new name keeps the existing page's 14 date digits, then size digit 2 from
		// pageSizeIndex and the next index 001.
		File added = new File(doc, "202401020304052001.jpg");
		assertEquals(2, doc.list().length);
		assertStraightPage(BitmapFactory.decodeFile(added.getPath()));

		EditPDFActivity shown = Robolectric.buildActivity(EditPDFActivity.class, intent).setup().get();
		// The static list must hold both pages in index order.
		assertEquals(Arrays.asList(new File(doc, "202401020304051000.jpg").getPath(), added.getPath()), EditPDFActivity.photoPaths);
		// The pager opens on the added page, index 1.
		assertEquals(1, shown.previewPager.getCurrentItem());
		assertEquals(2, ((DocumentEntry) MainActivity.folderList.get(0)).getPageCount());
		assertTrue(MyApplication.needsRefresh);
	}
}
