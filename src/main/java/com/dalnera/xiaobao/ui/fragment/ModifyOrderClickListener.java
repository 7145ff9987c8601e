package com.dalnera.xiaobao.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.manager.IdentifyDataManager;
import com.dalnera.xiaobao.ui.activity.IdentifyModifyActivity;
import com.dalnera.xiaobao.utils.AnalyticsUtils;

import java.util.HashMap;

/**
 * Opens the modify screen for an order.
 */
class ModifyOrderClickListener implements View.OnClickListener {
	final IdentifyFragment2.IdentifyAdapter holder;

	ModifyOrderClickListener(IdentifyFragment2.IdentifyAdapter adapter){
		holder = adapter;
	}

	@Override
	public void onClick(View v) {
		// Shared identify data is cleared before the modify screen starts.
		IdentifyDataManager.getInstance().clear();
		Intent intent = new Intent(holder.owner.context, IdentifyModifyActivity.class);
		// Unlike the other row buttons, this tag is a String order id, not a position.
		String order_id = (String) v.getTag();
		intent.putExtra("order_id", order_id);
		holder.owner.context.startActivity(intent);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("PAY_GOODS_ID", order_id);
		AnalyticsUtils.onEventWithParams(holder.owner.getActivity(), EventEnum.Identify_Item_Modify, hashMap);
	}
}
