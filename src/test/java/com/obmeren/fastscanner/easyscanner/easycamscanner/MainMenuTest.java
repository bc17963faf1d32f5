package com.obmeren.fastscanner.easyscanner.easycamscanner;

import static com.obmeren.fastscanner.easyscanner.easycamscanner.SelectModeTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppRater;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.PdfConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

// instrumented, so that the app's System.currentTimeMillis() follows Robolectric's clock
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obmeren.fastscanner.easyscanner.easycamscanner")
public class MainMenuTest {

	static final String STORE_PAGE = "market://details?id=com.obmeren.fastscanner.easyscanner.easycamscanner";
	static final String PUBLISHER_PAGE = "market://search?q=pub:Sample+Studio";

	MainActivity activity;

	@Before
	public void open() throws Exception {
		// Clears the app's storage root so each test starts with no documents and no files left
		// from an earlier test.
		AppUtils.deleteRecursively(new File(AppUtils.rootDir));
		activity = MainScreen.open();
	}

	/**
	 * Takes the next queued launch off the activity, so each call consumes one; it fails unless
	 * that launch is a VIEW intent.
	 */
	private String nextLink() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void aboutShowsTheVersionAndMoreAppsAndBuyProOpenThePublisherPage() {
		MainListTest.menu(activity, R.id.about_btn);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Version 1.0\n" + AppUtils.publisherName, shadowOf(about).getMessage().toString());
		assertEquals(activity.getString(R.string.app_name), shadowOf(about).getTitle().toString());

		MainListTest.menu(activity, R.id.more_app_btn);
		assertEquals(PUBLISHER_PAGE, nextLink());
		// Buy Pro asks for confirmation first; only its positive button opens the same publisher
		// page.
		MainListTest.menu(activity, R.id.buy_pro_btn);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(PUBLISHER_PAGE, nextLink());
	}

	@Test
	public void updateNoticeShowsOnceAndItsRateButtonOpensTheStorePage() throws Exception {
		SharedPreferences prefs = activity.getSharedPreferences(PdfConfig.prefName, 0);
		// MainScreen.open already ran showUpdateDialog, so the notice is the latest dialog before
		// anything is clicked.
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(notice).getTitle().toString().endsWith("2.0.8"));
		press(notice, DialogInterface.BUTTON_POSITIVE);
		assertFalse(prefs.getBoolean("first_time_running_version_1.0.0", true));
		// Once the flag is false, running the step again must show no further dialog.
		int shown = ShadowDialog.getShownDialogs().size();
		MainScreen.step(activity, "showUpdateDialog");
		assertEquals(shown, ShadowDialog.getShownDialogs().size());

		// Setting the flag back brings the notice again; its negative button both clears the flag
		// and opens the store page.
		prefs.edit().putBoolean("first_time_running_version_1.0.0", true).commit();
		MainScreen.step(activity, "showUpdateDialog");
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(prefs.getBoolean("first_time_running_version_1.0.0", true));
		assertEquals(STORE_PAGE, nextLink());
	}

	@Test
	public void ratePromptComesAfterFiveLaunchesAndTwoDaysUntilNever() {
		SharedPreferences rater = activity.getSharedPreferences("apprater2", 0);
		int shown = ShadowDialog.getShownDialogs().size();
		// MainScreen.open counted launch 1, and these four calls bring it to five. Five launches
		// alone do not show the prompt.
		for (int launch = 2; launch <= 5; launch++) AppRater.checkRatePrompt(activity);
		assertEquals(5, rater.getLong("launch_count", 0));
		assertEquals(shown, ShadowDialog.getShownDialogs().size()); // not 2 days yet

		// Moving Robolectric's clock two days ahead meets the time condition, so the next check
		// shows the prompt.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(2));
		AppRater.checkRatePrompt(activity);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		prompt.findViewById(R.id.b1).performClick();
		assertEquals(STORE_PAGE, nextLink());
		assertFalse(prompt.isShowing());

		// The time condition is already met, so only the count matters: the next check makes 4 (no
		// prompt) and the one after makes 5 (prompt).
		rater.edit().putLong("launch_count", 3).commit(); // two days passed, launches 4 and 5
		AppRater.checkRatePrompt(activity);
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		AppRater.checkRatePrompt(activity);
		ShadowDialog.getLatestDialog().findViewById(R.id.b3).performClick(); // never
		assertTrue(rater.getBoolean("dontshowagain", false));
		// After "never" a check neither shows a dialog nor counts a launch, so the count stays at
		// 5.
		AppRater.checkRatePrompt(activity);
		assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
		assertEquals(5, rater.getLong("launch_count", 0));
	}

	@Test
	public void backPressedTwiceWithin2500msExits() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Robolectric's clock starts near 0 ms; a real one is far past the 2500 ms of the first press
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
		// 3000 ms after the first press is outside the 2500 ms window, so this press only shows
		// the toast again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(activity.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		// 2000 ms after the second press is inside its window, so this press finishes the
		// activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutAdsTheBannerIsGoneAndASavedDocumentGoesHomeWithoutInterstitial() throws Exception {
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());

		MainListTest.page("Doc", "202001021212121000.jpg", Color.GRAY);
		// Makes "Doc" the current folder and marks it as already saved as PDF, so back leaves the
		// editor straight for the main screen.
		activity.getSharedPreferences(PdfConfig.prefName, 0).edit()
				.putString("folder_path", "Doc").putBoolean("Doc", true).commit(); // saved as PDF
		EditPDFActivity edit = Robolectric.buildActivity(EditPDFActivity.class).setup().get();
		edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent home = shadowOf(edit).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// CLEAR_TOP makes the launch reuse the MainActivity already on the stack instead of
		// stacking a second one.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
