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
		int i = (int) motionevent.getX();
		int j = (int) motionevent.getY();
		// Action 0 is the press, 1 is the release and 2 is a move. A move of more than 20 px on
		// either axis clears the pressed shadow.
		if (motionevent.getAction() == 0) {
			adapter.downX = i;
			adapter.downY = j;
			view.setBackgroundResource(R.drawable.paper_shadow5);
		} else if (motionevent.getAction() == 1) {
			view.setBackgroundResource(R.drawable.list_photo_bg);
		} else if (motionevent.getAction() == 2
				&& (Math.abs(i - adapter.downX) > 20 || Math
						.abs(j - adapter.downY) > 20)) {
			view.setBackgroundResource(R.drawable.list_photo_bg);
		}
		// Returning false leaves the event unconsumed, so the click listener still fires.
		return false;
	}
}
