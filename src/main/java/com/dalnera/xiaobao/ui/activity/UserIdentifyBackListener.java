package com.dalnera.xiaobao.ui.activity;

import android.view.View;

/**
 * Back control: a click simply finishes UserIdentifyActivity.
 */
class UserIdentifyBackListener implements View.OnClickListener {
	final UserIdentifyActivity activity;

	UserIdentifyBackListener(UserIdentifyActivity usermessageactivity) {
		activity = usermessageactivity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
