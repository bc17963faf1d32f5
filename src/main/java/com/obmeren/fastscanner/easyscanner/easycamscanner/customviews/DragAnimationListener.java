/*
 * Finishes one drag-reorder chain in DragGridView. When the animation matching the grid's
 * lastAnimation ends, it moves the adapter item from originalPosition to dropPosition and clears
 * isAnimating, which any swap animation sets on start.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.customviews;

import android.view.animation.Animation;

import com.obmeren.fastscanner.easyscanner.easycamscanner.adapter.PhotoDragDropAdapter;

class DragAnimationListener implements Animation.AnimationListener {
	final DragGridView grid;
	
	DragAnimationListener(DragGridView grid) {
		this.grid = grid;
	}
	
	@Override
	public void onAnimationEnd(Animation a) {
		// Only the final animation of a chain matches, so the adapter moves once per chain however
		// many cells slid.
		if (a.toString().equalsIgnoreCase(grid.lastAnimation)) {
			PhotoDragDropAdapter adapter = (PhotoDragDropAdapter)grid.getAdapter();
			adapter.moveItem(grid.originalPosition, grid.dropPosition);
			grid.originalPosition = grid.dropPosition;
			grid.isAnimating = false;
		}
	}
	
	@Override
	public void onAnimationRepeat(Animation a) {}
	
	@Override
	public void onAnimationStart(Animation a) {  
		grid.isAnimating = true;
	}
}
