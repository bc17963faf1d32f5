/*
 * A GridView whose items can be long-pressed and dragged to a new position. A touch down records
 * the cell and touch offsets and arms a DragStartListener on the cell's photo, whose long click
 * shows a bitmap of the cell in its own floating window. Each move shifts that image and
 * auto-scrolls near the thresholds. When no swap is animating, it also slides the cells between
 * the item's slot and the target one step each, and DragAnimationListener commits the move to the
 * adapter when the last slide ends. On touch up the image is removed and the adapter is told the
 * item was dropped; the position fields, flags and thresholds are shared with both listener
 * classes, and the adapter must be a PhotoDragDropAdapter.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.obmeren.fastscanner.easyscanner.easycamscanner.R;
import com.obmeren.fastscanner.easyscanner.easycamscanner.adapter.PhotoDragDropAdapter;

@SuppressLint("ClickableViewAccessibility")
public class DragGridView extends GridView {
	/**
	 * The slot the slide chain steps from; it is reset to originalPosition at the start of each
	 * updateItemPositions.
	 */
	private int dragPosition;
	/**
	 * The cell under the finger, which is the target the chain slides toward.
	 */
	int dropPosition;
	/**
	 * Adapter position of the dragged item; it is advanced to dropPosition after each committed
	 * move.
	 */
	int originalPosition;
	private int nextPosition;
	/**
	 * Raw minus view-local touch Y, which converts grid coordinates into screen coordinates for
	 * the floating window; dragOffsetX does the same for X.
	 */
	private int dragOffsetY;
	private int dragOffsetX;

	private ImageView dragImage;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;

	/**
	 * Fixed column count used by the slide arithmetic in updateItemPositions.
	 */
	private int numColumns = 3;

	/**
	 * Set by DragStartListener to a quarter and three quarters of the screen height; autoScroll
	 * compares the touch Y with them.
	 */
	int topThreshold;
	int bottomThreshold;

	/**
	 * Touch point minus the cell's left and top at touch down, so the floating image keeps the
	 * finger at the same spot inside the cell.
	 */
	private int itemLeftOffset;
	private int itemTopOffset;

	/**
	 * toString of the slide animation that ends at dropPosition; DragAnimationListener compares
	 * against it.
	 */
	String lastAnimation;

	/**
	 * isAnimating blocks new slide chains while one runs. isDragging is set by the long click and
	 * cleared on touch up in onInterceptTouchEvent.
	 */
	boolean isAnimating = false;
	boolean isDragging = false;

	Context context;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Measures the view with no size limit, lays it out at the origin and returns its drawing
	 * cache. The caller must have enabled the drawing cache, as DragStartListener does.
	 */
	public static Bitmap getViewBitmap(View v) {
		v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.buildDrawingCache();

		return v.getDrawingCache();
	}

	/**
	 * Replaces any previous floating image with a new window placed where the cell's top-left sat
	 * on screen, raised by 50 pixels. The window is not focusable or touchable, so touches keep
	 * going to the grid, and a failure is logged and leaves no image.
	 */
	final void showDragImage(Bitmap mBm, int x, int y) {
		try {
			removeDragImage();
			windowParams = new WindowManager.LayoutParams();
			windowParams.gravity = Gravity.TOP | Gravity.LEFT;
			windowParams.x = x - itemLeftOffset + dragOffsetX;
			windowParams.y = y - itemTopOffset + dragOffsetY - 50;
			windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			windowParams.format = PixelFormat.TRANSLUCENT;
			windowParams.windowAnimations = 0;

			ImageView v = new ImageView(getContext());
			v.setImageBitmap(mBm);

			windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(v, windowParams);
			dragImage = v;
			windowManager.updateViewLayout(dragImage, windowParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tells the adapter that a drag has started (not dropped); finishDrag tells it the item is
	 * dropped.
	 */
	final void setAdapterDragging() {
		PhotoDragDropAdapter adapter = ((PhotoDragDropAdapter) getAdapter());
		adapter.setDropped(false);
	}

	/**
	 * Slides a cell by x and y multiples of its own size over 300 ms. Fill-after keeps it at the
	 * end spot until the adapter rebinds the views.
	 */
	public Animation createSwapAnimation(float x, float y) {
		TranslateAnimation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, x,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, y);
		anim.setFillAfter(true);
		anim.setDuration(300);
		return anim;
	}


	public void removeDragImage() {
		if (dragImage != null) {
			windowManager.removeView(dragImage);
			dragImage = null;
		}
	}

	/**
	 * Retargets dropPosition to the cell under (x, y), then slides each cell between the item's
	 * slot and that target one slot back toward the item, filling the gap.
	 */
	public void updateItemPositions(int x, int y) {
		int pos = pointToPosition(x, y);

		if (pos != INVALID_POSITION && pos != dragPosition) {
			dropPosition = pos;
		}

		// Each chain restarts from the item's committed slot, so steps are counted from there.
		if (dragPosition != originalPosition) {
			dragPosition = originalPosition;
		}

		float animX;
		float animY;
		int dist = dropPosition - dragPosition;
		if (dragPosition != originalPosition && dragPosition == dropPosition)
			dist = 0;
		// Worked example with 3 columns, moving from 2 to 4. Step 2 to 3 crosses a row, so cell 3
		// slides by (+2, -1) to column 2 of row 0. Step 3 to 4 stays in row 1, so cell 4 slides by
		// (-1, 0).
		if (dist != 0) {
			int dI = Math.abs(dist);
			for (int i = 0; i < dI; i++) {
				if (dist > 0) {
					nextPosition = dragPosition + 1;
					animX = dragPosition / numColumns == nextPosition / numColumns ? -1
							: numColumns - 1;
					animY = dragPosition / numColumns == nextPosition
							/ numColumns ? 0 : -1;
				} else {
					nextPosition = dragPosition - 1;
					animX = dragPosition / numColumns == nextPosition
							/ numColumns ? 1 : -(numColumns - 1);
					animY = dragPosition / numColumns == nextPosition
							/ numColumns ? 0 : 1;
				}

				// Cells are found by their tag, so the adapter must tag each cell with its Integer
				// position.
				ViewGroup nextView = (ViewGroup) findViewWithTag(nextPosition);

				Animation animation = createSwapAnimation(animX, animY);

				nextView.startAnimation(animation);
				dragPosition = nextPosition;
				// Only the final step's animation is recorded, so the listener commits the adapter
				// move once per chain.
				if (dragPosition == dropPosition)
					lastAnimation = animation.toString();
				animation.setAnimationListener(new DragAnimationListener(this));
			}
		}
	}

	/**
	 * smoothScrollBy takes a distance in pixels and a duration in ms, so each call scrolls 20
	 * pixels with no animation: up above topThreshold and down below bottomThreshold.
	 */
	public void autoScroll(int x, int y) {
		if (y < topThreshold) {
			smoothScrollBy(-20, 0);
		} else if (y > bottomThreshold) {
			smoothScrollBy(20, 0);
		}
	}

	/**
	 * Dims the floating image to half opacity and follows the finger without the 50-pixel lift
	 * used when it first appeared. It then checks auto-scroll even when no image is shown.
	 */
	public void moveDragImage(int x, int y) {
		if (dragImage != null) {
			windowParams.alpha = 0.5f;
			windowParams.y = y - itemTopOffset + dragOffsetY;
			windowParams.x = x - itemLeftOffset + dragOffsetX;
			windowManager.updateViewLayout(dragImage, windowParams);
		}
		autoScroll(x, y);
	}

	/**
	 * x and y are not read. Marking the adapter dropped and notifying it rebinds the cells with
	 * the reordered data.
	 */
	public void finishDrag(int x, int y) {
		PhotoDragDropAdapter adapter = (PhotoDragDropAdapter) getAdapter();
		adapter.setDropped(true);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// All three positions start at the touched cell, so a move changes nothing until the
			// finger reaches another cell.
			dragPosition = dropPosition = originalPosition = pointToPosition(x, y);
			if (dragPosition == AdapterView.INVALID_POSITION) {
				return super.onInterceptTouchEvent(event);
			}
			// getChildAt indexes visible children, hence the subtraction of the first visible
			// position.
			ViewGroup item = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
			itemTopOffset = y - item.getTop();
			itemLeftOffset = x - item.getLeft();
			dragOffsetY = (int) (event.getRawY() - y);
			dragOffsetX = (int) (event.getRawX() - x);
			ImageView photo = (ImageView) item.findViewById(R.id.listphoto_photo);
			if (photo != null) {
				// A new long-click listener is attached on each touch down, so the drag starts
				// from this touch's coordinates.
				photo.setOnLongClickListener(new DragStartListener(this, item, x, y));
				return super.onInterceptTouchEvent(event);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Only a drag started by the long click ends here; the grid then removes the image,
			// notifies the adapter and clears isDragging.
			if (dragImage != null && dragPosition != AdapterView.INVALID_POSITION && isDragging) {
				removeDragImage();
				finishDrag(x, y);
				isDragging = false;
				return super.onInterceptTouchEvent(event);
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && dragImage != null && dragPosition != AdapterView.INVALID_POSITION) {
			// The image and the cells are updated here, while returning false leaves the move
			// unintercepted.
			moveDragImage(x, y);
			if (!isAnimating)
				updateItemPositions(x, y);
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Handles events that reach the grid itself with the same up and move steps as
		// onInterceptTouchEvent.
		if (dragImage != null && dragPosition != AdapterView.INVALID_POSITION) {
			switch (e.getAction()) {
			case MotionEvent.ACTION_UP:
				int x = (int) e.getX();
				int y = (int) e.getY();
				removeDragImage();
				finishDrag(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				x = (int) e.getX();
				y = (int) e.getY();
				moveDragImage(x, y);
				if (!isAnimating)
					updateItemPositions(x, y);
				break;
			}
		}

		return super.onTouchEvent(e);
	}
}
