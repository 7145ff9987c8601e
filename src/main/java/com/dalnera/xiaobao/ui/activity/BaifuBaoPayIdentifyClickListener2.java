/*
 * Click handler for the BaifuBao pay screen. It opens UserIdentifyMeetingActivity at page index 1,
 * then finishes the pay screen so that it does not stay behind the new page.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.view.View;

class BaifuBaoPayIdentifyClickListener2 implements View.OnClickListener {
	final BaifuBaoPayActivity activity;

	BaifuBaoPayIdentifyClickListener2(BaifuBaoPayActivity baifubaopayactivity) {
		activity = baifubaopayactivity;
	}

	public void onClick(View v) {

		Intent intent = new Intent(activity.context, UserIdentifyMeetingActivity.class);
		intent.putExtra("identify_page_index", 1);
		activity.context.startActivity(intent);
		activity.finish();
	}
}
