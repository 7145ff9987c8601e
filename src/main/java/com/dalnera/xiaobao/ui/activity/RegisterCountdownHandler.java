/*
 * Handler for the countdown on the register code button. Each message shows the seconds left and
 * schedules the next tick one second later. At zero it restores the button.
 */
package com.dalnera.xiaobao.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.utils.StringUtils;

class RegisterCountdownHandler extends Handler {
	final UserRegisterActivity activity;

	RegisterCountdownHandler(UserRegisterActivity userregisteractivity) {
		activity = userregisteractivity;
	}

	public void handleMessage(Message msg) {
		// Example: countdown 3 shows 3, 2 and 1 over three messages. The fourth message finds 0
		// and resets the button.
		if (activity.countdown > 0) {
			activity.codeButton.setText(StringUtils.format(activity.countdown,
					activity.getString(R.string.unit_second)));
			// The count is decreased after it is shown, so the first tick displays the starting
			// value.
			activity.countdown -= 1;
			activity.codeButton.setBackgroundResource(R.drawable.bg_button_balance_recharge2);
			// Each tick re-posts a message with what 0, so the loop runs until the count reaches
			// zero.
			activity.countdownHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			activity.codeButton.setText(R.string.get_identify_code);
			activity.codeButton.setEnabled(true);
			activity.codeInput.setText("");
			activity.codeButton.setBackgroundResource(R.drawable.bg_button_balance_recharge);
			// Clears any queued tick, so a stray message cannot restart the countdown text.
			activity.countdownHandler.removeMessages(0);
		}
	}
}
