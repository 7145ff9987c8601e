/*
 * Reloads the recharge record list by calling the activity's refreshRecords whenever the attached
 * view is clicked.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.View;

class UserRechargeRecordRefreshListener implements View.OnClickListener {
	final UserRechargeRecordActivity activity;

	UserRechargeRecordRefreshListener(UserRechargeRecordActivity userrechargerecordactivity) {
		activity = userrechargerecordactivity;
	}

	public void onClick(View v) {
		activity.refreshRecords();
	}
}
