/*
 * Starts the payment screen for the tapped row: reads the Integer position tag, looks up that
 * entry in the owner's dataList, passes its id as goods_id plus a type label, then logs the id
 * under PAY_GOODS_ID with the Identify_Item_Pay event.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.domain.UserIdentifyDatas;
import com.dalnera.xiaobao.ui.activity.UserPayActivity;
import com.dalnera.xiaobao.utils.AnalyticsUtils;

import java.util.HashMap;

class PayOrderClickListener implements View.OnClickListener {

	final IdentifyFragment2.IdentifyAdapter adapter;

	PayOrderClickListener(IdentifyFragment2.IdentifyAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();// 获取到position
		UserIdentifyDatas.DataEntity identifyInformation = adapter.owner.dataList
				.get(position);
		String payOrderId = identifyInformation.getId();// 获取id
		Intent intent = new Intent(adapter.owner.getActivity(), UserPayActivity.class);
		intent.putExtra("goods_id", payOrderId);
		// A getSpecify_expert_from of 1 swaps the entry's type for the registration label.
		if (identifyInformation.getSpecify_expert_from() == 1) {
			intent.putExtra("identify_type", adapter.owner.getString(R.string.identify_type_registration));
		} else {
			intent.putExtra("identify_type", identifyInformation.getType());
		}
		// Started from the host activity, so getActivity must be non-null at click time.
		adapter.owner.getActivity().startActivity(intent);// 启动支付页面
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("PAY_GOODS_ID", payOrderId);
		AnalyticsUtils.onEventWithParams(adapter.owner.getActivity(), EventEnum.Identify_Item_Pay, hashMap);
	}
}
