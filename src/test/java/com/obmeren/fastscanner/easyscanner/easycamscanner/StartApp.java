/*
 * Builds an intent from system properties, runs the activity's full setup and lets queued work
 * run. It then renders the decor view at a fixed 480x800 and walks its views to collect the
 * visible text. A throw during setup is printed instead of failing the test, so a screen that
 * crashes part-way is still captured.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The app's start under Robolectric, its host here:
 * mvn -q test -Dtest=StartApp [-Dactivity=ListPdfActivity] [-Dextras="key=value;key=1,2,3"]
 * starts the manifest's launcher activity, or the named one with the given extras (a list of
 * integers is passed as an int array), lets its main looper and background threads come to rest,
 * and writes the window as target/screen-NAME.png and the texts on it as target/screen-NAME.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		String name = System.getProperty("activity", "");
		Intent intent = name.isEmpty()
				? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
				: new Intent().setClassName(RuntimeEnvironment.getApplication(), getClass().getPackage().getName() + "." + name);
		// An empty extras property splits into one empty string; it has no "=" and is skipped.
		for (String extra : System.getProperty("extras", "").split(";")) {
			String[] pair = extra.split("=", 2);
			if (pair.length < 2) continue;
			// The pattern needs at least one comma: "1,2,3" becomes int[]{1,2,3}, while a lone "5"
			// stays the string "5".
			if (pair[1].matches("-?\\d+(,-?\\d+)+")) {
				String[] parts = pair[1].split(",");
				int[] values = new int[parts.length];
				for (int i = 0; i < parts.length; i++) values[i] = Integer.parseInt(parts[i]);
				intent.putExtra(pair[0], values);
			} else {
				intent.putExtra(pair[0], pair[1]);
			}
		}
		// The class comes from the intent's component, which covers both the launcher intent and a
		// named activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		try {
			controller.setup();
		} catch (Throwable e) {
			System.out.println("The activity threw:");
			e.printStackTrace(System.out);
		}
		// Forty rounds of draining the main looper, each followed by a 50 ms pause, give
		// background threads about two seconds to post their results back.
		for (int i = 0; i < 40; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		View root = controller.get().getWindow().getDecorView();
		// Measures and lays out at exactly 480x800, so the picture does not depend on the emulated
		// display's size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		String file = "target/screen-" + type.getSimpleName();
		try (FileOutputStream out = new FileOutputStream(file + ".png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		try (PrintWriter out = new PrintWriter(file + ".txt")) {
			writeTexts(root, out);
		}
		System.out.println("Screen written to " + new File(file + ".png").getAbsolutePath() + " and .txt");
	}

	private static void writeTexts(View view, PrintWriter out) {
		// A hidden or gone view is skipped together with all its children, so only what the screen
		// shows is written.
		if (view.getVisibility() != View.VISIBLE) return;
		// Texts are written depth-first in child order, and empty ones are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				writeTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
