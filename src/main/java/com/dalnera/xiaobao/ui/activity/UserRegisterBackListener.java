/*
 * Closes the register screen when the attached view is clicked.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.View;

class UserRegisterBackListener implements View.OnClickListener {
	final UserRegisterActivity activity;

	UserRegisterBackListener(UserRegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
