/*
 * Watches bottom-edge changes of the order-detail layout. When the layout grows back by more than
 * outsideThreshold, it shows the comment entry area again and clears the comment text.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.View;

class OrderDetailLayoutChangeListener implements View.OnLayoutChangeListener {
	final UserOrderDetailActivity activity;

	OrderDetailLayoutChangeListener(UserOrderDetailActivity userorderdetailactivity) {
		activity = userorderdetailactivity;
	}

	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
			int oldBottom) {
		// A positive value means the layout shrank.
		final int heightDifference = oldBottom - bottom;
		// Zero bottoms are skipped, such as a first layout. With oldBottom 1800, bottom 1200 and
		// threshold 300, the difference is 600, so the first branch matches and nothing is done.
		if (oldBottom != 0 && bottom != 0 && heightDifference > activity.outsideThreshold) {
			// keyboard has been shown
		} else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > activity.outsideThreshold) {
			// keyboard has been dismissed
			activity.commentClickLayout.setVisibility(View.VISIBLE);
			// Example: oldBottom 1200 and bottom 1800 is a growth of 600, which is more than 300.
			// The area is shown again and any unsent text is dropped.
			activity.commentInput.setText("");
		}
	}
}
