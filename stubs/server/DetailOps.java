/*
 * Stand-in for the app's API server (the real backend cannot be had): the ops of the Detail area.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Ops of the Detail area: an order's detail, replies to comments (comments and the share and comment points are
 * FindOps'), collecting, price questions, an expert's appointment info, and the user's own orders (list, delete,
 * public switch).
 * <p>Tables (besides users, experts, goods): "comments" (id, type "1" info / "2" order / "3" expert, fid = the
 * thing's id, user_id, context, addtime, zan, reply_id = the comment a reply answers, none or "0" for a comment);
 * "collections" (id, user_id, type "0" order / "1" info, fid, addtime); "asks" (id, gid, from = user id, to = user
 * or expert id, expert "1" when to is an expert, content, addtime); "group_reports" (gid, eid, type, report: an
 * order's report by each expert of a group); "order_ads" (type, id, name, url: the ad under an order, first row).
 * Goods fields read here besides HomeOps': video, iskey, iscomment (1 once the owner wrote to the expert),
 * specify_expert_id, specify_expert_from, charge_time, refund (array of {name, time}).
 */
final class DetailOps {

    /** Hours an identify method takes, for the waiting countdown; see method(). */
    private static final int[] METHOD_HOURS = {72, 24, 72, 72, 2};
    private static final String[] METHOD_NAMES = {"普通鉴定", "快速鉴定", "预约鉴定", "专家鉴定", "加急鉴定"};

    private DetailOps() {
    }

    static void register(ApiServer s) {
        s.on("jb", "goods", "detail", r -> {
            JSONObject g = goods(r);
            Store.set(g, "hits", String.valueOf(g.optInt("hits") + 1));
            JSONObject user = r.user();
            JSONObject owner = r.store().get("users", g.opt("user_id"));
            JSONArray photos = new JSONArray();
            JSONArray urls = g.optJSONArray("photo");
            for (int i = 0; urls != null && i < urls.length(); i++) {
                photos.put(Store.obj("img", urls.optString(i), "ratio", ratio(urls.optString(i))));
            }
            JSONArray groupReport = new JSONArray();
            for (JSONObject row : r.store().where("group_reports", "gid", g.opt("id"))) {
                JSONObject e = r.store().get("experts", row.opt("eid"));
                groupReport.put(Store.obj("eid", row.optString("eid"), "head", e == null ? "" : e.optString("head_img"),
                        "name", e == null ? "" : e.optString("name"), "state", e == null ? "1" : e.optString("state"),
                        "type", row.optString("type"), "report", row.optString("report")));
            }
            JSONObject goods = Store.obj("user_id", g.optString("user_id"),
                    "user_name", owner == null ? "" : owner.optString("user_name"),
                    "head_img", owner == null ? "" : owner.optString("head_img"),
                    "nikename", owner == null ? "" : owner.optString("nikename"),
                    "note", g.optString("note"), "created", g.optString("created"), "report", g.optString("report"),
                    "video", g.optString("video"), "jb_type", methodName(g), "charge_price", g.optString("charge_price"),
                    "price", g.optString("price"), "state", g.optString("state"),
                    "collection", user != null && collection(r, user, g.opt("id")) != null ? "1" : "0",
                    "iscomment", g.optInt("iscomment"), "iskey", g.optInt("iskey"), "photo", photos,
                    "group_report", groupReport);
            JSONObject expert = r.store().get("experts", g.opt("admin_id"));
            JSONArray tui = new JSONArray();
            for (JSONObject e : r.store().where("experts", "tui", "1")) {
                tui.put(Store.pick(e, "id", "head_img", "name", "honors", "kind"));
            }
            List<JSONObject> ads = r.store().table("order_ads");
            return Store.obj("goods", goods,
                    "expert", expert == null ? null : Store.pick(expert, "id", "head_img", "name", "honors", "state"),
                    "comment", comments(r, "2", g.opt("id")), "tui", tui,
                    "ad", ads.isEmpty() ? Store.obj("type", "", "id", "", "name", "", "url", "")
                            : Store.pick(ads.get(0), "type", "id", "name", "url"));
        });
        s.on("jb", "expert", "appointment", r -> {
            JSONObject e = r.store().get("experts", r.param("id"));
            if (e == null) {
                throw new ApiServer.ApiError("专家不存在！");
            }
            JSONArray kinds = new JSONArray();
            for (String kind : e.optString("kind").split("[、,]")) {
                kinds.put(Store.obj("name", kind));
            }
            return Store.set(Store.pick(e, "id", "name", "org", "kind", "jbapp_pt", "jbapp_js", "jbapp_sp", "jbapp_yy",
                    "pt_price", "js_price", "sp_price", "yy_price"), "kindArr", kinds);
        });
        s.on("jb", "goods", "collect", r -> {
            JSONObject user = r.requireUser();
            JSONObject g = goods(r);
            JSONObject row = collection(r, user, g.opt("id"));
            if (row != null) {
                r.store().remove("collections", row);
                return Store.obj("data", "取消收藏成功！", "collect", false);
            }
            r.store().insert("collections", Store.obj("user_id", user.opt("id"), "type", "0", "fid", g.opt("id"),
                    "addtime", Store.now()));
            return Store.obj("data", "收藏成功！", "collect", true);
        });
        // A comment is added by FindOps' "comment" "add"; a reply answers one, once.
        s.on("jb", "comment", "reply", r -> {
            JSONObject target = r.store().get("comments", r.param("reply_id"));
            if (target == null || !Store.same(target.opt("fid"), r.param("id"))) {
                throw new ApiServer.ApiError("评论不存在！");
            }
            if (!r.store().where("comments", "reply_id", target.opt("id")).isEmpty()) {
                throw new ApiServer.ApiError("已回复过了！");
            }
            return reply(r, target.optString("id"));
        });
        // The user's orders: type 1 unpaid, 2 paid and waiting, 3 identified; newest first, 10 a page.
        s.on("jb", "user", "identify", r -> {
            JSONObject user = r.requireUser();
            String type = r.param("type", "");
            List<JSONObject> rows = r.store().where("goods", g -> Store.same(g.opt("user_id"), user.opt("id"))
                    && type.equals(listType(g)));
            rows.sort((a, b) -> b.optString("created").compareTo(a.optString("created")));
            JSONArray data = new JSONArray();
            for (JSONObject g : Store.page(rows, r.page(), r.sp(10))) {
                JSONArray photos = g.optJSONArray("photo");
                data.put(Store.obj("id", g.optString("id"), "is_public", g.optString("is_public"),
                        "iscomment", g.optInt("iscomment"), "specify_expert_from", g.optInt("specify_expert_from"),
                        "specify_expert_id", g.optString("specify_expert_id", "0"),
                        "admin_id", g.optString("admin_id"), "charged", g.optString("charged"),
                        "type", methodName(g), "type_img", "http://img.example/img/type" + g.optInt("jb_type") + ".png",
                        "photo", photos == null ? "" : photos.optString(0), "note", g.optString("note"),
                        "report", g.optString("report"), "charge_time", chargeTime(g),
                        "timeout", "2".equals(type) ? secondsLeft(g) : 0,
                        "refund", g.has("refund") ? g.optJSONArray("refund") : new JSONArray()));
            }
            return data;
        });
        s.on("jb", "goods", "delete", r -> {
            r.store().remove("goods", own(r));
            return "";
        });
        // "1" public; a switched-off order is "2".
        s.on("jb", "goods", "public", r -> {
            JSONObject g = own(r);
            String state = "2".equals(g.optString("is_public")) ? "1" : "2";
            Store.set(g, "is_public", state);
            return ApiServer.reply("", state);
        });
        s.on("jb", "goods", "asklist", r -> asks(r, r.requireUser()));
        s.on("jb", "goods", "ask", r -> {
            JSONObject user = r.requireUser();
            JSONObject g = r.store().get("goods", r.param("gid"));
            String content = r.param("content", "").trim();
            if (g == null || content.isEmpty()) {
                throw new ApiServer.ApiError("提问失败！");
            }
            boolean toExpert = "1".equals(r.param("expert"));
            r.store().insert("asks", Store.obj("gid", g.opt("id"), "from", user.opt("id"), "to", r.param("to", ""),
                    "expert", toExpert ? "1" : "0", "content", content, "addtime", Store.now()));
            if (toExpert && Store.same(g.opt("user_id"), user.opt("id"))) {
                Store.set(g, "iscomment", 1);
            }
            return asks(r, user);
        });
    }

    private static JSONObject goods(ApiServer.Request r) {
        JSONObject g = r.store().get("goods", r.param("id"));
        if (g == null) {
            throw new ApiServer.ApiError("鉴定单不存在！");
        }
        return g;
    }

    /** The logged-in user's own order of parameter id. */
    private static JSONObject own(ApiServer.Request r) {
        JSONObject user = r.requireUser();
        JSONObject g = goods(r);
        if (!Store.same(g.opt("user_id"), user.opt("id"))) {
            throw new ApiServer.ApiError("不是您的鉴定单！");
        }
        return g;
    }

    private static JSONObject collection(ApiServer.Request r, JSONObject user, Object goodsId) {
        for (JSONObject row : r.store().where("collections", "user_id", user.opt("id"))) {
            if ("0".equals(row.optString("type")) && Store.same(row.opt("fid"), goodsId)) {
                return row;
            }
        }
        return null;
    }

    /** Adds the logged-in user's reply to comment replyTo. */
    private static Object reply(ApiServer.Request r, String replyTo) {
        JSONObject user = r.requireUser();
        String content = r.param("content", "").trim();
        if (content.isEmpty()) {
            throw new ApiServer.ApiError("评论内容不能为空！");
        }
        JSONObject row = r.store().insert("comments", Store.obj("type", r.param("type", "2"), "fid", r.param("id", ""),
                "user_id", user.opt("id"), "context", content, "addtime", Store.now(), "zan", "0",
                "reply_id", replyTo));
        return Store.obj("note", "保存成功！", "id", row.opt("id"), "user_name", user.optString("user_name"),
                "head_img", user.optString("head_img"));
    }

    /** The comments on a thing, newest first, each with its reply. */
    private static JSONArray comments(ApiServer.Request r, String type, Object fid) {
        List<JSONObject> rows = r.store().where("comments", c -> type.equals(c.optString("type"))
                && Store.same(c.opt("fid"), fid) && "0".equals(c.optString("reply_id", "0")));
        rows.sort((a, b) -> b.optString("addtime").compareTo(a.optString("addtime")));
        JSONArray data = new JSONArray();
        for (JSONObject c : rows) {
            JSONObject u = r.store().get("users", c.opt("user_id"));
            List<JSONObject> replies = r.store().where("comments", "reply_id", c.opt("id"));
            JSONObject reply = null;
            if (!replies.isEmpty()) {
                JSONObject ru = r.store().get("users", replies.get(0).opt("user_id"));
                reply = Store.obj("context", replies.get(0).optString("context"),
                        "nikename", ru == null ? "" : ru.optString("nikename"),
                        "user_name", ru == null ? "" : ru.optString("user_name"));
            }
            data.put(Store.obj("id", c.optString("id"), "head_img", u == null ? "" : u.optString("head_img"),
                    "nikename", u == null ? "" : u.optString("nikename"), "user_id", c.optString("user_id"),
                    "user_name", u == null ? "" : u.optString("user_name"), "addtime", c.optString("addtime"),
                    "zan", c.optString("zan", "0"), "context", c.optString("context"),
                    "is_reply", reply == null ? "1" : "0", "reply", reply));
        }
        return data;
    }

    /** The questions and answers on order gid between the user and parameter to, oldest first. */
    private static JSONArray asks(ApiServer.Request r, JSONObject user) {
        String to = r.param("to", "");
        String expert = "1".equals(r.param("expert")) ? "1" : "0";
        List<JSONObject> rows = r.store().where("asks", a -> Store.same(a.opt("gid"), r.param("gid"))
                && expert.equals(a.optString("expert"))
                && (Store.same(a.opt("from"), user.opt("id")) && to.equals(a.optString("to"))
                || "0".equals(expert) && to.equals(a.optString("from")) && Store.same(a.opt("to"), user.opt("id"))));
        rows.sort((a, b) -> a.optString("addtime").compareTo(b.optString("addtime")));
        JSONArray data = new JSONArray();
        for (JSONObject a : rows) {
            JSONObject u = r.store().get("users", a.opt("from"));
            data.put(Store.obj("id", a.optString("id"), "type", Store.same(a.opt("from"), user.opt("id")) ? "1" : "2",
                    "content", a.optString("content"), "addtime", a.optString("addtime"),
                    "nikename", u == null ? "" : u.optString("nikename")));
        }
        return data;
    }

    /** "1" unpaid, "2" paid and not identified yet, "3" identified. */
    private static String listType(JSONObject g) {
        if (!"1".equals(g.optString("charged"))) {
            return "1";
        }
        return g.optInt("state") >= 2 ? "3" : "2";
    }

    /** The app's methods (jb_type) are 0 normal, 1 quick, 3 booked, 4 expert, 5 urgent: their slot here. */
    private static int method(JSONObject g) {
        int type = g.optInt("jb_type");
        return type < 2 ? Math.max(type, 0) : Math.min(type - 1, METHOD_NAMES.length - 1);
    }

    private static String methodName(JSONObject g) {
        return METHOD_NAMES[method(g)];
    }

    private static String chargeTime(JSONObject g) {
        return g.has("charge_time") ? g.optString("charge_time") : g.optString("created");
    }

    /** Seconds until the method's time after payment runs out, 0 when it has. */
    private static long secondsLeft(JSONObject g) {
        int hours = METHOD_HOURS[method(g)];
        try {
            long paid = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(chargeTime(g)).getTime();
            return Math.max(0, (paid + hours * 3600000L - System.currentTimeMillis()) / 1000);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Width over height of an image address with ?w=&h=, else 1. */
    private static String ratio(String url) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[?&]w=(\\d+)&h=(\\d+)").matcher(url);
        return m.find() ? String.valueOf(Float.parseFloat(m.group(1)) / Float.parseFloat(m.group(2))) : "1";
    }
}
