/*
 * Shows or hides the register screen's password field. Checked switches it to visible-password
 * text. Unchecked masks it again.
 */
package com.dalnera.xiaobao.ui.activity;

import android.text.InputType;
import android.widget.CompoundButton;

class UserRegisterPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
	final UserRegisterActivity activity;

	UserRegisterPasswordToggleListener(UserRegisterActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked) {
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
}
