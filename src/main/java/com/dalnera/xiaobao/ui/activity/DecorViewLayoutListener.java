package com.dalnera.xiaobao.ui.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Closes the comment bar when the soft keyboard goes away: the window's visible part grows by more than a
 * third of the screen.
 */
class DecorViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OrderDetailActivity activity;
    final View decorView;
    private int visibleHeight;

    DecorViewLayoutListener(OrderDetailActivity activity, View decorView) {
        this.activity = activity;
        this.decorView = decorView;
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        int height = frame.height();
        if (visibleHeight != 0 && height - visibleHeight > decorView.getHeight() / 3) {
            activity.commentLayout.setVisibility(View.GONE);
        }
        visibleHeight = height;
    }
}
