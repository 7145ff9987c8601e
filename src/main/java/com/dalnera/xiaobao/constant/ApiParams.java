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

    // ---- experts (issue 9): the expert list, an expert's page, following, the experts a user follows ----

    /** A page of the expert list; with onlineOnly only the online (personal, org "0") experts. */
    public static RequestParams getExpertParams(Context context, int page, boolean onlineOnly) {
        RequestParams params = getExpertParams(context, page);
        params.addQueryStringParameter("online", onlineOnly ? "1" : "0");
        return params;
    }

    /** A page of one organisation's experts. */
    public static RequestParams getOrganizationExpertParams(Context context, int page, int organizationId) {
        RequestParams params = getExpertParams(context, page);
        params.addQueryStringParameter("org", String.valueOf(organizationId));
        return params;
    }

    /** An expert's page: profile, methods, photos, comments and whether the user follows the expert. */
    public static RequestParams getExpertDetailParams(Context context, String expertId) {
        RequestParams params = params(context, "expert", "detail");
        params.addQueryStringParameter("id", expertId);
        return params;
    }

    /** Follows the expert, or unfollows one already followed. */
    public static RequestParams getAttentionExpertParams(Context context, String expertId) {
        RequestParams params = params(context, "expert", "fans");
        params.addQueryStringParameter("id", expertId);
        return params;
    }

    /** An expert's organisation, kinds, methods and prices, for booking. */
    public static RequestParams expertInfoParams(Context context, String expertId) {
        RequestParams params = params(context, "expert", "info");
        params.addQueryStringParameter("id", expertId);
        return params;
    }

    /** Reports an action (op, e.g. "share") on an item of a type, for the user's points. */
    public static RequestParams buildParams(Context context, String action, String type, String id) {
        RequestParams params = params(context, "integral", action);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("id", id);
        return params;
    }
}
