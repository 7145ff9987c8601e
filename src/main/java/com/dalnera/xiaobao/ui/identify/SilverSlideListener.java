/*
 * Last step of the fan-out: after paper's drop ends, moves silver right by silverOffsetX and down
 * by silverOffsetY together over 150 ms. No listener follows it.
 */
package com.dalnera.xiaobao.ui.identify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

class SilverSlideListener extends AnimatorListenerAdapter {
    final PaperSlideOutListener owner;

    SilverSlideListener(PaperSlideOutListener owner) {
        this.owner = owner;
    }

    public void onAnimationEnd(Animator paper) {
        // The offsets come from the PaperSlideOutListener that created this listener; at density
        // 1.5, silver ends 120 px right and 105 px down.
        ObjectAnimator silverSlideOutY = ObjectAnimator.ofFloat(this.owner.popup.silverMoneyView, "translationY", new float[] { this.owner.silverOffsetY });
        ObjectAnimator silverSlideOutX = ObjectAnimator.ofFloat(this.owner.popup.silverMoneyView, "translationX", new float[] { this.owner.silverOffsetX });
        AnimatorSet silverAnimatorSet = new AnimatorSet();
        silverAnimatorSet.play(silverSlideOutX).with(silverSlideOutY);
        silverAnimatorSet.setDuration(150L);
        silverAnimatorSet.start();
    }
}
