/*
 * Handles a tap on an identification item's price-query control: unless the item is marked as
 * commented, it copies the item's report, photo, id and admin id into application-wide values. It
 * then opens the price query screen, or the login screen when no user is logged in.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dalnera.xiaobao.application.IdentifyApplication;
import com.dalnera.xiaobao.domain.UserIdentifyDatas;
import com.dalnera.xiaobao.ui.activity.PriceQueryContentActivity;
import com.dalnera.xiaobao.ui.activity.UserLogInActivity;
import com.dalnera.xiaobao.utils.LoginUtils;

class AskPriceClickListener implements View.OnClickListener {
	final IdentifyFragment2.IdentifyAdapter adapter;
	final UserIdentifyDatas.DataEntity entity;

	AskPriceClickListener(IdentifyFragment2.IdentifyAdapter _ad, UserIdentifyDatas.DataEntity _en){
		adapter = _ad;
		entity = _en;
	}

	@Override
	public void onClick(View v) {
		// An iscomment value of 1 makes the tap do nothing; any other value, 0 included, goes on
		// to store the values and navigate.
		if (entity.getIscomment() != 1) {
			IdentifyApplication.putValue("ask_report", entity.getReport());
			IdentifyApplication.putValue("ask_photo", entity.getPhoto());
			IdentifyApplication.putValue("gid", entity.getId());
			IdentifyApplication.putValue("query_expert_id", entity.getAdmin_id());
			// The values are stored before the login check, so they are already set when the login
			// screen opens instead.
			IdentifyApplication.putValue("is_my_order_flags", true);
			if(LoginUtils.isLoggedIn(adapter.owner.context)) {
				adapter.notifyDataSetChanged();
                adapter.owner.launchActivity(adapter.owner.context,PriceQueryContentActivity.class);
			}else{
				Intent i = new Intent(adapter.owner.context, UserLogInActivity.class);
                adapter.owner.launchIntent(i);
			}
		}
	}
}
