/*
 * Third step of the retract chain: after paper returns, brings silver back to translation 0 on
 * both axes over 150 ms. HideMoneyListener then hides all three buttons.
 */
package com.dalnera.xiaobao.ui.identify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

class SilverResetListener extends AnimatorListenerAdapter {
    final PaperResetListener owner;

    SilverResetListener(PaperResetListener owner) {
        this.owner = owner;
    }

    public void onAnimationEnd(Animator paper) {
        // The popup is reached through PaperResetListener, the listener that created this one.
        ObjectAnimator silverSlideInY = ObjectAnimator.ofFloat(this.owner.popup.silverMoneyView, "translationY", new float[] { 0f });
        ObjectAnimator silverSlideInX = ObjectAnimator.ofFloat(this.owner.popup.silverMoneyView, "translationX", new float[] { 0f });
        AnimatorSet silverAnimatorSet = new AnimatorSet();
        silverAnimatorSet.play(silverSlideInX).with(silverSlideInY);
        silverAnimatorSet.setDuration(150L);
        silverAnimatorSet.addListener(new HideMoneyListener(SilverResetListener.this));
        silverAnimatorSet.start();
    }
}
