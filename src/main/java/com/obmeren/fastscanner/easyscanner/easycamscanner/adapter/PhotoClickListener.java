/*
 * Tapping a page thumbnail sets MyApplication.pageSelected and stores the tapped position in
 * MyApplication.selectedPage, then finishes the hosting activity. adapter.context must be an
 * Activity, or the cast throws.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.app.Activity;
import android.view.View;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;

class PhotoClickListener implements View.OnClickListener {
	final PhotoDragDropAdapter adapter;
	final int position;

	PhotoClickListener(PhotoDragDropAdapter photoDragDropAdapter, int position) {
		adapter = photoDragDropAdapter;
		this.position = position;
	}

	public void onClick(View view) {
		MyApplication.pageSelected = true;
		MyApplication.selectedPage = position;
		((Activity) adapter.context).finish();
	}
}
