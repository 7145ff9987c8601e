/*
 * Click handler for feedback list rows. It finds the row from the clicked view's tag and resends
 * that row's content through the feedback activity.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.View;

import com.dalnera.xiaobao.domain.UserFeedBackDatas;

class FeedbackRetryClickListener implements View.OnClickListener {
	final UserFeedBackActivity.FeedBackListAdapter adapter;

	FeedbackRetryClickListener(UserFeedBackActivity.FeedBackListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		// The view's tag must hold the Integer row position. A null tag throws when it is unboxed.
		final int position = (Integer) v.getTag();
		final UserFeedBackDatas.DataEntity data = adapter.feedBackActivity.dataList
				.get(position);
		// Only rows whose state is FAIL are resent, so a click on any other row does nothing.
		if (adapter.feedBackActivity.stateList.get(position) == UserFeedBackActivity.STATE.FAIL) {
			adapter.feedBackActivity.retryFeedback(position, data.getContent());
		}
	}
}
