/*
 * Handles a tap in the identification-method chooser dialog. It converts the chosen name to a type
 * code and stores it on the adapter, then closes the dialog. It then opens the picture-taking
 * screen, passing the adapter's expert, registration and pricing fields as extras.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalnera.xiaobao.ui.activity.TakePictureActivity;

class ExpertItemClickListener implements AdapterView.OnItemClickListener {
	final OrderExpertAdapter owner;

	ExpertItemClickListener(OrderExpertAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点击列表中的Item
		// 把position对应的鉴定方式名称转换成code
		owner.identifyType = owner.getIdentifyTypeCode(owner.kindNameArray[position]);

		Intent intent = new Intent(owner.context, TakePictureActivity.class);
		intent.putExtra("is_online_expert", owner.isOnlineExpert);
		intent.putExtra("identify_type_registration", owner.identifyTypeRegistration);
		intent.putExtra("expert_id", owner.expertId);
		intent.putExtra("identify_type", owner.identifyType);
		intent.putExtra("identify_method_info", owner.identifyMethodInfo);
		intent.putExtra("identify_method_prices", owner.identifyMethodPrices);
		// The chooser is closed here, because nothing else dismisses it before the new screen
		// opens.
		owner.expertDialog.dismiss();
		owner.context.startActivity(intent);
	}
}
