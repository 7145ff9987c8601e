/*
 * After a share finishes on the order detail screen, reports it to the server with the share
 * action and order id.
 */
package com.dalnera.xiaobao.ui.activity;

import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.manager.ShareManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

class OrderDetailShareCallback implements ShareManager.ShareCallback {
    final OrderDetailActivity activity;
    OrderDetailShareCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Sent as a GET with a null callback, so the response and any failure are not handled here.
     */
    @Override
    public void onFinished() {
        /* 分享最终请求 */
        new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://app.example/index.php",
                ApiParams.build(activity, "share", ShareManager.SHARE_ACTION, activity.orderId), null);
    }
}
