/*
 * Dismisses the order-detail guide overlay at the first touch.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dalnera.xiaobao.utils.PreferenceUtils;

class OrderDetailGuideTouchListener implements View.OnTouchListener {
	final UserOrderDetailActivity activity;

	OrderDetailGuideTouchListener(UserOrderDetailActivity userorderdetailactivity) {
		activity = userorderdetailactivity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Stores the flag before the overlay is hidden, so later visits can read it. Returning
		// true consumes the touch.
		PreferenceUtils.putBoolean(activity.context, "order_detail_inner_guider", true);
		activity.innerGuiderView.setVisibility(View.GONE);
		return true;
	}
}
