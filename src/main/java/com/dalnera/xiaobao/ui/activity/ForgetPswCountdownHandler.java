/*
 * Runs the one-second countdown on ForgetPswActivity's get-code view. Each message shows the
 * remaining seconds, decrements the shared countdown field and posts message 0 again. When the
 * count is used up, the view's label and background are restored and the code field is cleared.
 */
package com.dalnera.xiaobao.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.dalnera.xiaobao.R;

class ForgetPswCountdownHandler extends Handler {

    final ForgetPswActivity activity;

    ForgetPswCountdownHandler(ForgetPswActivity owner) {
        this.activity = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.countdown <= 0) {
            activity.getAuthCodeView.setText(R.string.get_identify_code);
            activity.authCodeEdit.setText("");
            activity.getAuthCodeView.setBackgroundResource(R.drawable.bg_button_balance_recharge);
            activity.countdownHandler.removeMessages(0);
        } else {
            // Example: countdown 3 shows "3s" and leaves 2 for the next tick.
            activity.getAuthCodeView.setText(activity.countdown + "s");
            activity.countdown--;
            activity.getAuthCodeView.setBackgroundResource(R.drawable.bg_button_balance_recharge2);
            activity.countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }

    }
}
