/*
 * Shows the entry's refund records in one message as name,time pairs joined by semicolons; nothing
 * is shown when the list is null or empty.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.view.View;

import com.dalnera.xiaobao.domain.UserIdentifyDatas;
import com.dalnera.xiaobao.utils.ToastUtils;

class RefundInfoClickListener implements View.OnClickListener {
	final IdentifyFragment2.IdentifyAdapter adapter;
	final UserIdentifyDatas.DataEntity entity;

	RefundInfoClickListener(IdentifyFragment2.IdentifyAdapter _ad, UserIdentifyDatas.DataEntity _e){
		adapter = _ad;
		entity = _e;
	}

	@Override
	public void onClick(View v) {
		StringBuilder sb = new StringBuilder();
		if (entity.getRefund() != null && entity.getRefund().size() > 0) {
			for (int j = 0; j < entity.getRefund().size(); j++) {
				sb.append(entity.getRefund().get(j).getName()).append(",")
						.append(entity.getRefund().get(j).getTime()).append(";");
			}
			if (sb.length() > 0) {
				// Drops the trailing semicolon, so two records give "a,t1;b,t2" rather than ending
				// in ";".
				sb = new StringBuilder(sb.toString().substring(0, sb.length() - 1));
				ToastUtils.showMessage(adapter.owner.context, sb.toString());
			}
		}
	}
}
