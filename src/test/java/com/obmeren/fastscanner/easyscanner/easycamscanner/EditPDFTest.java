/*
 * Tests the document editor: paging, rotating and deleting pages, adding a page through the
 * camera, saving to PDF through the quality dialog, sharing, per-page sizes and order, and
 * deleting the last page. Its static helpers are used by the other tests in this package. reset()
 * clears storage, the cached PreferenceStore, MyApplication's flags and MainActivity.folderList.
 * page() writes JPEG pages whose names carry a size digit and an index. open() puts another
 * document ahead of the opened one, so the tests can check that only the open entry changes.
 * waitFor() idles the main looper and sleeps up to 300 times 20 ms, then fails if the condition
 * still does not hold.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.PreferenceStore;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Random;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPDFTest {

	// Shared by the tests of this package: a clean storage and app state, pages, and waiting.
	static void reset() throws Exception {
		AppUtils.deleteRecursively(new File(AppUtils.rootDir));
		new File(AppUtils.documentsDir).mkdirs();
		new File(AppUtils.tempDir).mkdirs();
		// Clears the static cached store by reflection, so the next lookup builds a new one over
		// the freshly wiped preferences.
		Field instance = PreferenceStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		MyApplication.needsRefresh = MyApplication.pageAdded = MyApplication.pageSelected = false;
		MyApplication.isAddingPage = MyApplication.pageOrderChanged = false;
		MyApplication.heightOffset = 0;
		MainActivity.folderList = new ArrayList();
	}

	/** Writes a noisy w x h JPEG page; the page name is 14 date digits, the size digit and the index. */
	static File page(String doc, String sizeDigitAndIndex, int w, int h) throws Exception {
		// For example, doc "Doc" and "1000" give Doc/202401020304051000.jpg: size digit 1, index
		// 000.
		File file = new File(AppUtils.documentsDir + doc, "20240102030405" + sizeDigitAndIndex + ".jpg");
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Seeding with the size gives the same noise each run for the same dimensions; random red
		// keeps the JPEG from shrinking to almost nothing, so quality settings change file lengths
		// measurably.
		Random random = new Random(w * 31 + h);
		for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) bitmap.setPixel(x, y, Color.rgb(random.nextInt(256), x % 256, y % 256));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file;
	}

	static PreferenceStore prefs() {
		return new PreferenceStore(RuntimeEnvironment.getApplication(), PdfConfig.prefName, Context.MODE_PRIVATE);
	}

	/** The main list holds another document first and this one second, which MainActivity's click opened. */
	static EditPDFActivity open(String doc, int pages, String thumbnail) {
		// The "Other" entry at index 0 with one page lets tests check it stays untouched.
		MainActivity.folderList.add(new DocumentEntry("Other", "2024-01-01", 1, "x", false));
		MainActivity.folderList.add(new DocumentEntry(doc, "2024-01-02", pages, thumbnail, false));
		MyApplication.currentFolderIndex = 1;
		MyApplication.currentFolderName = doc;
		// The editor reads the open folder from the folder_path preference.
		prefs().putString("folder_path", doc);
		return Robolectric.buildActivity(EditPDFActivity.class).setup().get();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One last idle runs anything posted in the final round before the condition is asserted.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	static DocumentEntry entry() {
		return (DocumentEntry) MainActivity.folderList.get(1);
	}

	static BitmapFactory.Options bounds(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decoding only the bounds fills outWidth and outHeight without loading pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		return options;
	}

	@Before
	public void setUp() throws Exception {
		reset();
	}

	@Test
	public void swipeRotateDeleteAndAddPages() throws Exception {
		File p0 = page("Doc", "1000", 40, 60), p1 = page("Doc", "1001", 41, 61), p2 = page("Doc", "1002", 42, 62);
		EditPDFActivity activity = open("Doc", 3, p0.getName());
		TextView counter = activity.findViewById(R.id.tvPagenum);
		// The counter reads current page over page count.
		assertEquals("1/3", counter.getText().toString());
		assertEquals("Doc", ((TextView) activity.findViewById(R.id.tvDocName)).getText().toString());

		activity.previewPager.setCurrentItem(1);
		assertEquals("2/3", counter.getText().toString());

		// Rotate turns the second page's file a quarter turn.
		activity.findViewById(R.id.rlRotate).performClick();
		// Both the busy flag and the progress dialog must clear before the file is checked.
		waitFor(() -> !activity.isBusy && !activity.progressDialog.isShowing());
		// The 41 x 61 page comes back 61 x 41 after the quarter turn.
		assertEquals(61, bounds(p1).outWidth);
		assertEquals(41, bounds(p1).outHeight);
		// A page that no longer decodes ends the rotation too, leaving the file as it was.
		try (FileOutputStream out = new FileOutputStream(p1)) {
			out.write("not a picture".getBytes());
		}
		activity.findViewById(R.id.rlRotate).performClick();
		waitFor(() -> !activity.isBusy && !activity.progressDialog.isShowing());
		// "not a picture" is 13 bytes, so an unchanged length shows the file was not rewritten.
		assertEquals(13, p1.length());

		// Delete the second page: its file goes, the open entry (not the first) gets the new count.
		activity.findViewById(R.id.rlDelete).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// In this delete dialog the negative button is the one that confirms.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(p1.exists());
		assertTrue(p0.exists() && p2.exists());
		assertEquals(2, entry().getPageCount());
		// The thumbnail keeps the first page's name because the first page remains.
		assertEquals(p0.getName(), entry().getThumbnail());
		assertEquals(1, ((DocumentEntry) MainActivity.folderList.get(0)).getPageCount());
		assertTrue(MyApplication.needsRefresh);
		assertEquals("1/2", counter.getText().toString());

		// Add a page with the camera: the capture flow is told to add to this folder.
		MyApplication.needsRefresh = false;
		activity.findViewById(R.id.rlTakephotoCamera).performClick();
		assertTrue(MyApplication.isAddingPage);
		assertEquals(new File(AppUtils.documentsDir + "Doc").getPath(), new File(MyApplication.currentFolderPath).getPath());
		assertEquals(CameraPreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The saved page comes back (EffectPdfHandler sets pageAdded and starts the editor again).
		page("Doc", "1003", 43, 63);
		// Simulates returning from the capture flow; the new editor is expected to raise the count
		// from 2 to 3, set needsRefresh, clear pageAdded and show the last page.
		MyApplication.pageAdded = true;
		EditPDFActivity again = Robolectric.buildActivity(EditPDFActivity.class).setup().get();
		assertEquals(3, entry().getPageCount());
		assertTrue(MyApplication.needsRefresh);
		assertFalse(MyApplication.pageAdded);
		assertEquals("3/3", ((TextView) again.findViewById(R.id.tvPagenum)).getText().toString());
	}

	@Test
	public void saveAsksQualityUnlessTickedThenShares() throws Exception {
		page("Doc", "1000", 40, 60);
		page("Doc", "1001", 40, 60);
		EditPDFActivity activity = open("Doc", 2, "x");
		File pdf = new File(AppUtils.rootDir + "Doc.pdf");

		// Share before any save asks to save first.
		activity.findViewById(R.id.rlShare).performClick();
		assertNotNull(activity.dialog);
		assertTrue(activity.dialog.isShowing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		activity.dialog.dismiss();

		// Save shows the quality dialog; its OK converts. Untouched with nothing stored, it shows 70%
		// and gives the PDF of 70% dragged on the bar, smaller than at 100%.
		int[] positions = { -1, 9, 6 };
		long[] lengths = new long[positions.length];
		for (int i = 0; i < positions.length; i++) {
			// Closes the previous round's result dialog before saving again.
			if (activity.dialog != null) activity.dialog.dismiss();
			activity.findViewById(R.id.rlSave).performClick();
			AlertDialog quality = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			CheckBox dontShow = quality.findViewById(R.id.quality_show_dialog_cb);
			assertFalse(dontShow.isChecked());
			if (positions[i] < 0) {
				assertEquals("70% (Low Compression)", ((TextView) quality.findViewById(R.id.current_quality_value_tv)).getText().toString());
			} else {
				SeekBar bar = quality.findViewById(R.id.quality_pdf_value_sb);
				bar.setProgress(positions[i]);
				// setProgress does not fire the stop-tracking event, so the listener is called as
				// if the user released the bar.
				shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
			}
			// Only the last round ticks "don't show", so each earlier round still gets the dialog
			// with the box unticked.
			dontShow.setChecked(i == positions.length - 1);
			quality.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			// The result dialog appears only once conversion has finished.
			waitFor(() -> activity.dialog != null && activity.dialog.isShowing());
			assertEquals(activity.getString(R.string.successful), shadowOf(activity.dialog).getTitle().toString());
			// Each JPEG page becomes one PDF page.
			assertEquals(2, new PdfReader(pdf.getPath()).getNumberOfPages());
			lengths[i] = pdf.length();
		}
		// The untouched default and progress 6 must give lengths within 64 bytes of each other.
		assertEquals(lengths[2], lengths[0], 64);
		// For example, a default of 10000 bytes requires more than 15000 at progress 9.
		assertTrue(lengths[0] * 3 / 2 < lengths[1]);

		// "Don't show again" ticked: the next save converts at once.
		activity.dialog.dismiss();
		pdf.delete();
		activity.findViewById(R.id.rlSave).performClick();
		// With "don't show" stored, the progress dialog is the newest dialog, meaning no quality
		// dialog appeared.
		assertTrue(ShadowDialog.getLatestDialog() == activity.progressDialog);
		waitFor(() -> activity.dialog.isShowing());
		assertTrue(pdf.exists());

		// The result dialog's share sends the PDF.
		activity.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The share goes through a chooser whose wrapped ACTION_SEND intent carries the PDF's file
		// Uri as EXTRA_STREAM.
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(pdf), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void exportPageSizesOrderAndQuality() throws Exception {
		// Page size digits 0..5 in an order different from the name's index order.
		int[] digits = { 3, 0, 5, 1, 4, 2 };
		// Names end in the size digit then index 00i, such as 3000, 0001 and 5002; a plain sort of
		// whole names would put 0001 first, but pages are expected in index order.
		for (int i = 0; i < digits.length; i++) page("Doc", digits[i] + "00" + i, 120, 160);
		EditPDFActivity activity = open("Doc", 6, "x");
		// Indexed by size digit: 0 Letter, 1 A4, 2 Legal, 3 A3, 4 A5, 5 a 241 x 156 point page.
		Rectangle[] sizes = { PageSize.LETTER, PageSize.A4, PageSize.LEGAL, PageSize.A3, PageSize.A5, new Rectangle(241f, 156f) };
		File pdf = new File(AppUtils.rootDir + "Doc.pdf");
		// A stale file in the temp folder is cleared before the merge.
		new FileOutputStream(AppUtils.tempDir + "20240101000000x999.pdf").close();

		long[] lengths = new long[3];
		int[] qualities = { 10, 100, 500 };
		for (int q = 0; q < qualities.length; q++) {
			// Writing the quality setting directly skips the dialog; 500 is out of range on
			// purpose.
			activity.settings.putInt(PdfConfig.qualityKey, qualities[q]);
			// Nulling the dialog lets waitFor notice the new result dialog.
			activity.dialog = null;
			activity.convertToPdf();
			waitFor(() -> activity.dialog != null);
			PdfReader reader = new PdfReader(pdf.getPath());
			assertEquals(6, reader.getNumberOfPages());
			for (int i = 0; i < digits.length; i++) {
				// Page i + 1 must take its size from its own digit, with a 0.01 point tolerance.
				assertEquals(sizes[digits[i]].getWidth(), reader.getPageSize(i + 1).getWidth(), 0.01);
				assertEquals(sizes[digits[i]].getHeight(), reader.getPageSize(i + 1).getHeight(), 0.01);
			}
			lengths[q] = pdf.length();
		}
		// Quality 10 must give less than half the length of quality 100.
		assertTrue(lengths[0] * 2 < lengths[1]);
		// Out of range falls back to the maximum quality.
		assertEquals(lengths[1], lengths[2], 64);
	}

	@Test
	public void deletingTheLastPageRemovesTheDocument() throws Exception {
		File p0 = page("Doc", "1000", 40, 60);
		EditPDFActivity activity = open("Doc", 1, p0.getName());
		activity.findViewById(R.id.rlDelete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the work posted by the confirm before the files and the list are checked.
		shadowOf(Looper.getMainLooper()).idle();
		// The folder itself goes, not just its last page file.
		assertFalse(p0.getParentFile().exists());
		assertEquals(1, MainActivity.folderList.size());
		assertEquals("Other", ((DocumentEntry) MainActivity.folderList.get(0)).getName());
		assertTrue(MyApplication.needsRefresh);
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Masking checks only that CLEAR_TOP is set, whatever other flags the intent has.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
