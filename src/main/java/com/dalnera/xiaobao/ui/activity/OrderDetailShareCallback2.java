/*
 * Share callback for the order-detail page. When a share completes, it sends a GET request to the
 * server.
 */
package com.dalnera.xiaobao.ui.activity;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.manager.ShareManager;

class OrderDetailShareCallback2 implements ShareManager.ShareCallback {
	final UserOrderDetailActivity activity;

	OrderDetailShareCallback2(UserOrderDetailActivity useractivity) {
		activity = useractivity;
	}

	@Override
	public void onShare() {
		HttpUtils httputils = new HttpUtils();
		// The parameters come from the "share" action, ShareManager.shareKey and this order's id.
		// No request callback is passed, so the response is not handled here.
		httputils.send(HttpRequest.HttpMethod.GET, "http://server.example/index.php", ApiParams.buildParams(activity,
				"share", ShareManager.shareKey, activity.orderId), null);
	}
}
