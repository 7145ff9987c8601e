// Stand-in for Baidu Frontia (com.baidu.frontia): no platform is reachable, so authorize reports a failure
// on the main thread, no platform is ever signed in, and there is nothing to clear.
package com.baidu.frontia.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class FrontiaAuthorization {

    public enum MediaType { BAIDU, SINAWEIBO, QZONE, QQWEIBO, RENREN, KAIXIN, WEIXIN }

    public void authorize(Activity activity, String mediaType, FrontiaAuthorizationListener.AuthorizationListener listener) {
        authorize(activity, mediaType, null, listener);
    }

    public void authorize(Activity activity, final String mediaType, List<String> scope,
                          final FrontiaAuthorizationListener.AuthorizationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onFailure(-1, mediaType + " sign-in is not available");
            }
        });
    }

    public boolean isAuthorizationReady(String mediaType) {
        return false;
    }

    public boolean clearAuthorizationInfo(String mediaType) {
        return false;
    }

    public boolean clearAllAuthorizationInfos() {
        return false;
    }
}
