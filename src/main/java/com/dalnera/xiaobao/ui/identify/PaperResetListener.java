/*
 * Second step of the retract chain: once copper is back at its origin, returns paper to
 * translationY 0 over 150 ms and passes on to SilverResetListener for silver.
 */
package com.dalnera.xiaobao.ui.identify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class PaperResetListener extends AnimatorListenerAdapter {
    final IdentifyPopup popup;

    PaperResetListener(IdentifyPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationEnd(Animator copper) {
        ObjectAnimator paperSlideInY = ObjectAnimator.ofFloat(this.popup.paperMoneyView, "translationY", new float[] { 0 });
        paperSlideInY.setDuration(150L);
        paperSlideInY.addListener(new SilverResetListener(PaperResetListener.this));
        paperSlideInY.start();
    }
}
