/*
 * Handles clicks on items in the recharge amount grid. A fixed amount opens UserRechargeActivity
 * with that amount. An item of the other view type shows a hint and clears the selection. A zero
 * amount shows a toast and stops.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.view.View;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.ToastUtils;

class UserRechargeSelectClickListener implements View.OnClickListener {
	final UserRechargeSelectActivity.RechargeValueAdapter owner;

	UserRechargeSelectClickListener(UserRechargeSelectActivity.RechargeValueAdapter rechargevalueadapter) {
		owner = rechargevalueadapter;
	}

	public void onClick(View v) {
		// The view's tag must hold the Integer item position.
		final int position = (Integer) v.getTag();
		// selectedPosition is set first, because the view-type check below reads it.
		owner.activity.selectedPosition = position;
		// Items of otherViewType are not taken as an amount: a hint is shown, the selection resets
		// to -1 and the amount to 0.
		if (owner.getItemViewType(owner.activity.selectedPosition) == owner.activity.otherViewType) {
			ToastUtils.show(owner.activity.context, owner.activity.new RechargeHintCallback(), R.string.edit_info_hint, 0);
			owner.activity.selectedPosition = -1;
			owner.activity.rechargeMoney = 0f;
		} else {
			// The value is read from rechargeValues at the chosen position. For example, if
			// rechargeValues[1] is 100, then 100 is formatted and passed as recharge_value.
			owner.activity.rechargeMoney = owner.activity.rechargeValues[owner.activity.selectedPosition];
			if (owner.activity.rechargeMoney == 0f) {
				ToastUtils.show(owner.activity.context, R.string.set_recharge_money);
				// This return skips notifyDataSetChanged, so selectedPosition keeps the clicked
				// position.
				return;
			}
			final Intent intent = new Intent(owner.activity, UserRechargeActivity.class);
			intent.putExtra("userid", owner.activity.userId);
			intent.putExtra("recharge_value", StringUtils.format(owner.activity.rechargeMoney));
			owner.activity.startActivity(intent);
			owner.activity.finish();
		}
		// Redraws the grid so that the highlight matches selectedPosition, including the -1 reset.
		owner.notifyDataSetChanged();
	}
}
