/*
 * Handles a broadcast by asking NotificationUtils to post the no_charge_tip message under the app
 * name, but only when a stored flag is set and a user is logged in. The attached intent opens
 * SplashActivity, marked as coming from a notification and pointed at page index 0.
 */
package com.dalnera.xiaobao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ui.activity.SplashActivity;
import com.dalnera.xiaobao.utils.NotificationUtils;
import com.dalnera.xiaobao.utils.PreferenceUtils;
import com.dalnera.xiaobao.utils.LoginUtils;

public class TimerStickReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Both conditions must hold; if the "has_no_charge_idntify" preference is false or nobody
		// is logged in, the broadcast is ignored.
		if (!PreferenceUtils.getBoolean(context, "has_no_charge_idntify") || !LoginUtils.isLogin(context)) {
			return;
		}

		Intent turnIntent = new Intent(context, SplashActivity.class);
		turnIntent.putExtra("is_from_notification", true);
		turnIntent.putExtra("identify_page_index", 0);

		NotificationUtils.showNotification(context, context.getString(R.string.app_name), context.getString(R.string.no_charge_tip), turnIntent);
	}
}
