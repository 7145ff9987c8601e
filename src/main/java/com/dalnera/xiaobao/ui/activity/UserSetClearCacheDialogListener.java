/*
 * Dialog handler that clears the app cache. It shows a toast when the cache is already empty,
 * updates the size label after clearing, and records the success.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.DialogInterface;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.CacheSizeUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.ToastUtils;

class UserSetClearCacheDialogListener implements DialogInterface.OnClickListener {
	final UserSetActivity activity;

	UserSetClearCacheDialogListener(UserSetActivity usersetactivity) {
		activity = usersetactivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			// The size string "0K" counts as empty, so nothing is cleared and only a toast is
			// shown.
			if ("0K".equals(CacheSizeUtils.getCacheSize(activity.context))) {
				ToastUtils.show(activity.context, StringUtils.format(activity.getString(R.string.cache_no_need_clean)));
			} else {
				CacheSizeUtils.clearCache(activity.context);
				// The size is read again after clearing, so the label shows what is left.
				activity.cacheView.setText(CacheSizeUtils.getCacheSize(activity.context));
				ToastUtils.show(activity.context, StringUtils.format(activity.getString(R.string.cache_clean_result)));
				AnalyticsUtils.trackEvent(activity.context, EventEnum.User_Setting_Clear_Success);
			}
		} catch (Exception e) {
			ToastUtils.show(activity.context, StringUtils.getErrorMessage());
		}
	}
}
