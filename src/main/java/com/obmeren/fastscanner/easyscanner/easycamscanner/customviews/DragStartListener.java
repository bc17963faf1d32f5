/*
 * Starts a drag when a cell's photo is long-pressed. It sets the grid's auto-scroll thresholds
 * from the screen height and snapshots the cell as a bitmap shown as the floating image at the
 * touch-down point. It then flags the grid as dragging and the adapter as not dropped, and hides
 * the original cell; the grid's context must be an Activity.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.customviews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

class DragStartListener implements View.OnLongClickListener {
	final DragGridView grid;
	final ViewGroup item;
	final int startX;
	final int startY;
	
	DragStartListener(DragGridView grid, ViewGroup item, int startX, int startY) {
		this.grid = grid;
		this.item = item;
		this.startX = startX;
		this.startY = startY;
	}
	
	@Override
	public boolean onLongClick(View v) {
		DisplayMetrics metrics = new DisplayMetrics();
	    ((Activity) grid.context).getWindowManager()
	                    .getDefaultDisplay()
	                    .getMetrics(metrics);
	    
		grid.topThreshold = metrics.heightPixels/4;
		grid.bottomThreshold = metrics.heightPixels*3/4;
		
		// Dropping the old cache and enabling it again gives getViewBitmap a fresh snapshot of the
		// cell.
		item.destroyDrawingCache();
		item.setDrawingCacheEnabled(true);
		Bitmap bm = DragGridView.getViewBitmap(item);
		grid.showDragImage(bm, startX, startY);
		grid.isDragging = true;
		grid.setAdapterDragging();
		item.setVisibility(View.INVISIBLE);
		grid.isAnimating = false;
		// Returning false reports the long click as not consumed.
		return false;
	}
}
