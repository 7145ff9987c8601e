package com.dalnera.xiaobao.ui.identify;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Posted by collapseItems; slides a view 600 px down and then hides it.
 */
class HideItemRunnable implements Runnable {
    final IdentifyPopup popup;
    final View view;

    HideItemRunnable(IdentifyPopup popup, View view) {
        this.popup = popup;
        this.view = view;
    }

    public void run() {
        ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(this.view, "translationY", new float[] { 0.0F, 600.0F });
        localObjectAnimator2.setDuration(400L);
        BackOvershootEvaluator localBackOvershootEvaluator = new BackOvershootEvaluator();
        localBackOvershootEvaluator.setScale(100.0F);
        localObjectAnimator2.setEvaluator(localBackOvershootEvaluator);
        localObjectAnimator2.start();
        // The listener is attached after start(); the 400 ms animation ends on a later frame, so
        // the end callback is still received.
        localObjectAnimator2.addListener(new HideItemListener(HideItemRunnable.this));
    }

}
