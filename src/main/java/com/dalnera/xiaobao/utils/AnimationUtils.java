package com.dalnera.xiaobao.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * The collect/attention star and the shake of a view.
 */
public class AnimationUtils {

    /**
     * Collected: the star grows from nothing with a small overshoot; not collected: it shrinks
     * and fades away. The listener hears the end.
     */
    public static void startAttentionAnimation(View view, int duration, boolean collected, AnimatorListenerAdapter listener) {
        float from = collected ? 0f : 1f;
        float to = collected ? 1f : 0f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", from, to),
                ObjectAnimator.ofFloat(view, "scaleY", from, to),
                ObjectAnimator.ofFloat(view, "alpha", from, to));
        set.setDuration(duration);
        if (collected) {
            set.setInterpolator(new OvershootInterpolator());
        }
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    public static void playAttentionAnim(View view, int duration, boolean collected, AnimatorListenerAdapter listener) {
        startAttentionAnimation(view, duration, collected, listener);
    }

    /** Rotates the view through the given angles, repeated repeatCount more times. */
    public static void startShakeAnimation(View view, int repeatCount, int duration, Animator.AnimatorListener listener, float... angles) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", angles);
        animator.setRepeatCount(repeatCount);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
