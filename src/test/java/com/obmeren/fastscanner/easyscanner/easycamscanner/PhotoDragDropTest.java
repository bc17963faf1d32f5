package com.obmeren.fastscanner.easyscanner.easycamscanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obmeren.fastscanner.easyscanner.easycamscanner.customviews.DragGridView;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDragDropTest {

	@Before
	public void setUp() throws Exception {
		EditPDFTest.reset();
	}

	/**
	 * Touches the centre of `at`, in coordinates relative to `view`. Example: grid at (0,100) and
	 * a 40x40 cell at (50,150) give (70,70). Down time and event time are both now.
	 */
	static void touch(View view, int action, View at) {
		int[] grid = new int[2], cell = new int[2];
		view.getLocationOnScreen(grid);
		at.getLocationOnScreen(cell);
		float x = cell[0] - grid[0] + at.getWidth() / 2f, y = cell[1] - grid[1] + at.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void moveLastPageFirstDeleteOneAndSave() throws Exception {
		// "A" sorts before "Doc", so Doc is at position 1 of the main grid.
		EditPDFTest.page("A", "1000", 30, 30);
		// Widths 40, 41 and 42 tell the pages apart after the files are renamed.
		File p0 = EditPDFTest.page("Doc", "1000", 40, 60), p1 = EditPDFTest.page("Doc", "1001", 41, 61), p2 = EditPDFTest.page("Doc", "1002", 42, 62);

		// Open the document from the main list (A, Doc by name).
		MainActivity main = MainScreen.open();
		GridView mainGrid = main.findViewById(R.id.main_grid);
		mainGrid.performItemClick(mainGrid.getChildAt(1), 1, 1);
		Intent editIntent = shadowOf(main).getNextStartedActivity();
		ActivityController<EditPDFActivity> editController = Robolectric.buildActivity(EditPDFActivity.class, editIntent).setup();
		EditPDFActivity edit = editController.get();

		edit.findViewById(R.id.ivPictureList).performClick();
		Intent listIntent = shadowOf(edit).getNextStartedActivity();
		ListPhotoDragDropActivity list = Robolectric.buildActivity(ListPhotoDragDropActivity.class, listIntent).setup().get();
		// Lets the grid lay out its cells before they are counted or touched.
		shadowOf(Looper.getMainLooper()).idle();
		DragGridView grid = list.findViewById(R.id.dragdrop_grid);
		assertEquals(3, grid.getChildCount());

		// Drag the last page onto the first cell.
		touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(2));
		// The long click on the photo starts the drag. The DOWN just before it gives the grid the
		// point the drag starts from.
		grid.getChildAt(2).findViewById(R.id.listphoto_photo).performLongClick();
		touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(0));
		// Runs the drag's posted work before the finger is lifted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(p2.getPath(), p0.getPath(), p1.getPath()), ListPhotoDragDropActivity.imagePaths);

		// Delete the page now second (the old first page), then save.
		grid.getChildAt(1).findViewById(R.id.listphoto_delete).performClick();
		list.findViewById(R.id.dragdrop_save).performClick();
		EditPDFTest.waitFor(list::isFinishing);

		// Two page files, renumbered in the new order.
		String[] names = new File(AppUtils.documentsDir + "Doc").list();
		Arrays.sort(names);
		// The saved pages are renumbered from 1000 in grid order, and only two are left.
		assertArrayEquals(new String[] { "202401020304051000.jpg", "202401020304051001.jpg" }, names);
		File first = new File(AppUtils.documentsDir + "Doc", names[0]), second = new File(AppUtils.documentsDir + "Doc", names[1]);
		// Width 42 first and 41 second show the old third page now leads; the page with width 40
		// was deleted.
		assertEquals(42, EditPDFTest.bounds(first).outWidth);
		assertEquals(41, EditPDFTest.bounds(second).outWidth);

		// The editor reloads them in that order.
		shadowOf(edit).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals(Arrays.asList(first.getPath(), second.getPath()), EditPDFActivity.photoPaths);
		assertEquals("1/2", ((TextView) edit.findViewById(R.id.tvPagenum)).getText().toString());

		// The main list shows the document with two pages and the new first page as its thumbnail.
		assertTrue(MyApplication.needsRefresh);
		// needsRefresh makes onResume reload folderList from storage.
		main.onResume();
		DocumentEntry doc = (DocumentEntry) MainActivity.folderList.get(1);
		assertEquals(names[0], doc.getThumbnail());
		// Document A is untouched and still has one page.
		assertEquals(1, ((DocumentEntry) MainActivity.folderList.get(0)).getPageCount());
		View cell = main.gridAdapter.getView(1, null, mainGrid);
		assertEquals("2 pages", ((TextView) cell.findViewById(R.id.tvGriditemNumerOfPage)).getText().toString());
	}

	@Test
	public void deletingEveryPageRemovesTheDocument() throws Exception {
		File p0 = EditPDFTest.page("Doc", "1000", 40, 60);
		// The list is filled directly instead of through the main screen. "Doc" is at index 1 to
		// match currentFolderIndex.
		MainActivity.folderList.add(new DocumentEntry("Other", "2024-01-01", 1, "x", false));
		MainActivity.folderList.add(new DocumentEntry("Doc", "2024-01-02", 1, p0.getName(), false));
		MyApplication.currentFolderIndex = 1;
		Intent intent = new Intent().putExtra("photo_path", p0.getParent())
				.putStringArrayListExtra("mlist", new ArrayList<>(Arrays.asList(p0.getPath())));
		ListPhotoDragDropActivity list = Robolectric.buildActivity(ListPhotoDragDropActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		DragGridView grid = list.findViewById(R.id.dragdrop_grid);
		grid.getChildAt(0).findViewById(R.id.listphoto_delete).performClick();
		list.findViewById(R.id.dragdrop_save).performClick();
		EditPDFTest.waitFor(list::isFinishing);
		// Deleting the only page removes the folder and its list entry, and the screen returns to
		// MainActivity.
		assertFalse(p0.getParentFile().exists());
		assertEquals(1, MainActivity.folderList.size());
		assertEquals("Other", ((DocumentEntry) MainActivity.folderList.get(0)).getName());
		assertTrue(MyApplication.needsRefresh);
		assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}
}
