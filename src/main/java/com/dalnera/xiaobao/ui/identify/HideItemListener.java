/*
 * After an item's slide-down ends, marks that item invisible so it is hidden rather than left 600
 * pixels below its place.
 */
package com.dalnera.xiaobao.ui.identify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideItemListener extends AnimatorListenerAdapter {
    final HideItemRunnable owner;

    HideItemListener(HideItemRunnable owner) {
        this.owner = owner;
    }

    public void onAnimationEnd(Animator animation) {
        this.owner.view.setVisibility(View.INVISIBLE);
    }

}
