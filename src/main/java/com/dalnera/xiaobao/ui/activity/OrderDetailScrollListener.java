/*
 * Hides the order detail comment bar on scrolling, except for the first scroll event after it
 * opens.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.View;

import com.dalnera.xiaobao.listener.ScrollListenerBase;

class OrderDetailScrollListener extends ScrollListenerBase {
    final OrderDetailActivity activity;
    OrderDetailScrollListener(OrderDetailActivity activity, View handleView) {
        super(handleView);
        this.activity = activity;
    }

    @Override
    public void onScrolled(int dt, int dy) {
        // The first callback after the bar opens only clears the flag. Later, dt 100 and dy 250
        // give 150, which is at most 200, so the bar is hidden.
        if (activity.isCommentBarOpen) {
            activity.isCommentBarOpen = false;
        } else if (dy - dt <= 200) {
            activity.commentLayout.setVisibility(View.GONE);
        }
    }
}
