/*
 * Load listener for folder-list thumbnails. All three callbacks are empty, so start, completion
 * and failure change nothing beyond the loader's display options. It holds a reference to the
 * adapter that created it.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.graphics.Bitmap;
import android.view.View;

class FolderListImageLoadListener  extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final FolderListAdapter adapter;
	FolderListImageLoadListener(FolderListAdapter folderListAdapter) {
		super();
		adapter = folderListAdapter;
	}
	public void onLoadingStarted(String s, View view) {	}
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {	}
	public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failreason) {	}
}
