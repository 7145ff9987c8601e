/*
 * Gesture callback that closes the BaseActivity when the finger is dragged far enough to the
 * right, with a left-to-right transition animation.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalnera.xiaobao.R;

class BaseSwipeBackGestureListener extends GestureDetector.SimpleOnGestureListener {
	final BaseActivity activity;

	BaseSwipeBackGestureListener(BaseActivity baseactivity) {
		super();

		activity = baseactivity;
	}

	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
		// Compares the current x with the x where the gesture started, both in pixels. Start 100
		// and now 400 gives 300, which is more than 250, so the activity finishes.
		if (event2.getX() - event1.getX() > 250) {
			activity.finish();
			activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
		}

		return super.onScroll(event1, event2, distanceX, distanceY);
	}
}
