/*
 * Infers soft-keyboard changes on InfoDetailActivity from moves of the layout's bottom edge. A
 * move counts only when both bottoms are non-zero and the shift is larger than commentOffset.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.View;

class InfoDetailKeyboardListener implements View.OnLayoutChangeListener {

    final InfoDetailActivity activity;

    InfoDetailKeyboardListener(InfoDetailActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Example with commentOffset 100: bottom 1800 to 1000 shrinks by 800 and takes this
        // branch; 1000 to 1800 grows by 800 and takes the next one.
        if (!((oldBottom == 0 || bottom == 0) || (oldBottom - bottom <= activity.commentOffset))) {
            // layout shrank: soft keyboard shown
        } else if (!((oldBottom == 0 || bottom == 0) || (bottom - oldBottom <= activity.commentOffset))) {
            // layout grew: soft keyboard hidden
            activity.commitCommentLayout.setVisibility(View.VISIBLE);
            activity.commentContent.setText("");
        }
    }
}
