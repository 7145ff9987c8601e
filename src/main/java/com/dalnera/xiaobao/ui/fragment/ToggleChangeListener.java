/*
 * Forwards a toggle switch change to the adapter's updateToggle, together with the row position
 * and the button captured when the listener was built.
 */
package com.dalnera.xiaobao.ui.fragment;

import com.zcw.togglebutton.ToggleButton;

class ToggleChangeListener implements ToggleButton.OnToggleChanged {
	final IdentifyFragment2.IdentifyAdapter adapter;
	final int position;
	final ToggleButton toggleButton;

	ToggleChangeListener(IdentifyFragment2.IdentifyAdapter _ad, int _p, ToggleButton _tb){
		adapter = _ad;
		position = _p;
		toggleButton = _tb;
	}
	@Override
	public void onToggle(boolean isChecked) {
		adapter.updateToggle(position, isChecked, toggleButton);
	}
}
