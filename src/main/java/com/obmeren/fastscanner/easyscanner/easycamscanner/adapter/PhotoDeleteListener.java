/*
 * Deletes a page from the grid. The path at the captured position is added to
 * ListPhotoDragDropActivity.deletedPaths and removed from the adapter's list, and the grid
 * refreshes so each cell's listeners get its new position.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.view.View;

import com.obmeren.fastscanner.easyscanner.easycamscanner.ListPhotoDragDropActivity;

class PhotoDeleteListener implements View.OnClickListener {
	final PhotoDragDropAdapter adapter;
	final int position;

	PhotoDeleteListener(PhotoDragDropAdapter photoDragDropAdapter, int pos) {
		adapter = photoDragDropAdapter;
		position = pos;
	}

	public void onClick(View view) {
		ListPhotoDragDropActivity.deletedPaths.add((String) adapter.items.get(position));
		adapter.items.remove(position);
		adapter.notifyDataSetChanged();
	}
}
