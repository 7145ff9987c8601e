/*
 * Shows or hides the register screen's confirm-password field. Checked switches it to
 * visible-password text. Unchecked masks it again.
 */
package com.dalnera.xiaobao.ui.activity;

import android.text.InputType;
import android.widget.CompoundButton;

class UserRegisterConfirmPasswordToggleListener implements
		CompoundButton.OnCheckedChangeListener {
	final UserRegisterActivity activity;

	UserRegisterConfirmPasswordToggleListener(UserRegisterActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked) {
			activity.confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			activity.confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
}
