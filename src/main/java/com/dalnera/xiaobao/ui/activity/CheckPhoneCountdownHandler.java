/*
 * Runs the one-second countdown shown on CheckPhoneNumberActivity's get-auth-code button. Each
 * message reads and decrements the activity's shared countdown field, then posts message 0 again
 * through the activity's countdownHandler. When the count is used up, the button is restored and
 * the code field is cleared.
 */
package com.dalnera.xiaobao.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.utils.StringUtils;

class CheckPhoneCountdownHandler extends Handler {

    final CheckPhoneNumberActivity activity;

    CheckPhoneCountdownHandler(CheckPhoneNumberActivity owner) {
        this.activity = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Example: with countdown 2, the button shows 2 and then 1, and the third message takes
        // this branch. Removing pending 0 messages stops any further tick.
        if (activity.countdown <= 0) {
            activity.getAuthCodeButton.setText(R.string.get_auth_code);
            activity.getAuthCodeButton.setBackgroundResource(R.drawable.bg_button_balance_recharge);
            activity.codeEdit.setText("");
            activity.countdownHandler.removeMessages(0);
        } else {
            activity.getAuthCodeButton.setText(StringUtils.formatWithUnit(activity.countdown, activity.getString(R.string.unit_second)));
            activity.getAuthCodeButton.setBackgroundResource(R.drawable.bg_button_balance_recharge2);
            activity.countdown--;
            activity.countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }

    }
}
