/*
 * After an info item is shared, reports the share with a GET request. Its parameters are built
 * from the activity context, the share action, the info share type and infoId.
 */
package com.dalnera.xiaobao.ui.activity;

import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.manager.ShareManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

class InfoDetailShareCallback implements ShareManager.ShareCallback {

    final InfoDetailActivity activity;

    InfoDetailShareCallback(InfoDetailActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onShare() {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example/index.php", ApiParams.buildParams(activity.context, "share", ShareManager.INFO_SHARE_TYPE, activity.infoId), null);
    }
}
