package com.dalnera.xiaobao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the phone binding screen on FINISH_ACTIVITY; the screen then skips its own unregistering.
 */
class FinishReceiver extends BroadcastReceiver {

	final UserBindTel activity;

	FinishReceiver(UserBindTel activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.skipCleanup = true;
		activity.finish();
	}
}
