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

    // find (issue 8): skills, articles, comments, collect, meetings

    /** The skill categories with their article counts. */
    public static RequestParams identifySkillListParams(Context context) {
        return params(context, "news", "skills");
    }

    /** A page of articles of one skill category; no tag: the market news. */
    public static RequestParams infoListParams(Context context, String tag, int page) {
        RequestParams params = params(context, "news", "list");
        if (tag != null) {
            params.addQueryStringParameter("tag", tag);
        }
        params.addQueryStringParameter("page", String.valueOf(page));
        return params;
    }

    /** The banners over the article list. */
    public static RequestParams infoBannerParams(Context context) {
        return params(context, "news", "banner");
    }

    public static RequestParams getInfoDetailParams(Context context, String id) {
        RequestParams params = params(context, "news", "detail");
        params.addQueryStringParameter("id", id);
        return params;
    }

    /** Collects the article, or drops it when collected. */
    public static RequestParams getCollectInfoParams(Context context, String id) {
        RequestParams params = params(context, "news", "collect");
        params.addQueryStringParameter("id", id);
        return params;
    }

    /** A comment (POST) on an article (type "1") or an order (type "2"). */
    public static RequestParams getCommentParams(Context context, String id, String type, String content) {
        RequestParams params = params(context, "comment", "add");
        params.addBodyParameter("id", id);
        params.addBodyParameter("type", type);
        params.addBodyParameter("content", content);
        return params;
    }

    /** Reports a share or comment (action) for points. */
    public static RequestParams buildParams(Context context, String action, String type, String id) {
        RequestParams params = params(context, "integral", action);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("id", id);
        return params;
    }

    public static RequestParams getActionReportParams(Context context, String action, String type, String id) {
        return buildParams(context, action, type, id);
    }

    /** The coming appraisal meeting. */
    public static RequestParams getMeetParams(Context context) {
        return params(context, "meet", "info");
    }

    /** The times one may come to the meeting. */
    public static RequestParams getTimeRangeParams(Context context) {
        return params(context, "meet", "times");
    }

    /** Signs up for a meeting: count0 items of the first kind, total of the others. */
    public static RequestParams getEnrollParams(Context context, String stage, String timeRange, String mobile,
            String name, String count0, String total) {
        RequestParams params = params(context, "meet", "enroll");
        params.addQueryStringParameter("stage", stage);
        params.addQueryStringParameter("time", timeRange);
        params.addQueryStringParameter("mobile", mobile);
        params.addQueryStringParameter("name", name);
        params.addQueryStringParameter("count0", count0);
        params.addQueryStringParameter("total", total);
        return params;
    }
}
