/*
 * Last step of the retract chain: once the silver button is back in place, hides all three money
 * buttons. The toggle then sees them as collapsed and expands them on the next tap.
 */
package com.dalnera.xiaobao.ui.identify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideMoneyListener extends AnimatorListenerAdapter {
    final SilverResetListener owner;

    HideMoneyListener(SilverResetListener owner) {
        this.owner = owner;
    }

    public void onAnimationEnd(Animator animation) {
        this.owner.owner.popup.copperMoneyView.setVisibility(View.INVISIBLE);
        this.owner.owner.popup.paperMoneyView.setVisibility(View.INVISIBLE);
        this.owner.owner.popup.silverMoneyView.setVisibility(View.INVISIBLE);
    }

}
