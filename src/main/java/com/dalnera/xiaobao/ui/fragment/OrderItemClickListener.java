/*
 * Opens an order's screen from a list tap, chosen by the owner fragment's identifyType: 1 opens
 * the pay screen, 2 the user order detail screen, and any other value the general order detail
 * screen. Each branch also sets the owner's pendingLoad flag and passes the order id and charged
 * state.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.domain.UserIdentifyDatas;
import com.dalnera.xiaobao.ui.activity.OrderDetailActivity;
import com.dalnera.xiaobao.ui.activity.OrderToPayActivity;
import com.dalnera.xiaobao.ui.activity.UserOrderDetailActivity;

class OrderItemClickListener implements View.OnClickListener {
	final IdentifyFragment2.IdentifyAdapter adapter;

	OrderItemClickListener(IdentifyFragment2.IdentifyAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer that indexes the owner's dataList.
		int position = (Integer) v.getTag();// 获取到position
		UserIdentifyDatas.DataEntity identifyInformation = adapter.owner.dataList
				.get(position);
		String orderId = identifyInformation.getId();// 获取订单id
		if (adapter.owner.identifyType == 1) {// 待付款
			adapter.owner.pendingLoad = false;
			Intent intent = new Intent(adapter.owner.getActivity(), OrderToPayActivity.class);
			intent.putExtra("identify_state", identifyInformation.getCharged());
			intent.putExtra("order_id", orderId);
			// When getSpecify_expert_from is 1, the type extra is the registration label string in
			// place of the entry's own type.
			if (identifyInformation.getSpecify_expert_from() == 1) {
				intent.putExtra("identify_type", adapter.owner.getString(R.string.identify_type_registration));
			} else {
				intent.putExtra("identify_type", identifyInformation.getType());
			}
			adapter.owner.startActivity(intent);

		} else if (adapter.owner.identifyType == 2) {
			adapter.owner.pendingLoad = true;
			Intent intent = new Intent(adapter.owner.getActivity(), UserOrderDetailActivity.class);
			intent.putExtra("identify_state", identifyInformation.getCharged());
			intent.putExtra("order_id", orderId);
			// The extra carries pendingLoad, which was just set to true.
			intent.putExtra("identify_type_flag", adapter.owner.pendingLoad);
			adapter.owner.startActivity(intent);
		} else {
			adapter.owner.pendingLoad = false;
			Intent intent = new Intent(adapter.owner.getActivity(), OrderDetailActivity.class);
			intent.putExtra("identify_state", identifyInformation.getCharged());
			intent.putExtra("is_users_order", true);
			intent.putExtra("order_id", orderId);
			adapter.owner.startActivity(intent);
		}
	}
}
