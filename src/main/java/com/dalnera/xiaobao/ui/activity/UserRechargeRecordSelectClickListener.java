/*
 * Opens the recharge amount selection screen for the current user id, then finishes the record
 * screen.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.view.View;

class UserRechargeRecordSelectClickListener implements View.OnClickListener {
	final UserRechargeRecordActivity activity;

	UserRechargeRecordSelectClickListener(UserRechargeRecordActivity userrechargerecordactivity) {
		activity = userrechargerecordactivity;
	}

	public void onClick(View v) {
		final Intent intent = new Intent(activity, UserRechargeSelectActivity.class);
		intent.putExtra("userid", activity.userId);
		activity.startActivity(intent);
		activity.finish();
	}
}
