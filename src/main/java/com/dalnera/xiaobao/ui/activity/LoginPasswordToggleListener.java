/*
 * Shows or hides the login password. Checked sets the field to visible-password text. Unchecked
 * sets it back to masked password text.
 */
package com.dalnera.xiaobao.ui.activity;

import android.text.InputType;
import android.widget.CompoundButton;

class LoginPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
	final UserLogInActivity activity;

	LoginPasswordToggleListener(UserLogInActivity userlogin) {
		activity = userlogin;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked) {
			// TYPE_CLASS_TEXT has to be combined with the variation flag, because a variation
			// alone does not set the input class.
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
}
