/*
 * Dismisses the order detail popup when the watched view is touched.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class OrderDetailDialogTouchListener implements View.OnTouchListener {
    final OrderDetailActivity activity;
    OrderDetailDialogTouchListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The null check covers touches before the popup exists; returning true consumes every
        // touch, so nothing beneath reacts.
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
        return true;
    }
}
