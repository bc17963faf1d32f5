package com.obmeren.fastscanner.easyscanner.easycamscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.PdfConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainListTest {

	@Before
	public void clean() {
		AppUtils.deleteRecursively(new File(AppUtils.rootDir));
		MyApplication.needsRefresh = false;
		MyApplication.currentBitmap = null;
		MyApplication.isAddingPage = false;
	}

	// A page JPEG of one colour in documentsDir/doc/name.
	static void page(String doc, String name, int color) throws Exception {
		File dir = new File(AppUtils.documentsDir + doc);
		dir.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	// "Alpha": 2 pages (index 000 red A5, index 001 blue A4), "beta": 1 green page.
	static void twoDocuments() throws Exception {
		page("Alpha", "202103051010101001.jpg", Color.BLUE);
		page("Alpha", "202103051010104000.jpg", Color.RED);
		page("beta", "202001021212121000.jpg", Color.GREEN);
	}

	static List<String> names() {
		return names(MainActivity.folderList);
	}

	static List<String> names(List entries) {
		List<String> names = new ArrayList<>();
		for (Object entry : entries) names.add(((DocumentEntry) entry).getName());
		return names;
	}

	static void menu(MainActivity activity, int item) {
		activity.findViewById(R.id.main_setlist).performClick();
		activity.menuPopup.getContentView().findViewById(item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static boolean showsRed(ImageView view) {
		Drawable drawable = view.getDrawable();
		if (!(drawable instanceof BitmapDrawable)) return false;
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
	}

	@Test
	public void documentsShowInGridAndListAndTheViewTypeIsKept() throws Exception {
		twoDocuments();
		MainActivity activity = MainScreen.open();
		AdapterView grid = (AdapterView) activity.findViewById(R.id.main_grid);
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals(Arrays.asList("Alpha", "2021-03-05", "2 pages"), Arrays.asList(text(cell, R.id.tvGriditemFolderName),
				text(cell, R.id.tvGriditem_time), text(cell, R.id.tvGriditemNumerOfPage)));
		assertEquals("1 page", text(grid.getAdapter().getView(1, null, grid), R.id.tvGriditemNumerOfPage));
		// the thumbnail is the document's first page by page index (red)
		EditPDFTest.waitFor(() -> showsRed((ImageView) cell.findViewById(R.id.ivGriditemImageThumb)));

		menu(activity, R.id.mainviewlist);
		assertEquals(1, activity.getSharedPreferences(PdfConfig.prefName, 0).getInt("list_type", -1));
		AdapterView list = (AdapterView) activity.findViewById(R.id.main_list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Alpha", text(row, R.id.listitem_name));
		assertEquals("2 pages  2021-03-05", text(row, R.id.listitem_other));
		EditPDFTest.waitFor(() -> showsRed((ImageView) row.findViewById(R.id.listitem_image)));

		activity.loadFolders(); // a reload keeps the stored list view
		assertNotNull(activity.findViewById(R.id.main_list));
		menu(activity, R.id.mainviewgrid);
		assertNull(activity.findViewById(R.id.main_list));
		assertEquals(2, ((AdapterView) activity.findViewById(R.id.main_grid)).getAdapter().getCount());
		assertEquals(0, activity.getSharedPreferences(PdfConfig.prefName, 0).getInt("list_type", -1));
	}

	@Test
	public void sortsByNameAndByTimeAndAReloadKeepsTheOrder() throws Exception {
		// dates in another order than the names
		page("New Document(10)", "202307211212121000.jpg", Color.GRAY);
		page("beta", "201901101212121000.jpg", Color.GRAY);
		page("New Document(9)", "202105031212121000.jpg", Color.GRAY);
		page("Alpha", "202002141212121000.jpg", Color.GRAY);
		MainActivity activity = MainScreen.open();
		// by name: case ignored, default names by their number
		List<String> byName = Arrays.asList("Alpha", "beta", "New Document(9)", "New Document(10)");
		assertEquals(byName, names());
		menu(activity, R.id.mainorder2);
		// by time: newest first
		List<String> byTime = Arrays.asList("New Document(10)", "New Document(9)", "Alpha", "beta");
		assertEquals(byTime, names());
		assertEquals(1, activity.getSharedPreferences(PdfConfig.prefName, 0).getInt("sort_type", -1));
		activity.loadFolders();
		assertEquals(byTime, names());
		menu(activity, R.id.mainorder1);
		assertEquals(byName, names());
		activity.loadFolders();
		assertEquals(byName, names());
	}

	@Test
	public void searchFiltersByNameAndBackRestoresTheList() throws Exception {
		twoDocuments();
		MainActivity activity = MainScreen.open();
		activity.findViewById(R.id.main_search).performClick();
		((EditText) activity.findViewById(R.id.search_text)).setText("ALP");
		assertEquals(Arrays.asList("Alpha"), names());
		assertEquals(1, ((AdapterView) activity.findViewById(R.id.main_grid)).getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.clearSearchButton.getVisibility());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.asList("Alpha", "beta"), names());
		assertFalse(activity.inSearchMode);
		assertEquals(View.GONE, activity.findViewById(R.id.search_relative).getVisibility());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void onResumeRefreshesOnlyWhenNeedsRefreshIsSet() throws Exception {
		twoDocuments();
		MainActivity activity = MainScreen.open();
		activity.findViewById(R.id.main_search).performClick();
		((EditText) activity.findViewById(R.id.search_text)).setText("beta");
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
		assertEquals(Arrays.asList("beta"), names());
		MyApplication.needsRefresh = true; // as a page deletion elsewhere sets it
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
		assertEquals(Arrays.asList("Alpha", "beta"), names());
		assertFalse(MyApplication.needsRefresh);
	}

	@Test
	public void galleryPickReachesTheCropScreen() throws Exception {
		MainActivity activity = MainScreen.open();
		ShadowActivity shadow = shadowOf(activity);
		MyApplication.isAddingPage = true; // left over from adding a page to a document
		activity.findViewById(R.id.ivMainGallery).performClick();
		assertFalse(MyApplication.isAddingPage);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		shadow.getNextStartedActivity();

		shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());
		assertNull(MyApplication.currentBitmap);

		File image = new File(AppUtils.tempDir, "picked.jpg");
		Bitmap bitmap = Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(image)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		assertEquals(80, MyApplication.currentBitmap.getWidth());
		assertEquals(50, MyApplication.currentBitmap.getHeight());
		assertEquals(DetectPDFActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}
}
