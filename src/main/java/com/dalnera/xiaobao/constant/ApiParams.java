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

    /** The same, with one parameter of the call's own. */
    private static RequestParams params(Context context, String api, String op, String key, String value) {
        RequestParams params = params(context, api, op);
        params.addQueryStringParameter(key, value);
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

    // ---- me: the Me tab's screens ----

    /** Enters a friend's invite code for points. */
    public static RequestParams getInviteCodeParams(Context context, String code) {
        return params(context, "user", "invite", "code", code);
    }

    /** A page of the user's collections: type 0 orders, 1 articles. */
    public static RequestParams getCollectionParams(Context context, int type, int page) {
        RequestParams params = params(context, "user", "collect");
        params.addQueryStringParameter("type", String.valueOf(type));
        params.addQueryStringParameter("page", String.valueOf(page));
        return params;
    }

    /** A page of the user's comments: type 0 sent, 1 received. */
    public static RequestParams getCommentParams(Context context, int type, int page) {
        RequestParams params = params(context, "comment", "get");
        params.addQueryStringParameter("type", String.valueOf(type));
        params.addQueryStringParameter("page", String.valueOf(page));
        return params;
    }

    /** A page of the user's price queries. */
    public static RequestParams buildPriceParams(Context context, int type, int page) {
        RequestParams params = params(context, "user", "askprice");
        params.addQueryStringParameter("type", String.valueOf(type));
        params.addQueryStringParameter("page", String.valueOf(page));
        return params;
    }

    /** Deletes one of the user's things: type 2 a comment, 3 a collection. */
    public static RequestParams getDeleteParams(Context context, int type, String id) {
        RequestParams params = params(context, "user", "delete");
        params.addQueryStringParameter("type", String.valueOf(type));
        params.addQueryStringParameter("id", id);
        return params;
    }

    public static RequestParams deleteParams(Context context, int type, String id) {
        return getDeleteParams(context, type, id);
    }

    /** The user's feedback and the replies to it. */
    public static RequestParams getFeedbackListParams(Context context) {
        return params(context, "user", "feedback_data");
    }

    /** Sends a feedback text (POST). */
    public static RequestParams getFeedbackParams(Context context, String content) {
        RequestParams params = params(context, "user", "feedback");
        params.addBodyParameter("content", content);
        return params;
    }

    /** The user's points records. */
    public static RequestParams getScoreRecordParams(Context context) {
        return params(context, "user", "scorelog");
    }

    /** The user's recharges. */
    public static RequestParams getRechargeRecordParams(Context context) {
        return params(context, "user", "rechargelog");
    }

    /** The user's payments. */
    public static RequestParams getConsumeRecordParams(Context context) {
        return params(context, "user", "consumelog");
    }

    // ---- orders: submit, modify and pay an appraisal order ----

    /** Whether the user's phone is verified: error when not, else message is the number. */
    public static RequestParams getPhoneCheckParams(Context context) {
        return params(context, "user", "phonecheck");
    }

    public static RequestParams buildPhoneCheckParams(Context context) {
        return getPhoneCheckParams(context);
    }

    /** A new order (POST, multipart): its kind, method, note, phone, expert and pictures. */
    public static RequestParams getSubmitOrderParams(Context context, int identifyType, int identifyMode, String content,
                                                     String phone, String expertId, java.util.ArrayList<String> picturePaths) {
        RequestParams params = params(context, "goods", "upload");
        params.addBodyParameter("kind", String.valueOf(identifyType));
        params.addBodyParameter("jb_type", String.valueOf(identifyMode));
        params.addBodyParameter("note", content);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("specify_expert_id", expertId);
        for (String path : picturePaths) {
            params.addBodyParameter("photo[]", new java.io.File(path));
        }
        return params;
    }

    /** An unpaid order of the user, as the modify screen edits it. */
    public static RequestParams buildModifyParams(Context context, String orderId) {
        return params(context, "goods", "edit", "id", orderId);
    }

    /**
     * An edited order (POST, multipart): original lists the server pictures kept (";"), indexes the
     * places (",") of the new pictures, which follow in that order.
     */
    public static RequestParams buildSubmitParams(Context context, String orderId, String kind, String isPublic,
                                                  String note, int identifyMode, String phone, String expertId,
                                                  String original, String indexes, java.util.List<String> newPictures) {
        RequestParams params = params(context, "goods", "modify");
        params.addBodyParameter("id", orderId);
        params.addBodyParameter("kind", kind);
        params.addBodyParameter("is_public", isPublic);
        params.addBodyParameter("note", note);
        params.addBodyParameter("jb_type", String.valueOf(identifyMode));
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("specify_expert_id", expertId);
        params.addBodyParameter("original", original);
        params.addBodyParameter("indexes", indexes);
        if (newPictures != null) {
            for (String path : newPictures) {
                params.addBodyParameter("photo[]", new java.io.File(path));
            }
        }
        return params;
    }

    /** What paying the order (or the meeting, when meetingId is given) takes: price, points, balance. */
    public static RequestParams getPayInfoParams(Context context, String orderId, String meetingId) {
        RequestParams params = params(context, "pay", "info");
        params.addQueryStringParameter("id", orderId);
        params.addQueryStringParameter("meeting_id", meetingId);
        return params;
    }

    /** Pays the order from the account: type "4" uses the points first, "2" does not; extra names the channel. */
    public static RequestParams getPayParams(Context context, String orderId, String extra, String type) {
        RequestParams params = params(context, "pay", "goods");
        params.addQueryStringParameter("id", orderId);
        params.addQueryStringParameter("extra", extra);
        params.addQueryStringParameter("type", type);
        return params;
    }

    /** Pays an enrolled meeting from the account, the second step after enrolling. */
    public static RequestParams getSecondStepPayParams(Context context, String meetingId, String type) {
        RequestParams params = params(context, "pay", "meeting");
        params.addQueryStringParameter("id", meetingId);
        params.addQueryStringParameter("type", type);
        return params;
    }

    /** An Alipay recharge of the amount for the order: its id and the order text for the SDK. */
    public static RequestParams getAlipayParams(Context context, String orderId, String amount) {
        RequestParams params = params(context, "pay", "alipay");
        params.addQueryStringParameter("id", orderId);
        params.addQueryStringParameter("amount", amount);
        return params;
    }

    /** Tells the server that the SDK reported the recharge paid. */
    public static RequestParams getRechargeParams(Context context, String rechargeId) {
        return params(context, "pay", "recharge", "id", rechargeId);
    }
    // ===== details: order detail, comments, collect, share and comment reports, price queries, my
    // identify orders =====

    /** An order's detail: the order, its expert, comments, recommended experts and an ad. */
    public static RequestParams orderDetailParams(Context context, String orderId) {
        return params(context, "goods", "detail", "id", orderId);
    }

    public static RequestParams getOrderDetailParams(Context context, String orderId) {
        return orderDetailParams(context, orderId);
    }

    /** An expert's kinds and identify methods, for an appointment. */
    public static RequestParams expertAppointmentParams(Context context, String expertId) {
        return params(context, "expert", "appointment", "id", expertId);
    }

    public static RequestParams getExpertInfoParams(Context context, String expertId) {
        return expertAppointmentParams(context, expertId);
    }

    /** Collects the order, or un-collects it when collected. */
    public static RequestParams collectOrderParams(Context context, String orderId) {
        return params(context, "goods", "collect", "id", orderId);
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
        return params(context, "user", "identify", "type", type);
    }

    public static RequestParams deleteIdentify(Context context, String orderId) {
        return params(context, "goods", "delete", "id", orderId);
    }

    /** Makes the order public, or private when public. */
    public static RequestParams switchIdentifyPublic(Context context, String orderId) {
        return params(context, "goods", "public", "id", orderId);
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

    // ---- accounts: sign-up, login, passwords, phone binding, nickname ----

    /** Logs in with the mobile (or user name) and the password. */
    public static RequestParams loginParams(Context context, String mobile, String password) {
        RequestParams params = params(context, "user", "login");
        params.addQueryStringParameter("mobile", mobile);
        params.addQueryStringParameter("password", password);
        return params;
    }

    /** Sends an SMS code to the mobile; flag: regist, ForgotPassword, ChangePassword or AuthPhone. */
    public static RequestParams sendCodeParams(Context context, String mobile, String countryCode, String flag) {
        RequestParams params = params(context, "user", "sendcode");
        params.addQueryStringParameter("mobile", mobile);
        params.addQueryStringParameter("country_code", countryCode);
        params.addQueryStringParameter("flag", flag);
        return params;
    }

    /** The SMS code of the forgotten-password screen. */
    public static RequestParams getAuthCodeParams(Context context, String mobile) {
        return sendCodeParams(context, mobile, "86", "ForgotPassword");
    }

    /** Checks the SMS code sent to the mobile. */
    public static RequestParams verifyCodeParams(Context context, String mobile, String code, String countryCode) {
        RequestParams params = params(context, "user", "checkcode");
        params.addQueryStringParameter("mobile", mobile);
        params.addQueryStringParameter("code", code);
        params.addQueryStringParameter("country_code", countryCode);
        return params;
    }

    /** A new account: the mobile, its SMS code and the password. */
    public static RequestParams registerParams(Context context, String mobile, String code, String password, String countryCode) {
        RequestParams params = params(context, "user", "register");
        params.addQueryStringParameter("mobile", mobile);
        params.addQueryStringParameter("code", code);
        params.addQueryStringParameter("password", password);
        params.addQueryStringParameter("country_code", countryCode);
        return params;
    }

    /** A new password for the account of the mobile, with the SMS code sent to it. */
    public static RequestParams getChangePswParams(Context context, String mobile, String code, String password) {
        RequestParams params = params(context, "user", "forgetpwd");
        params.addQueryStringParameter("mobile", mobile);
        params.addQueryStringParameter("code", code);
        params.addQueryStringParameter("password", password);
        return params;
    }

    /** Binds the mobile, with the SMS code sent to it, to the logged-in user. */
    public static RequestParams bindPhoneParams(Context context, String mobile, String code, String countryCode) {
        RequestParams params = params(context, "user", "bindphone");
        params.addQueryStringParameter("mobile", mobile);
        params.addQueryStringParameter("code", code);
        params.addQueryStringParameter("country_code", countryCode);
        return params;
    }

    /** The logged-in user's new nickname (URL-encoded by the caller). */
    public static RequestParams buildNicknameParams(Context context, String nickname) {
        return params(context, "user", "nickname", "nickname", nickname);
    }


    // ---- find: skill categories, articles, comments, collect, meetings ----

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
        return params(context, "news", "detail", "id", id);
    }

    /** Collects the article, or drops it when collected. */
    public static RequestParams getCollectInfoParams(Context context, String id) {
        return params(context, "news", "collect", "id", id);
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

    // ---- experts: the expert list, an expert's page, following, the experts a user follows ----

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
        return params(context, "expert", "detail", "id", expertId);
    }

    /** Follows the expert, or unfollows one already followed. */
    public static RequestParams getAttentionExpertParams(Context context, String expertId) {
        return params(context, "expert", "fans", "id", expertId);
    }

    /** An expert's organisation, kinds, methods and prices, for booking (the details area's call). */
    public static RequestParams expertInfoParams(Context context, String expertId) {
        return expertAppointmentParams(context, expertId);
    }
}
