/*
 * Drives the save flow end to end: the enhance screen's save button starts SavePhotoActivity,
 * which writes the page into a folder named after the typed text, adds a one-page DocumentEntry to
 * MainActivity.folderList in name order and opens EditPDFActivity on it. The tests share static
 * state (the storage root, MyApplication fields, the folder list and its sort type), so setUp
 * wipes and resets all of it before each one. The second test covers refusals: a name whose folder
 * already exists and a name too long to create both leave the files, the list and the screen
 * unchanged.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** A finished page saved as a new document under a typed name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavePhotoTest {

	/**
	 * "Other" sorts before "Receipts", so the saved document is expected at index 1 of the list.
	 */
	DocumentEntry other = new DocumentEntry("Other", "2024-01-02", 1, "202401020304050000.jpg", false);

	@Before
	public void setUp() {
		// Clears the page and document folders left by an earlier test, so the folder and name
		// checks start from empty storage.
		AppUtils.deleteRecursively(new File(AppUtils.rootDir));
		MyApplication.rotation = 0;
		MyApplication.pageSizeIndex = 0;
		MyApplication.isAddingPage = false;
		// Wrapped in an ArrayList because the save inserts into the list; the list from
		// Arrays.asList alone is fixed-size.
		MainActivity.folderList = new ArrayList(Arrays.asList(other));
		MainActivity.sortType = 0;
	}

	@Test
	public void savesANewDocumentAndOpensIt() throws Exception {
		EffectPDFActivity effect = EffectPDFTest.effect();
		effect.findViewById(R.id.ivSave).performClick();
		Intent intent = shadowOf(effect).getNextStartedActivity();
		assertEquals(SavePhotoActivity.class.getName(), intent.getComponent().getClassName());

		// Picking row 1 of the page-size list is what puts the digit 1 after the fourteen leading
		// digits of the page file name checked below.
		SavePhotoActivity save = Robolectric.buildActivity(SavePhotoActivity.class, intent).setup().get();
		((ListView) save.findViewById(R.id.save_pagesize_list)).performItemClick(null, 1, 1);
		((EditText) save.findViewById(R.id.save_name_edit)).setText("Receipts");
		save.findViewById(R.id.save_button).performClick();
		// awaitStart returns the intent of the screen that the save opens, which must be the
		// editor.
		Intent opened = EffectPDFTest.awaitStart(save);
		assertEquals(EditPDFActivity.class.getName(), opened.getComponent().getClassName());
		// the screens behind are closed by the saved broadcast
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(effect.isFinishing());

		// The folder must hold exactly one page, named with fourteen digits followed by 1000 and
		// .jpg.
		String[] pages = new File(AppUtils.documentsDir + "Receipts").list();
		assertEquals(1, pages.length);
		assertTrue(pages[0], pages[0].matches("[0-9]{14}1000\\.jpg"));
		// the full-size page, not the preview's copy
		EffectPDFTest.assertStraightPage(BitmapFactory.decodeFile(AppUtils.documentsDir + "Receipts/" + pages[0]));
		// the list, kept in name order, holds the new one-page document as the open one
		assertEquals("Receipts", ((DocumentEntry) MainActivity.folderList.get(1)).getName());
		assertEquals(1, ((DocumentEntry) MainActivity.folderList.get(1)).getPageCount());
		// The opened document is tracked by its index in the sorted list.
		assertEquals(1, MyApplication.currentFolderIndex);

		// Building the editor from the started intent shows the document's name and loads its
		// single page path into the static photoPaths.
		EditPDFActivity edit = Robolectric.buildActivity(EditPDFActivity.class, opened).setup().get();
		assertEquals("Receipts", ((TextView) edit.findViewById(R.id.tvDocName)).getText().toString());
		assertEquals(Arrays.asList(AppUtils.documentsDir + "Receipts/" + pages[0]), EditPDFActivity.photoPaths);
	}

	@Test
	public void takenNameIsRefused() throws Exception {
		// An existing folder with the typed name; it must still be empty after the refused save.
		File taken = new File(AppUtils.documentsDir + "Taken");
		taken.mkdirs();
		// Gives the save screen a page to write without going through the enhance screen, since
		// this save screen is built with no intent.
		MyApplication.originalBitmap = MyApplication.processedBitmap = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
		SavePhotoActivity save = Robolectric.buildActivity(SavePhotoActivity.class).setup().get();
		((EditText) save.findViewById(R.id.save_name_edit)).setText("Taken");
		save.findViewById(R.id.save_button).performClick();
		// Gives the save's work time to finish before the main looper is drained, so that its
		// toast has been posted.
		Thread.sleep(700);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(save.getString(R.string.file_exists), ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[0], taken.list());
		assertNull(shadowOf(save).getNextStartedActivity());
		assertEquals(Arrays.asList(other), MainActivity.folderList);

		// A name too long for the storage fails the save: the dialog closes and the screen stays.
		((EditText) save.findViewById(R.id.save_name_edit)).setText("x".repeat(300));
		// A 300-character name cannot be created as a folder, so this save fails instead of being
		// refused as taken.
		save.findViewById(R.id.save_button).performClick();
		// The progress dialog closing marks the end of the failed save.
		EditPDFTest.waitFor(() -> !save.progressDialog.isShowing());
		// The error text is a literal rather than a string resource, so it is compared as written.
		assertEquals("Error saving file!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(save).getNextStartedActivity());
		assertEquals(Arrays.asList(other), MainActivity.folderList);
	}
}
