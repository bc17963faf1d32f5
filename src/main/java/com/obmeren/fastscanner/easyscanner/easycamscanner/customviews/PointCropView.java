/*
 * Draws a bitmap at its natural size with a four-corner QuadDrawable over it, and lets one finger
 * drag the corner nearest the touch. corner1 to corner4 hold top-left, top-right, bottom-right and
 * bottom-left, in the order of the constructor's A, B, C, D and of getPoint's output. Touch down
 * picks the handle, and each move adds the finger's delta since the last event to that corner, per
 * axis, while the new value stays strictly inside the bitmap. Multi-touch moves are ignored, and
 * because the view measures to the bitmap and draws it at 0,0, touch coordinates are bitmap pixel
 * coordinates.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.obmeren.fastscanner.easyscanner.easycamscanner.util.QuadDrawable;

@SuppressLint("ClickableViewAccessibility")
public class PointCropView extends View {

	/* state */
	private final int topLeftIndex = 1;
	private final int topRightIndex = 2;
	private final int bottomLeftIndex = 3;
	/**
	 * 1 while one finger is down, 2 on the first event with several pointers, 3 on later ones;
	 * only state 1 moves corners.
	 */
	private int touchState = 1;

	// last touch position
	private float downX = 0;
	/**
	 * Position of the previous event; each one-finger move measures its delta from here and then
	 * updates it to the current point.
	 */
	private float downY = 0;

	// point Object of corrected image
	public Point initialTopLeft;
	/**
	 * Corner points given to the constructor, used by restoreInitialCorners.
	 */
	public Point initialBottomRight;
	public Point initialTopRight;
	public Point initialBottomLeft;

	/* edge index */
	private final int topLeftHandle = 1;
	/**
	 * Handle 3 is bottom-left and drives corner4, while handle 4 is bottom-right and drives
	 * corner3. noHandle marks a tie and idleHandle no active touch; neither has a case in
	 * onTouchEvent, so moves then do nothing.
	 */
	private final int topRightHandle = 2;
	private final int bottomLeftHandle = 3;
	private final int bottomRightHandle = 4;
	private final int noHandle = 6;
	private final int idleHandle = 7;
	public int activeHandle = idleHandle; /* Termmed active edge */

	protected float scale = 0;
	// Image Object
	private Bitmap sourceBitmap;

	// Corner point of rectangle
	protected QuadDrawable cornerPoints;
	// Context
	protected Context context;

	/**
	 * A, B, C, D are top-left, top-right, bottom-right and bottom-left; the same Point objects are
	 * kept as the initial corners.
	 */
	public PointCropView(Context context, Bitmap imageBitmap, Point A, Point B, Point C, Point D) {
		super(context);
		initContext(context);
		sourceBitmap = imageBitmap;
		initialTopLeft = A;
		initialBottomRight = C;
		initialTopRight = B;
		initialBottomLeft = D;
		cornerPoints = new QuadDrawable(this.context, A, B, C, D);
		// draw the view
		this.invalidate();
	}

	// initializing context
	private void initContext(Context context) {
		this.context = context;
	}

	// this method will give the index of the nearest corner
	public int nearestCorner(int x, int y) {
		// Picks the corner whose distance is strictly smaller than the other three; a tie for
		// smallest returns noHandle, and truncated distances tie more easily. Example: a touch at
		// (10, 10) with corners (0,0), (100,0), (100,100), (0,100) gives 14, 90, 127 and 90, so
		// the result is topLeftHandle.
		Point curPoint = new Point(x, y);
		int distA = distance(curPoint, cornerPoints.getCorner1());
		int distB = distance(curPoint, cornerPoints.getCorner2());
		int disC = distance(curPoint, cornerPoints.getCorner3());
		int disD = distance(curPoint, cornerPoints.getCorner4());

		if (distA < distB && distA < disC && distA < disD) {
			return topLeftHandle;
		} else if (distB < distA && distB < disC && distB < disD) {
			return topRightHandle;
		} else if (disC < distB && disC < distA && disC < disD) {
			return bottomRightHandle;
		} else if (disD < distB && disD < disC && disD < distA) {
			return bottomLeftHandle;
		}

		return noHandle;
	}

	// this method will measure the distance between two points
	public int distance(Point a, Point b) {
		// Euclidean distance truncated toward zero; for example, offsets of 3 and 4 give 5, and
		// offsets of 1 and 1 give 1.
		int x1 = Math.abs(a.x - b.x);
		int y1 = Math.abs(a.y - b.y);
		return (int) Math.sqrt((x1 * x1) + (y1 * y1));
	}

	// this method will reset the corner of the image view
	public void resetCorners() {
		// Puts the corners on the bitmap's bounds. A corner at 0 or at the width can still be
		// dragged inward, since the move check tests only the new coordinate.
		cornerPoints.setCorner1(new Point(0, 0));
		cornerPoints.setCorner2(new Point(sourceBitmap.getWidth(), 0));
		cornerPoints.setCorner3(new Point(sourceBitmap.getWidth(), sourceBitmap.getHeight()));
		cornerPoints.setCorner4(new Point(0, sourceBitmap.getHeight()));
		this.invalidate();
	}

	// this method restore the initial corner of the view
	public void restoreInitialCorners() {
		cornerPoints.setCorner1(initialTopLeft);
		cornerPoints.setCorner2(initialTopRight);
		cornerPoints.setCorner3(initialBottomRight);
		cornerPoints.setCorner4(initialBottomLeft);
		this.invalidate();
	}

	// this method will give the corner point of the input view
	public int[] getPoint() {
		// Eight values: x then y for corner1 through corner4.
		return new int[] { cornerPoints.getCorner1().x, cornerPoints.getCorner1().y,
				cornerPoints.getCorner2().x, cornerPoints.getCorner2().y,
				cornerPoints.getCorner3().x, cornerPoints.getCorner3().y,
				cornerPoints.getCorner4().x, cornerPoints.getCorner4().y, };
	}

	// this is a method of view to draw the screen
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until a bitmap is set, and the overlay is painted after the bitmap so
		// it stays on top.
		try {
			if (sourceBitmap != null) {
				canvas.drawBitmap(sourceBitmap, 0, 0, null);
				cornerPoints.draw(canvas);
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Ignores the measure specs and takes the bitmap's size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			setMeasuredDimension(sourceBitmap.getWidth(), sourceBitmap.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A multi-pointer event advances the state from 1 to 2 and then to 3. Going back to one
		// pointer resets the last position, so the next move does not jump by the distance the
		// fingers travelled.
		if (event.getPointerCount() > 1) {
			if (touchState == 1) {
				touchState = 2;
			} else if (touchState == 2) {
				touchState = 3;
			}
		} else {
			if (touchState == 2 || touchState == 3) {
				touchState = 1;
				downX = event.getX();
				downY = event.getY();
			}
			touchState = 1;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = event.getX();
			downY = event.getY();

			/* Figure out which point is the closest to our down point */
			activeHandle = nearestCorner((int) downX, (int) downY);
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			// Moves in state 2 or 3 leave the corners unchanged.
			if (touchState == 3) {

			} else if (touchState == 1) {
				// for one finger touch
				int dx = (int) (event.getX() - downX);
				int dy = (int) (event.getY() - downY);

				// negative if
				// left
				// up

				downX = event.getX();
				downY = event.getY();

				// borders
				int width = sourceBitmap.getWidth();
				int height = sourceBitmap.getHeight();

				// A zero delta, as on the first move after leaving multi-touch, skips the redraw.
				if (dx == 0 && dy == 0) {
					/* Do not preform any calculations */
					break;
				}

				// Each axis is checked on its own. With a 500x400 bitmap, a top-left corner at (5,
				// 5) dragged by (-10, 3) gets x = -5, which fails, so only y moves and the corner
				// becomes (5, 8).
				switch (activeHandle) {
				case topLeftHandle:
					int newTLX = cornerPoints.getCorner1().x + dx;
					int newTLY = cornerPoints.getCorner1().y + dy;
					if (newTLX > 0 && newTLX < width && newTLY > 0 && newTLY < height) {
						cornerPoints.setCorner1(new Point(newTLX, newTLY));
					} else if (newTLX > 0 && newTLX < width) {
						cornerPoints.setCorner1(new Point(newTLX, cornerPoints.getCorner1().y));
					} else if (newTLY > 0 && newTLY < height) {
						cornerPoints.setCorner1(new Point(cornerPoints.getCorner1().x, newTLY));
					}
					break;

				case topRightHandle:
					int newTRX = cornerPoints.getCorner2().x + dx;
					int newTRY = cornerPoints.getCorner2().y + dy;
					if (newTRX > 0 && newTRX < width && newTRY > 0 && newTRY < height) {
						cornerPoints.setCorner2(new Point(newTRX, newTRY));
					} else if (newTRX > 0 && newTRX < width) {
						cornerPoints.setCorner2(new Point(newTRX, cornerPoints.getCorner2().y));
					} else if (newTRY > 0 && newTRY < height) {
						cornerPoints.setCorner2(new Point(cornerPoints.getCorner2().x, newTRY));
					}
					break;

				case bottomLeftHandle:
					int newBLX = cornerPoints.getCorner4().x + dx;
					int newBLY = cornerPoints.getCorner4().y + dy;
					if (newBLX > 0 && newBLX < width && newBLY > 0 && newBLY < height) {
						cornerPoints.setCorner4(new Point(newBLX, newBLY));
					} else if (newBLX > 0 && newBLX < width) {
						cornerPoints.setCorner4(new Point(newBLX, cornerPoints.getCorner4().y));
					} else if (newBLY > 0 && newBLY < height) {
						cornerPoints.setCorner4(new Point(cornerPoints.getCorner4().x, newBLY));
					}
					break;

				case bottomRightHandle:
					int newBRX = cornerPoints.getCorner3().x + dx;
					int newBRY = cornerPoints.getCorner3().y + dy;
					if (newBRX > 0 && newBRX < width && newBRY > 0 && newBRY < height) {
						cornerPoints.setCorner3(new Point(newBRX, newBRY));
					} else if (newBRX > 0 && newBRX < width) {
						cornerPoints.setCorner3(new Point(newBRX, cornerPoints.getCorner3().y));
					} else if (newBRY > 0 && newBRY < height) {
						cornerPoints.setCorner3(new Point(cornerPoints.getCorner3().x, newBRY));
					}
					break;
				}
				this.invalidate();
			}
			break;
		}
		// An ACTION_POINTER_UP action value makes the handle idle, so later moves drag no corner.
		// ACTION_UP has no case here, and the next ACTION_DOWN picks a new handle.
		case MotionEvent.ACTION_POINTER_UP: {
			activeHandle = idleHandle;
			break;
		}

		}
		// Consuming every event, including the down, is what lets the view receive the following
		// move events.
		return true;
	}

}
