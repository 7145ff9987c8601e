/*
 * Handles the retry button of a BaseRequestFragment. It shows the loading view; if the network is
 * unavailable, it hides that view again and shows a toast, and otherwise it reloads from page 1.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.view.View;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.utils.NetworkUtils;
import com.dalnera.xiaobao.utils.ToastUtils;

class RequestRetryListener implements View.OnClickListener {

    final BaseRequestFragment owner;

    RequestRetryListener(BaseRequestFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadingView.setVisibility(View.VISIBLE);
        if (!NetworkUtils.isNetworkAvailable(owner.context)) {
            owner.loadingView.setVisibility(View.GONE);
            ToastUtils.showToast(owner.context, R.string.cannot_connect_network);
            return;
        }
        owner.loadPage(1);
    }
}
