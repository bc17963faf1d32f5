/*
 * Gives pressed feedback on a page thumbnail. It sets a shadow background on touch down and
 * restores the normal background on release or once the finger moves far from where it went down.
 * Returning false leaves the event to the view, so its click listener can still fire.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.obmeren.fastscanner.easyscanner.easycamscanner.R;

class PhotoTouchListener implements View.OnTouchListener {
	final PhotoDragDropAdapter adapter;

	PhotoTouchListener(PhotoDragDropAdapter photoDragDropAdapter) {
		adapter = photoDragDropAdapter;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		int x = (int) motionevent.getX();
		int y = (int) motionevent.getY();
		// A move of more than 20 px on either axis clears the pressed shadow.
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
			// The down point is stored on the adapter, which all cells share.
			adapter.downX = x;
			adapter.downY = y;
			view.setBackgroundResource(R.drawable.paper_shadow5);
		} else if (motionevent.getAction() == MotionEvent.ACTION_UP) {
			view.setBackgroundResource(R.drawable.list_photo_bg);
		} else if (motionevent.getAction() == MotionEvent.ACTION_MOVE
				&& (Math.abs(x - adapter.downX) > 20 || Math
						.abs(y - adapter.downY) > 20)) {
			view.setBackgroundResource(R.drawable.list_photo_bg);
		}
		return false;
	}
}
