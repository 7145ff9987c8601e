/*
 * Click handler that finishes ForgetPswActivity, closing the forgot-password screen without doing
 * anything else.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.View;

class ForgetPswCloseListener implements View.OnClickListener {

    final ForgetPswActivity activity;

    ForgetPswCloseListener(ForgetPswActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
