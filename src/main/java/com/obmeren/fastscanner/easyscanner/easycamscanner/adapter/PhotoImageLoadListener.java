/*
 * Load listener for drag-and-drop page thumbnails. All three callbacks are empty, so start,
 * completion and failure change nothing beyond the adapter's display options. It keeps a reference
 * to the adapter that created it.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.graphics.Bitmap;
import android.view.View;

class PhotoImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final PhotoDragDropAdapter adapter;
	PhotoImageLoadListener(PhotoDragDropAdapter photoDragDropAdapter) {
		super();
		adapter = photoDragDropAdapter;
	}
	public void onLoadingStarted(String s, View view) {	}
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {	}
	public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failreason) {	}
}
