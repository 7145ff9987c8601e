/*
 * Closes the word popup, if one is showing, whenever the attached view is touched.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class OrderDetailPopupTouchListener implements View.OnTouchListener {
	final UserOrderDetailActivity activity;

	OrderDetailPopupTouchListener(UserOrderDetailActivity useractivity) {
		activity = useractivity;
	}

	public boolean onTouch(View view, MotionEvent event) {
		if (activity.nounPopup != null && activity.nounPopup.isShowing()) {
			activity.nounPopup.dismiss();
		}

		// The touch is consumed whether or not a popup was open.
		return true;
	}
}
