/*
 * When the attention animation ends, sets ExpertDetailActivity's attention views to match its
 * isAttention flag. The flag is read only at that moment, so it must already hold the final state.
 */
package com.dalnera.xiaobao.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.dalnera.xiaobao.R;

class ExpertDetailAttentionAnimListener extends AnimatorListenerAdapter {

    final ExpertDetailActivity activity;

    ExpertDetailAttentionAnimListener(ExpertDetailActivity owner) {
        this.activity = owner;
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        // True shows the animated view, the already-attended text and the star image. False hides
        // the view and shows the plain text and the cancel image.
        activity.attentionAnimView.setVisibility(activity.isAttention ? View.VISIBLE : View.GONE);
        activity.attentionText.setText(activity.isAttention ? R.string.attention_already : R.string.attention);
        activity.attentionImage.setImageResource(activity.isAttention ? R.drawable.attention_animator_star : R.drawable.attention_cancle);
    }
}
