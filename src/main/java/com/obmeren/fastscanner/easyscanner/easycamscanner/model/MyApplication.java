/*
 * Application subclass that, at process start, clears three bitmap slots and sets up the shared
 * Universal Image Loader singleton. Everything else is a pool of public static fields for crop,
 * rotation, filter, folder and page state. They have no synchronization, and onCreate resets only
 * three of them.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.model;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MyApplication extends Application {

	public static int previewWidth, previewHeight;
	public static int cropMode = 0;
	public static int rotation = 0;
	public static int filterIndex = 0;
	public static String currentPath, tempPath;
	
	/**
	 * Bitmaps held in these static fields stay reachable for the life of the process until they
	 * are reassigned or set to null.
	 */
	public static Bitmap originalBitmap, processedBitmap, thumbnailBitmap;
	public static Bitmap currentBitmap, cachedBitmap, cachedPreviewBitmap;
	public static int currentFolderIndex, pageSizeIndex, heightOffset, selectedPage;
	public static String currentFolderName, currentFolderPath;
	public static boolean isAddingPage, pageAdded, pageSelected, needsRefresh, pageOrderChanged;
	public static boolean isDebugMode = false;
	public static boolean isLoaded = false;
	public static boolean isReady = false;
	public static boolean isScanning = false;
	public static boolean isPaused = false;
	
	private static boolean isInitialized = false;
	@Override
	public void onCreate() {
		super.onCreate();
		
		originalBitmap = null;
		processedBitmap = null;
		thumbnailBitmap = null;
		
		// The application context is passed so the loader's configuration holds no reference to
		// any Activity.
		initImageLoader(getApplicationContext());
	}
	public static void initImageLoader(Context context) {
		// Any exception during configuration is only printed, so startup continues and the loader
		// stays unconfigured.
		try {
			// Configures the image loader with a 50 MB disk cache and LIFO task order
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
					.threadPriority(3)
					.denyCacheImageMultipleSizesInMemory()
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.diskCacheSize(50 * 1024 * 1024) // 50 Mb
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
