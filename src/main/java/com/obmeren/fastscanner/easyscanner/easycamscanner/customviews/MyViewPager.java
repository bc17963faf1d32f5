/*
 * Lets a zoomable image keep horizontal drags while it can still scroll that way, and only then
 * lets the pager intercept them to change pages. setImage must be called before any move event,
 * since a move reads imageView without a null check.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class MyViewPager extends ViewPager {

	private float downX;
	private ImageViewTouch imageView;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// ACTION_DOWN stores the start X and then falls through to the default case.
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
		default:
			return super.onInterceptTouchEvent(ev);

		case MotionEvent.ACTION_MOVE:
			float change = ev.getX() - downX;
			// A rightward drag (change >= 0) asks canScroll(1) and a leftward one canScroll(-1).
			// While the image can scroll, returning false keeps the gesture with the image.
			if (change >= 0) {
				if (!imageView.canScroll(1))
					return super.onInterceptTouchEvent(ev);
				break;
			}
			if (!imageView.canScroll(-1))
				return super.onInterceptTouchEvent(ev);
			break;
		}
		return false;
	}

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(ImageViewTouch imageView) {
		this.imageView = imageView;
	}

}
