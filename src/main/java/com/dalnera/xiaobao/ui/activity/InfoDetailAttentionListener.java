/*
 * Syncs the detail screen's attention controls once the attention animation ends, reading the
 * activity's collected flag at that moment rather than when the animation began.
 */
package com.dalnera.xiaobao.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.dalnera.xiaobao.R;

class InfoDetailAttentionListener extends AnimatorListenerAdapter {
    final InfoDetailActivity activity;
    InfoDetailAttentionListener(InfoDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Collected keeps the animation view visible and shows the star image; not collected sets
        // it GONE, freeing its layout space, and shows the cancel image.
        activity.attentionAnimView.setVisibility(activity.collected ? View.VISIBLE : View.GONE);
        activity.collectionImage.setImageResource(activity.collected ? R.drawable.attention_animator_star
                : R.drawable.attention_cancle);
    }
}
