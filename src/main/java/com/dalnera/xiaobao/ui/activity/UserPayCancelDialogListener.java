/*
 * Dialog handler for cancelling a payment. It records an analytics event, returns to the meeting
 * page for meeting payments, and closes the pay screen.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.utils.AnalyticsUtils;

class UserPayCancelDialogListener implements DialogInterface.OnClickListener {
	final UserPayActivity activity;

	UserPayCancelDialogListener(UserPayActivity userpayactivity) {
		activity = userpayactivity;
	}

	/**
	 * which is not checked, so any dialog button that uses this listener cancels.
	 */
	public void onClick(DialogInterface dialog, int which) {
		AnalyticsUtils.trackEvent(activity.context, EventEnum.User_Pay_CancelPay_Onclick);
		// Only meeting payments open UserIdentifyMeetingActivity, at page index 0. Every path then
		// calls finish.
		if (activity.meetingPay) {
			final Intent intent = new Intent(activity.context, UserIdentifyMeetingActivity.class);
			intent.putExtra("identify_page_index", 0);
			activity.context.startActivity(intent);
		}

		activity.finish();
	}
}
