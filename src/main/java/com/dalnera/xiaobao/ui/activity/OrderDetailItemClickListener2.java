/*
 * Handles a pick in the kind-picker dialog. It turns the picked kind name into an identify type
 * and opens TakePictureActivity with that type.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OrderDetailItemClickListener2 implements AdapterView.OnItemClickListener {
	final UserOrderDetailActivity activity;

	OrderDetailItemClickListener2(UserOrderDetailActivity userorderdetailactivity) {
		activity = userorderdetailactivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes kindNamesArray, so the list's rows must be in the same order as that
		// array. The parsed type is also kept in pendingIdentifyType for the activity to read
		// later.
		activity.pendingIdentifyType = activity.parseIdentifyType(activity.kindNamesArray[position]);
		final Intent intent = new Intent(activity.context, TakePictureActivity.class);
		// Every extra is copied from the activity's current fields, so those fields must be set
		// before the dialog is shown.
		intent.putExtra("is_online_expert", activity.isOnlineExpert);
		intent.putExtra("identify_type_registration", activity.isRegistrationType);
		intent.putExtra("expert_id", activity.expertId);
		intent.putExtra("identify_type", activity.pendingIdentifyType);
		intent.putExtra("identify_method_info", activity.identifyMethodInfo);
		intent.putExtra("identify_method_prices", activity.identifyMethodPrices);
		// The dialog is dismissed before the next page starts.
		activity.kindPickerDialog.dismiss();
		activity.startPage(intent);
	}
}
