package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The load callbacks are empty and exist only to satisfy the loader API.
 */
class FolderGridImageLoadListener extends com.b.a.b.f.c {
	final FolderGridAdapter adapter;
	FolderGridImageLoadListener(FolderGridAdapter folderGridAdapter) {
		super();
		adapter = folderGridAdapter;
	}
	public void a(String s, View view) {	}
	public void a(String s, View view, Bitmap bitmap) {	}
	public void a(String s, View view, com.b.a.b.a.b failreason) {	}
}
