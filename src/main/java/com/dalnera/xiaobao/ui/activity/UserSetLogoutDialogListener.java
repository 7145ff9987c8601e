/*
 * Dialog handler for signing out. It records the event, logs out, clears the WeChat deal manager's
 * state, unregisters push messages, and opens MainActivity.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.manager.WXDealManager;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.LoginUtils;
import com.tencent.android.tpush.XGPushManager;

class UserSetLogoutDialogListener implements DialogInterface.OnClickListener {
	final UserSetActivity activity;

	UserSetLogoutDialogListener(UserSetActivity usersetactivity) {
		activity = usersetactivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The event is recorded before logout, while the login state is still in place.
		AnalyticsUtils.trackEvent(activity.context, EventEnum.User_Setting_Quit_Success);
		LoginUtils.logout(activity.context);
		WXDealManager.getInstance().clear();
		final Intent intent = new Intent(activity.context, MainActivity.class);
		// Push unregistration runs before MainActivity starts.
		XGPushManager.unregisterPush(activity.context);
		activity.startActivity(intent);
	}
}
