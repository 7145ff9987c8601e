/*
 * Slides one popup item 600 pixels down over 400 ms with the overshoot easing, then hides it.
 * collapseItems posts one of these per item with staggered delays.
 */
package com.dalnera.xiaobao.ui.identify;

import android.animation.ObjectAnimator;
import android.view.View;

class HideItemRunnable implements Runnable {
    final IdentifyPopup popup;
    final View view;

    HideItemRunnable(IdentifyPopup popup, View view) {
        this.popup = popup;
        this.view = view;
    }

    public void run() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.view, "translationY", new float[] { 0.0F, 600.0F });
        animator.setDuration(400L);
        BackOvershootEvaluator evaluator = new BackOvershootEvaluator();
        evaluator.setScale(100.0F);
        animator.setEvaluator(evaluator);
        animator.start();
        // Added after start but still fires, because the animation ends on a later frame.
        animator.addListener(new HideItemListener(HideItemRunnable.this));
    }

}
