/*
 * Keeps the pay screen's four check boxes in a fixed pattern. Each listener instance stores one
 * on/off pattern and applies it when its own button becomes checked.
 */
package com.dalnera.xiaobao.ui.activity;

import android.widget.CompoundButton;

class UserPayCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final UserPayActivity activity;
	final boolean identifyChecked;
	final boolean meetingChecked;
	final boolean expertChecked;
	final boolean ownChecked;

	UserPayCheckedChangeListener(UserPayActivity userpayactivity, boolean identifyChecked, boolean meetingChecked,
			boolean expertChecked, boolean ownChecked) {
		activity = userpayactivity;
		this.identifyChecked = identifyChecked;
		this.meetingChecked = meetingChecked;
		this.expertChecked = expertChecked;
		this.ownChecked = ownChecked;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// Unchecking does nothing, so a box is cleared only when another box's listener applies a
		// pattern that turns it off.
		if (checked) {
			activity.identifyCheck.setChecked(identifyChecked);
			activity.meetingCheck.setChecked(meetingChecked);
			activity.expertCheck.setChecked(expertChecked);
			activity.ownCheck.setChecked(ownChecked);
		}
	}
}
