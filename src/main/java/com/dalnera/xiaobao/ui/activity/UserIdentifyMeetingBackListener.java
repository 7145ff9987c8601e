/*
 * Closes the UserIdentifyMeetingActivity it holds when the attached view is clicked.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.View;

class UserIdentifyMeetingBackListener implements View.OnClickListener {
	final UserIdentifyMeetingActivity activity;

	UserIdentifyMeetingBackListener(UserIdentifyMeetingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
