/*
 * Same flow as the identify tab click. It opens UserIdentifyMeetingActivity at page index 1 and
 * then finishes the pay screen.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.view.View;

class UserPayMeetingClickListener implements View.OnClickListener {
	final UserPayActivity activity;

	UserPayMeetingClickListener(UserPayActivity userpayactivity) {
		activity = userpayactivity;
	}

	public void onClick(View v) {

		final Intent intent = new Intent(activity.context, UserIdentifyMeetingActivity.class);
		intent.putExtra("identify_page_index", 1);
		activity.context.startActivity(intent);
		activity.finish();
	}
}
