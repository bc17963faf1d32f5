package com.obmeren.fastscanner.easyscanner.easycamscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListPdfTest {

	@Before
	public void setUp() throws Exception {
		EditPDFTest.reset();
		// Name order ignores case (apple, Banana, cherry); date order is newest first (cherry, apple, Banana).
		long time = 1600000000000L;
		for (String name : new String[] { "Banana", "apple", "cherry" }) {
			Document document = new Document();
			PdfWriter.getInstance(document, new FileOutputStream(AppUtils.rootDir + name + ".pdf"));
			document.open();
			document.add(new Paragraph(name));
			document.close();
			new File(AppUtils.rootDir + name + ".pdf").setLastModified(time += 60000);
		}
		new File(AppUtils.rootDir + "note.txt").createNewFile();
	}

	static List<String> shown(ListView list) {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvPdfname)).getText().toString());
		}
		return names;
	}

	@Test
	public void listSearchSortOpenShareDelete() throws Exception {
		ListPdfActivity activity = Robolectric.buildActivity(ListPdfActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.lvPdflist);
		assertEquals(Arrays.asList("apple.pdf", "Banana.pdf", "cherry.pdf"), shown(list));
		assertEquals("1  Page", ((TextView) list.getChildAt(0).findViewById(R.id.tvNoOfPage)).getText().toString());

		// Search by keyword, any case; leaving search keeps the screen's order.
		activity.findViewById(R.id.main_search).performClick();
		((EditText) activity.findViewById(R.id.search_text)).setText("A");
		assertEquals(Arrays.asList("apple.pdf", "Banana.pdf"), shown(list));
		activity.findViewById(R.id.mainback).performClick();
		assertEquals(Arrays.asList("apple.pdf", "Banana.pdf", "cherry.pdf"), shown(list));

		// The menu's second order is kept by leaving search, and stored for the next opening.
		activity.findViewById(R.id.main_setlist).performClick();
		activity.menuPopup.getContentView().findViewById(R.id.mainorder2).performClick();
		assertEquals(Arrays.asList("cherry.pdf", "apple.pdf", "Banana.pdf"), shown(list));
		activity.findViewById(R.id.main_search).performClick();
		activity.findViewById(R.id.mainback).performClick();
		assertEquals(Arrays.asList("cherry.pdf", "apple.pdf", "Banana.pdf"), shown(list));
		activity = Robolectric.buildActivity(ListPdfActivity.class).setup().get();
		list = activity.findViewById(R.id.lvPdflist);
		assertEquals(Arrays.asList("cherry.pdf", "apple.pdf", "Banana.pdf"), shown(list));
		activity.findViewById(R.id.main_search).performClick();
		activity.findViewById(R.id.mainback).performClick();
		assertEquals(Arrays.asList("cherry.pdf", "apple.pdf", "Banana.pdf"), shown(list));
		File apple = new File(AppUtils.rootDir + "apple.pdf");

		// Open and share the second row.
		View row = list.getChildAt(1);
		row.findViewById(R.id.imgPdfView).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(apple), view.getData());
		assertEquals("application/pdf", view.getType());
		row.findViewById(R.id.imgSharepdf).performClick();
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(apple), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// Delete asks first; its OK removes the file and the row.
		row.findViewById(R.id.imgDeletePdf).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(apple.exists());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(apple.exists());
		assertEquals(Arrays.asList("cherry.pdf", "Banana.pdf"), shown(list));

		// A search with the folder gone finds nothing.
		AppUtils.deleteRecursively(new File(AppUtils.rootDir));
		activity.findViewById(R.id.main_search).performClick();
		((EditText) activity.findViewById(R.id.search_text)).setText("a");
		// the list is told that it is empty
		assertEquals(0, list.getCount());
		assertEquals(Arrays.asList(), shown(list));
	}
}
