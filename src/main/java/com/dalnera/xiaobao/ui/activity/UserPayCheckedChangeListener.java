package com.dalnera.xiaobao.ui.activity;

import android.widget.CompoundButton;

class UserPayCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final UserPayActivity activity;
	final boolean flagV;
	final boolean flagS;
	final boolean flagT;
	final boolean flagU;

	UserPayCheckedChangeListener(UserPayActivity userpayactivity, boolean flagV, boolean flagS, boolean flagT,
			boolean flagU) {
		activity = userpayactivity;
		this.flagV = flagV;
		this.flagS = flagS;
		this.flagT = flagT;
		this.flagU = flagU;
	}

	/**
	 * Each instance holds a fixed on/off pattern for the four checks. Only a check applies it;
	 * unchecking leaves the others untouched.
	 */
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked) {
			activity.identifyCheck.setChecked(flagV);
			activity.meetingCheck.setChecked(flagS);
			activity.expertCheck.setChecked(flagT);
			activity.ownCheck.setChecked(flagU);
		}
	}
}
