/*
 * Sends every touch on the attached view to the activity's gestureDetector, so gestures such as
 * the swipe-back can be detected there.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class BaseTouchEventListener implements View.OnTouchListener {
	final BaseActivity activity;

	BaseTouchEventListener(BaseActivity baseactivity) {
		activity = baseactivity;
	}

	public boolean onTouch(View view, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		// Returning true consumes the touch, so the view keeps getting the rest of the gesture
		// after ACTION_DOWN.
		return true;
	}

}
