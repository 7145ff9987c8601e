package com.dalnera.xiaobao.ui.activity;

import android.view.View;

import com.dalnera.xiaobao.domain.UserFeedBackDatas;

class FeedbackRetryClickListener implements View.OnClickListener {
	final UserFeedBackActivity.FeedBackListAdapter activity;

	FeedbackRetryClickListener(UserFeedBackActivity.FeedBackListAdapter g) {
		activity = g;
	}

	public void onClick(View v) {
		// The view's tag must hold an Integer position that indexes dataList and stateList in
		// parallel.
		final int position = (Integer) v.getTag();
		final UserFeedBackDatas.DataEntity data = activity.feedBackActivity.dataList
				.get(position);
		// Only FAIL entries are resent; clicks on other states do nothing.
		if (activity.feedBackActivity.stateList.get(position) == UserFeedBackActivity.STATE.FAIL) {
			activity.feedBackActivity.retryFeedback(position, data.getContent());
		}
	}
}
