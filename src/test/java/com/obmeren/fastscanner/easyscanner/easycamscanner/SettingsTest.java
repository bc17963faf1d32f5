/*
 * Checks that the settings screen shows its defaults (Letter, black and white, 70%) and stores new
 * choices for page size, processing mode and PDF quality. It also checks that later screens read
 * those choices: a new settings screen, the crop screen's page size and the enhance screen's mode.
 * The pick helper opens a setting's list dialog, taps a row, drains the main looper and requires
 * the dialog to have closed. setUp first clears the state shared between tests through
 * EditPDFTest.reset.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.PdfConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	@Before
	public void setUp() throws Exception {
		EditPDFTest.reset();
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void pick(SettingsActivity activity, int row, int position) {
		activity.findViewById(row).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The dialog's content view is its list of choices.
		ListView list = (ListView) shadowOf(dialog).getView();
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void chosenSettingsAreStoredShownAndUsed() throws Exception {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("Letter", text(activity, R.id.settings_pagesize_text));
		assertEquals("Black and white", text(activity, R.id.settings_process_text));
		assertEquals("70%", text(activity, R.id.settings_quality_text));

		// Row 4 of the page sizes gives A5 and row 2 of the modes gives Gray, as the texts checked
		// below show.
		pick(activity, R.id.settings_pagesize, 4);
		pick(activity, R.id.settings_process, 2);
		activity.findViewById(R.id.settings_quality).performClick();
		AlertDialog quality = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		SeekBar seekBar = quality.findViewById(R.id.quality_pdf_value_sb);
		// Progress 2 gives 30%; onStopTrackingTouch is called by hand because setProgress does not
		// end a drag, and the label must already show the value before the dialog is closed.
		seekBar.setProgress(2);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		assertEquals("30% (High Compression)", ((TextView) quality.findViewById(R.id.current_quality_value_tv)).getText().toString());
		// The negative button keeps the chosen quality.
		quality.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("A5", text(activity, R.id.settings_pagesize_text));
		assertEquals("Gray", text(activity, R.id.settings_process_text));
		assertEquals("30%", text(activity, R.id.settings_quality_text));

		// Stored: a new settings screen shows them, under the names their readers use.
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("A5", text(activity, R.id.settings_pagesize_text));
		assertEquals("Gray", text(activity, R.id.settings_process_text));
		assertEquals("30%", text(activity, R.id.settings_quality_text));
		// The quality is stored as a whole percentage under PdfConfig.qualityKey.
		assertEquals(30, EditPDFTest.prefs().getInt(PdfConfig.qualityKey, 0));

		// The next page's crop screen starts with the page size (no image given, so it closes).
		DetectPDFActivity detect = Robolectric.buildActivity(DetectPDFActivity.class).setup().get();
		// The crop screen copies the stored page-size index into MyApplication.pageSizeIndex; it
		// has no image, so the test waits for it to finish.
		assertEquals(4, MyApplication.pageSizeIndex);
		assertEquals("A5", text(detect, R.id.tvPageSize));
		EditPDFTest.waitFor(detect::isFinishing);

		// The next page's enhance screen starts in the gray mode, with the black-and-white strengths hidden.
		MyApplication.currentBitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		// Corners of the whole 60x80 bitmap as x,y pairs (top-left, top-right, bottom-right,
		// bottom-left), so the crop keeps the full image.
		Intent intent = new Intent().putExtra("data", new int[] { 0, 0, 59, 0, 59, 79, 0, 79 });
		EffectPDFActivity effect = Robolectric.buildActivity(EffectPDFActivity.class, intent).setup().get();
		// processMode 2 is the stored Gray choice.
		assertEquals(2, effect.processMode);
		assertEquals(View.GONE, effect.findViewById(R.id.llForBwEffects).getVisibility());
		// Waits for the enhance screen's processing to end, so the screen is idle when the test
		// returns.
		EditPDFTest.waitFor(() -> !effect.isBusy && !effect.progressDialog.isShowing());
	}
}
