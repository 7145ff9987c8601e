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

    // ===== details (issue 7): order detail, comments, collect, share and comment reports, price queries, my
    // identify orders =====

    /** An order's detail: the order, its expert, comments, recommended experts and an ad. */
    public static RequestParams orderDetailParams(Context context, String orderId) {
        RequestParams params = params(context, "goods", "detail");
        params.addQueryStringParameter("id", orderId);
        return params;
    }

    public static RequestParams getOrderDetailParams(Context context, String orderId) {
        return orderDetailParams(context, orderId);
    }

    /** An expert's kinds and identify methods, for an appointment. */
    public static RequestParams expertAppointmentParams(Context context, String expertId) {
        RequestParams params = params(context, "expert", "appointment");
        params.addQueryStringParameter("id", expertId);
        return params;
    }

    public static RequestParams getExpertInfoParams(Context context, String expertId) {
        return expertAppointmentParams(context, expertId);
    }

    /** Collects the order, or un-collects it when collected. */
    public static RequestParams collectOrderParams(Context context, String orderId) {
        RequestParams params = params(context, "goods", "collect");
        params.addQueryStringParameter("id", orderId);
        return params;
    }

    public static RequestParams getCollectOrderParams(Context context, String orderId) {
        return collectOrderParams(context, orderId);
    }

    /** A comment (POST) on an info ("1") or an order ("2"). */
    public static RequestParams commentParams(Context context, String id, String type, String content) {
        return getCommentParams(context, id, type, content);
    }

    /** A reply (POST) to the comment replyId. */
    public static RequestParams replyCommentParams(Context context, String id, String type, String content, String replyId) {
        RequestParams params = params(context, "comment", "reply");
        params.addBodyParameter("id", id);
        params.addBodyParameter("type", type);
        params.addBodyParameter("content", content);
        params.addBodyParameter("reply_id", replyId);
        return params;
    }

    public static RequestParams getReplyCommentParams(Context context, String id, String type, String content, String replyId) {
        return replyCommentParams(context, id, type, content, replyId);
    }

    /** Reports a done action ("share", "comment") on a thing of the type key. */
    public static RequestParams commentLogParams(Context context, String action, String typeKey, String id) {
        return buildParams(context, action, typeKey, id);
    }

    public static RequestParams getActionParams(Context context, String action, String typeKey, String id) {
        return commentLogParams(context, action, typeKey, id);
    }

    public static RequestParams build(Context context, String action, String typeKey, String id) {
        return commentLogParams(context, action, typeKey, id);
    }

    /** A page of the user's orders: type 1 unpaid, 2 waiting, 3 identified. */
    public static RequestParams getIdentifyList(Context context, String type) {
        RequestParams params = params(context, "user", "identify");
        params.addQueryStringParameter("type", type);
        return params;
    }

    public static RequestParams deleteIdentify(Context context, String orderId) {
        RequestParams params = params(context, "goods", "delete");
        params.addQueryStringParameter("id", orderId);
        return params;
    }

    /** Makes the order public, or private when public. */
    public static RequestParams switchIdentifyPublic(Context context, String orderId) {
        RequestParams params = params(context, "goods", "public");
        params.addQueryStringParameter("id", orderId);
        return params;
    }

    /** The price questions and answers on an order between the user and a user, or an expert (to). */
    public static RequestParams priceQueryContentParams(Context context, String orderId, String to, boolean toExpert) {
        RequestParams params = params(context, "goods", "asklist");
        params.addQueryStringParameter("gid", orderId);
        params.addQueryStringParameter("to", to);
        params.addQueryStringParameter("expert", toExpert ? "1" : "0");
        return params;
    }

    /** Sends (POST) a price question, or the owner's word to the expert, on an order. */
    public static RequestParams askPriceParams(Context context, String orderId, String to, boolean toExpert, String content) {
        RequestParams params = params(context, "goods", "ask");
        params.addBodyParameter("gid", orderId);
        params.addBodyParameter("to", to);
        params.addBodyParameter("expert", toExpert ? "1" : "0");
        params.addBodyParameter("content", content);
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

    /** An expert's organisation, kinds, methods and prices, for booking (the details area's call). */
    public static RequestParams expertInfoParams(Context context, String expertId) {
        return expertAppointmentParams(context, expertId);
    }
}
