/*
 * Reveals one popup item and slides it up from 600 pixels below into place over 400 ms,
 * overshooting slightly above before it settles. staggerItems posts one of these per item.
 */
package com.dalnera.xiaobao.ui.identify;

import android.animation.ObjectAnimator;
import android.view.View;

class ShowItemRunnable implements Runnable {
    final IdentifyPopup popup;
    final View view;

    ShowItemRunnable(IdentifyPopup popup, View view) {
        this.popup = popup;
        this.view = view;
    }

    public void run() {
        // Made visible before the animation starts so the item is drawn from the first frame.
        this.view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.view, "translationY", new float[] { 600.0F, 0.0F });
        animator.setDuration(400L);
        BackOvershootEvaluator evaluator = new BackOvershootEvaluator();
        evaluator.setScale(100.0F);
        animator.setEvaluator(evaluator);
        animator.start();
    }

}
