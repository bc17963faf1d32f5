package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The load callbacks are empty and exist only to satisfy the loader API.
 */
class FolderListImageLoadListener  extends com.b.a.b.f.c {
	final FolderListAdapter adapter;
	FolderListImageLoadListener(FolderListAdapter folderListAdapter) {
		super();
		adapter = folderListAdapter;
	}
	public void a(String s, View view) {	}
	public void a(String s, View view, Bitmap bitmap) {	}
	public void a(String s, View view, com.b.a.b.a.b failreason) {	}
}
