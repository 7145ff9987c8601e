/*
 * Handles the retry button of a BaseListFragment. It shows the loading view, backs off with a
 * toast when there is no network, and otherwise calls loadData for the fragment's current page.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.view.View;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.utils.NetworkUtils;
import com.dalnera.xiaobao.utils.ToastUtils;

class RetryClickListener implements View.OnClickListener {

    final BaseListFragment owner;

    RetryClickListener(BaseListFragment owner) {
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
        owner.loadData();
    }
}
