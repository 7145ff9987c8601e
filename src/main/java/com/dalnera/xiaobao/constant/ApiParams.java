package com.dalnera.xiaobao.constant;

import android.content.Context;

import com.dalnera.xiaobao.utils.LoginUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * The parameters of each API call: module, act, api and op, then the user's uid and token when
 * logged in, then the call's own parameters.
 */
public class ApiParams {

    private static RequestParams params(Context context, String api, String op) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("module", "jbapp");
        params.addQueryStringParameter("act", "jb");
        params.addQueryStringParameter("api", api);
        params.addQueryStringParameter("op", op);
        if (LoginUtils.isLogin(context)) {
            params.addQueryStringParameter("uid", LoginUtils.getUserId(context));
            params.addQueryStringParameter("token", LoginUtils.getToken(context));
        }
        return params;
    }

    /** The promotion to pop up on start. */
    public static RequestParams getActiveParams(Context context) {
        return params(context, "index", "active");
    }

    /** The number of the user's unpaid orders. */
    public static RequestParams getUserNoChargeParams(Context context) {
        return params(context, "user", "nocharge");
    }

    public static RequestParams homeBannerParams(Context context) {
        return params(context, "index", "banner");
    }

    public static RequestParams homeOrderParams(Context context, int page) {
        RequestParams params = params(context, "index", "orders");
        params.addQueryStringParameter("page", String.valueOf(page));
        return params;
    }

    /** A page of the expert list. */
    public static RequestParams getExpertParams(Context context, int page) {
        RequestParams params = params(context, "expert", "list");
        params.addQueryStringParameter("page", String.valueOf(page));
        return params;
    }

    /** The user and the counts of the Me tab. */
    public static RequestParams getUserInfoParams(Context context, String version, String channel, String deviceId) {
        RequestParams params = params(context, "user", "info");
        params.addQueryStringParameter("version", version);
        params.addQueryStringParameter("channel", channel);
        params.addQueryStringParameter("device_id", deviceId);
        return params;
    }
}
