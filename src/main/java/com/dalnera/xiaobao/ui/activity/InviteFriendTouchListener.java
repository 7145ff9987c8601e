/*
 * Hides the invite screen's share panel on any touch of the watched view.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class InviteFriendTouchListener implements View.OnTouchListener {
    final InviteFriendActivity activity;
    InviteFriendTouchListener(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.shareLayout.getVisibility() == View.VISIBLE) {
            activity.shareLayout.setVisibility(View.GONE);
        }
        // Returning false leaves the event unconsumed, so the view still handles scrolling and
        // clicks normally.
        return false;
    }
}
