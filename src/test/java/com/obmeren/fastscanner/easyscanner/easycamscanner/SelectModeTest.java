/*
 * Exercises MainActivity's select mode on the two documents from MainListTest.twoDocuments, Alpha
 * and beta. Long clicks select, taps deselect, and the rename, delete and share buttons act on the
 * current selection. Before each test, open() wipes storage and opens a fresh main screen. Dialog
 * actions are checked only after press drains the main looper, and background work only after
 * waitFor sees its result, because both complete later than the click that starts them.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import static com.obmeren.fastscanner.easyscanner.easycamscanner.MainListTest.names;
import static com.obmeren.fastscanner.easyscanner.easycamscanner.EditPDFTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectModeTest {

	/**
	 * The main screen under test, rebuilt before each test.
	 */
	MainActivity activity;

	@Before
	public void open() throws Exception {
		AppUtils.deleteRecursively(new File(AppUtils.rootDir));
		MainListTest.twoDocuments();
		activity = MainScreen.open();
	}

	private static void longClick(AdapterView view, int position) {
		// Calls the long-click listener directly with no item view, and uses the position as the
		// row id too.
		view.getOnItemLongClickListener().onItemLongClick(view, null, position, position);
	}

	// dialog buttons run their listener through the main looper
	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog clickForDialog(int id) {
		// Returns the latest dialog shown, which is the one this click opened.
		activity.findViewById(id).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void selectAndRenameOneRefusingATakenName() throws Exception {
		AdapterView grid = (AdapterView) activity.findViewById(R.id.main_grid);
		// The first long click enters select mode, and rename stays available while only one
		// document is chosen.
		longClick(grid, 0);
		assertTrue(activity.inSelectMode);
		assertEquals(View.VISIBLE, activity.editButton.getVisibility());
		// A second selection shows a count of 2 and hides the rename button; clicking rename
		// anyway only shows a toast.
		longClick(grid, 1);
		assertEquals("2", activity.selectCountText.getText().toString());
		assertEquals(View.INVISIBLE, activity.editButton.getVisibility());
		activity.findViewById(R.id.mainedit).performClick();
		assertEquals(activity.getString(R.string.only_one_rename), ShadowToast.getTextOfLatestToast());
		grid.performItemClick(null, 1, 1); // a tap in select mode deselects
		assertEquals(Arrays.asList("Alpha"), names(MainActivity.selectedFolders));

		// The rename dialog opens filled with the selected document's name.
		AlertDialog dialog = clickForDialog(R.id.mainedit);
		EditText name = (EditText) dialog.findViewById(R.id.rename_edittext);
		assertEquals("Alpha", name.getText().toString());
		// "beta" is already taken, so the rename is refused and Alpha's folder keeps both of its
		// pages.
		name.setText("beta");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.file_exists), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Alpha", "beta"), names());
		assertEquals(2, new File(AppUtils.documentsDir + "Alpha").list().length);

		// A free name moves the folder: Alpha disappears and Gamma holds its two pages.
		dialog = clickForDialog(R.id.mainedit);
		((EditText) dialog.findViewById(R.id.rename_edittext)).setText("Gamma");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Gamma", "beta"), names());
		assertFalse(new File(AppUtils.documentsDir + "Alpha").exists());
		assertEquals(2, new File(AppUtils.documentsDir + "Gamma").list().length);
		// A fresh cell from the adapter shows that the adapter's data now carries the new name.
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("Gamma", ((TextView) cell.findViewById(R.id.tvGriditemFolderName)).getText().toString());
	}

	@Test
	public void deleteInTheListViewAfterConfirmOnly() throws Exception {
		// Switches the main screen to its list view, so that the selection and delete act on
		// main_list instead of the grid.
		MainListTest.menu(activity, R.id.mainviewlist);
		AdapterView list = (AdapterView) activity.findViewById(R.id.main_list);
		longClick(list, 0);
		assertTrue(MainActivity.selectedFolders.contains(MainActivity.folderList.get(0)));
		// the dialog's positive button is "cancel"
		press(clickForDialog(R.id.maindelete), DialogInterface.BUTTON_POSITIVE);
		// Cancelling leaves both the folder and select mode in place.
		assertTrue(new File(AppUtils.documentsDir + "Alpha").exists());
		assertTrue(activity.inSelectMode);

		// The negative button confirms the delete; it completes later, so the test waits for
		// select mode to end.
		press(clickForDialog(R.id.maindelete), DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> !activity.inSelectMode);
		assertFalse(new File(AppUtils.documentsDir + "Alpha").exists());
		// Only the selected document is removed, and the names, the adapter's count and the
		// selection all shrink to match.
		assertTrue(new File(AppUtils.documentsDir + "beta").exists());
		assertEquals(Arrays.asList("beta"), names());
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(MainActivity.selectedFolders.isEmpty());
	}

	@Test
	public void shareWritesOnePdfPerDocumentWithOnePagePerImage() throws Exception {
		AdapterView grid = (AdapterView) activity.findViewById(R.id.main_grid);
		longClick(grid, 0);
		longClick(grid, 1);
		activity.findViewById(R.id.mainshare).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// The started intent wraps the send intent in EXTRA_INTENT, as a chooser does.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
		ArrayList<Uri> pdfs = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// One PDF for each selected document, named after it and written at the storage root, in
		// the order the documents were selected.
		assertEquals(Arrays.asList(Uri.fromFile(new File(AppUtils.rootDir + "Alpha.pdf")),
				Uri.fromFile(new File(AppUtils.rootDir + "beta.pdf"))), pdfs);

		// Alpha's two pages come out with different sizes, while beta gives a single page.
		PdfReader alpha = new PdfReader(pdfs.get(0).getPath());
		assertEquals(2, alpha.getNumberOfPages());
		// pages in page-index order, each in the size its name's 15th digit gives (4 = A5, 1 = A4)
		assertSize(PageSize.A5, alpha.getPageSize(1));
		assertSize(PageSize.A4, alpha.getPageSize(2));
		assertEquals(1, new PdfReader(pdfs.get(1).getPath()).getNumberOfPages());
	}

	/**
	 * Compares page sizes to within half a point, which allows for rounding of the stored
	 * dimensions.
	 */
	private static void assertSize(Rectangle expected, Rectangle actual) {
		assertEquals(expected.getWidth(), actual.getWidth(), 0.5f);
		assertEquals(expected.getHeight(), actual.getHeight(), 0.5f);
	}
}
