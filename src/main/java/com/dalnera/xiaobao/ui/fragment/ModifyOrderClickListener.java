/*
 * Opens the identify modify screen for the order whose id is the String tag on the tapped view,
 * and logs that id under PAY_GOODS_ID with the Identify_Item_Modify event.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.manager.IdentifyDataManager;
import com.dalnera.xiaobao.ui.activity.IdentifyModifyActivity;
import com.dalnera.xiaobao.utils.AnalyticsUtils;

import java.util.HashMap;

class ModifyOrderClickListener implements View.OnClickListener {
	final IdentifyFragment2.IdentifyAdapter adapter;

	ModifyOrderClickListener(IdentifyFragment2.IdentifyAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The shared manager is cleared before the modify screen starts, so it opens without data
		// left from an earlier use.
		IdentifyDataManager.getInstance().clear();
		Intent intent = new Intent(adapter.owner.context, IdentifyModifyActivity.class);
		// Here the tag must be the order id String, unlike the position listeners, which read an
		// Integer.
		String order_id = (String) v.getTag();
		intent.putExtra("order_id", order_id);
		adapter.owner.context.startActivity(intent);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("PAY_GOODS_ID", order_id);
		AnalyticsUtils.onEventWithParams(adapter.owner.getActivity(), EventEnum.Identify_Item_Modify, hashMap);
	}
}
