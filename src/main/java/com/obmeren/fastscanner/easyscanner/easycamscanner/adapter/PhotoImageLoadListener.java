package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The load callbacks are empty, so the loader's result is not observed here.
 */
class PhotoImageLoadListener extends com.b.a.b.f.c {
	final PhotoDragDropAdapter adapter;
	PhotoImageLoadListener(PhotoDragDropAdapter photoDragDropAdapter) {
		super();
		adapter = photoDragDropAdapter;
	}
	public void a(String s, View view) {	}
	public void a(String s, View view, Bitmap bitmap) {	}
	public void a(String s, View view, com.b.a.b.a.b failreason) {	}
}
