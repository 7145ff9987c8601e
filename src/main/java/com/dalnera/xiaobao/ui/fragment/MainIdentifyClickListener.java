/*
 * Opens MainActivity with an extra set to the R.id.iv_identify view id to choose the page to show,
 * then logs the User_Identify_Nodate_Want_Identify analytics event with the owner's context.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.ui.activity.MainActivity;
import com.dalnera.xiaobao.utils.AnalyticsUtils;

class MainIdentifyClickListener implements View.OnClickListener {
	final IdentifyFragment2 owner;

	MainIdentifyClickListener(IdentifyFragment2 fragment){
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(owner.getActivity(),MainActivity.class);
		i.putExtra("key_main_page_fragment_id",R.id.iv_identify);
		owner.launchIntent(i);
		AnalyticsUtils.onEvent(owner.context,EventEnum.User_Identify_Nodate_Want_Identify);
	}
}
