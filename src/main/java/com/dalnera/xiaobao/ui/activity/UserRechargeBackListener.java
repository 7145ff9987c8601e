/*
 * Closes the recharge screen when the attached view is clicked.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.View;

class UserRechargeBackListener implements View.OnClickListener {
	final UserRechargeActivity activity;

	UserRechargeBackListener(UserRechargeActivity userrechargeactivity) {
		activity = userrechargeactivity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
