/*
 * Opens UserIdentifyMeetingActivity at page index 1 from the pay screen, then finishes the pay
 * screen.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.view.View;

class UserPayIdentifyTabClickListener implements View.OnClickListener {
	final UserPayActivity activity;

	UserPayIdentifyTabClickListener(UserPayActivity userpayactivity) {
		activity = userpayactivity;
	}

	public void onClick(View v) {

		Intent intent = new Intent(activity.context, UserIdentifyMeetingActivity.class);
		intent.putExtra("identify_page_index", 1);
		activity.context.startActivity(intent);
		// finish runs after startActivity, so the pay screen closes once the new page has been
		// requested.
		activity.finish();
	}
}
