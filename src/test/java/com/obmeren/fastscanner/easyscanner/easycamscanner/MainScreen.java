package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.view.Window;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppRater;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

/**
 * Opens the main screen behind its protection check: MainActivity.onCreate stops at doit(), so the
 * steps that onCreate runs around it are run here on the attached activity, in their order.
 */
class MainScreen {

	/**
	 * The steps follow onCreate's order: bindViews needs the content view, the listeners need the
	 * bound views, and the rate prompt and update notice come after the folders load. onCreate is
	 * never called, because it would stop at the check.
	 */
	static MainActivity open() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		MainActivity activity = controller.get();
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.setContentView(R.layout.activity_main);
		activity.context = activity;
		AppUtils.setupBannerAd(activity);
		activity.createAppDirs();
		step(activity, "bindViews");
		step(activity, "initState");
		step(activity, "setClickListeners");
		activity.loadFolders();
		MyApplication.needsRefresh = false;
		AppRater.checkRatePrompt(activity);
		step(activity, "showUpdateDialog");
		controller.start().resume().visible();
		return activity;
	}

	/**
	 * Runs a private no-argument MainActivity method by name. A renamed method throws
	 * NoSuchMethodException, and an exception from the method arrives wrapped in
	 * InvocationTargetException.
	 */
	static void step(MainActivity activity, String name) throws Exception {
		Method method = MainActivity.class.getDeclaredMethod(name);
		method.setAccessible(true);
		method.invoke(activity);
	}
}
