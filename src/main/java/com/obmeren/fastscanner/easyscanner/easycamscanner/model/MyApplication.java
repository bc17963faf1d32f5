package com.obmeren.fastscanner.easyscanner.easycamscanner.model;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.b.a.a.a.b.c;
import com.b.a.b.a.h;
import com.b.a.b.g_2;
import com.b.a.b.j;

/**
 * Application-wide state shared through static fields, so every screen reads and writes the same
 * values while the process lives.
 */
public class MyApplication extends Application {

	public static int previewWidth, previewHeight;
	public static int cropMode = 0;
	public static int rotation = 0;
	public static int filterIndex = 0;
	public static String currentPath, tempPath;
	
	public static Bitmap originalBitmap, processedBitmap, thumbnailBitmap;
	public static boolean isDebugMode = false;
	public static boolean isLoaded = false;
	public static boolean isReady = false;
	public static boolean isScanning = false;
	public static boolean isPaused = false;
	
	private static boolean isInitialized = false;
	@Override
	public void onCreate() {
		super.onCreate();
		
		// The shared bitmaps start cleared each time the process starts.
		originalBitmap = null;
		processedBitmap = null;
		thumbnailBitmap = null;
		
		initImageLoader(getApplicationContext());
	}
	/**
	 * Any exception while configuring is printed and swallowed, so startup continues even if the
	 * setup below fails.
	 */
	public static void initImageLoader(Context context) {
		try {
			// Configures the image loader with a 50 MB disk cache and LIFO task order
			g_2.a().a(new j(context)
					.a(3)
					.a()
					.a(new c())
					.b(50 * 1024 * 1024) // 50 Mb
					.a(h.LIFO)
					.b());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
