/*
 * Closes the UserIdentifyActivity it holds when the attached view is clicked.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.View;

class UserIdentifyBackListener implements View.OnClickListener {
	final UserIdentifyActivity activity;

	UserIdentifyBackListener(UserIdentifyActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
