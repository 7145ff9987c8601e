/*
 * Touch handler for the share board's mask area. Any touch on the mask closes the owning popup.
 */
package com.dalnera.xiaobao.ui.identify;

import android.view.MotionEvent;
import android.view.View;

class MaskTouchListener implements View.OnTouchListener {

	final ShareBoardPopup popup;

	MaskTouchListener(ShareBoardPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		popup.dismiss();
		// Returns true to consume the event, so the touch does not also reach the views under the
		// mask.
		return true;
	}

}
