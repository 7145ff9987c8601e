package com.dalnera.xiaobao.ui.fragment;

import com.zcw.togglebutton.ToggleButton;

/**
 * Holds the row position and button from bind time and passes each change to updateToggle.
 */
class ToggleChangeListener implements ToggleButton.OnToggleChanged {
	final IdentifyFragment2.IdentifyAdapter holder;
	final int position;
	final ToggleButton toggleButton;

	ToggleChangeListener(IdentifyFragment2.IdentifyAdapter _h, int _p, ToggleButton _tb){
		holder = _h;
		position = _p;
		toggleButton = _tb;
	}
	@Override
	public void onToggle(boolean isChecked) {
		holder.updateToggle(position, isChecked, toggleButton);
	}
}
