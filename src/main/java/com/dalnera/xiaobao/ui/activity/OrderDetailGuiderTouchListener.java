/*
 * Dismisses the order detail guide overlay on the first touch.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dalnera.xiaobao.utils.PreferenceUtils;

class OrderDetailGuiderTouchListener implements View.OnTouchListener {
    final OrderDetailActivity activity;
    OrderDetailGuiderTouchListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stores true under the guide's preference key before hiding the overlay; returning true
        // consumes the touch so it does not reach the content underneath.
        PreferenceUtils.putBoolean(activity.context, "order_detail_inner_guider", true);
        activity.innerGuiderView.setVisibility(View.GONE);
        return true;
    }
}
