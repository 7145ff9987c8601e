/*
 * Second step of the fan-out: after copper's slide ends, drops paper by paperOffset over 150 ms.
 * SilverSlideListener then moves silver by the stored offsets.
 */
package com.dalnera.xiaobao.ui.identify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class PaperSlideOutListener extends AnimatorListenerAdapter {
    final IdentifyPopup popup;
    /**
     * All three offsets come in pixels from expandMoneyButtons. silverOffsetY is also the distance
     * copper moved down, and silverOffsetX is passed as a positive value, so silver moves right
     * while copper moved left.
     */
    final float paperOffset;
    final float silverOffsetY;
    final float silverOffsetX;

    PaperSlideOutListener(IdentifyPopup popup, float paperOffset, float silverOffsetY, float silverOffsetX) {
        this.popup = popup;
        this.paperOffset = paperOffset;
        this.silverOffsetY = silverOffsetY;
        this.silverOffsetX = silverOffsetX;
    }

    public void onAnimationEnd(Animator copper) {
        ObjectAnimator paperSlideOutY = ObjectAnimator.ofFloat(this.popup.paperMoneyView, "translationY", new float[] { paperOffset });
        paperSlideOutY.setDuration(150L);
        paperSlideOutY.addListener(new SilverSlideListener(PaperSlideOutListener.this));
        paperSlideOutY.start();
    }
}
