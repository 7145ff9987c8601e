/*
 * Stand-in for the app's API server (the real backend cannot be had): the ops of the Me area.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Ops of the Me area: the Me tab's figures, invite codes and points, recharges and payments, collections,
 * comments, price queries and feedback. Tables (seed rows in data.json under the same keys):
 * collections (id, user_id, type "0" order / "1" article, fid = goods or news id, addtime);
 * comments and asks as the Detail area keeps them (comments: id, type "1" article / "2" order / "3" expert, fid,
 * user_id, context, addtime, ...; asks: id, gid = goods id, from = the asking user, to, content, addtime);
 * fans (user_id, expert_id);
 * feedback (id, user_id, content, addtime, belong 0 user / 1 reply, read "0"/"1" for replies);
 * invite_codes (code, user_id); invite_uses (user_id, code, addtime);
 * score_records (id, user_id, note, amount, addtime); recharges (id, user_id, money, state "0" unpaid / "1" paid,
 * addtime). A recharge is made unpaid by the recharge page; nothing here marks it paid.
 */
final class MeOps {

    /** Points for entering a friend's invite code. */
    static final int INVITE_POINTS = 10;
    static final String[] STATE_NAMES = {"待鉴定", "鉴定中", "真品", "赝品", "存疑"};

    private MeOps() {
    }

    static void register(ApiServer s) {
        // The Me tab: the user and the counts.
        s.on("jb", "user", "info", r -> {
            JSONObject u = r.requireUser();
            Object id = u.opt("id");
            Store st = r.store();
            List<JSONObject> goods = st.where("goods", "user_id", id);
            int nocharge = 0, wait = 0, finish = 0;
            for (JSONObject g : goods) {
                boolean charged = "1".equals(g.optString("charged"));
                int state = g.optInt("state");
                nocharge += charged ? 0 : 1;
                wait += charged && state < 2 ? 1 : 0;
                finish += charged && state >= 2 ? 1 : 0;
            }
            int unread = st.where("feedback", f -> Store.same(f.opt("user_id"), id) && f.optInt("belong") == 1
                    && !"1".equals(f.optString("read"))).size();
            JSONObject user = Store.obj("head_img", u.optString("head_img"), "user_name", u.optString("user_name"),
                    "integral", String.valueOf(u.optInt("integral")), "user_id", String.valueOf(id));
            JSONObject cost = Store.obj("jb", collections(st, id, "0").size(), "news", collections(st, id, "1").size(),
                    "fans", count(st, "fans", id), "comment", count(st, "comments", id),
                    "askprice", String.valueOf(asked(st, id, true).size()), "balance", u.optString("balance", "0.00"),
                    "nocharg", String.valueOf(nocharge), "wait", String.valueOf(wait),
                    "feedback", String.valueOf(unread), "finish", String.valueOf(finish));
            return Store.obj("user", user, "cost", cost);
        });

        // A friend's invite code: once per user, not one's own; both get points.
        s.on("jb", "user", "invite", r -> {
            JSONObject u = r.requireUser();
            JSONObject code = r.store().find("invite_codes", "code", r.param("code", "").trim().toUpperCase(Locale.US));
            if (code == null) {
                throw new ApiServer.ApiError("邀请码无效");
            }
            if (Store.same(code.opt("user_id"), u.opt("id"))) {
                throw new ApiServer.ApiError("不能输入自己的邀请码");
            }
            if (!r.store().where("invite_uses", "user_id", u.opt("id")).isEmpty()) {
                throw new ApiServer.ApiError("您已经输入过邀请码");
            }
            r.store().insert("invite_uses", Store.obj("user_id", u.opt("id"), "code", code.optString("code"),
                    "addtime", Store.now()));
            addPoints(r.store(), u, "输入邀请码");
            addPoints(r.store(), r.store().get("users", code.opt("user_id")), "好友输入了您的邀请码");
            return ApiServer.reply("", "邀请码输入成功，获得" + INVITE_POINTS + "积分");
        });

        s.on("jb", "user", "scorelog", r -> {
            JSONObject u = r.requireUser();
            JSONArray data = new JSONArray();
            for (JSONObject row : newest(r.store().where("score_records", "user_id", u.opt("id")))) {
                data.put(Store.obj("note", row.optString("note"), "amount", row.optString("amount"), "state", "",
                        "addtime", row.optString("addtime")));
            }
            return data;
        });

        s.on("jb", "user", "rechargelog", r -> {
            JSONObject u = r.requireUser();
            JSONArray data = new JSONArray();
            for (JSONObject row : newest(r.store().where("recharges", "user_id", u.opt("id")))) {
                data.put(Store.obj("note", "充值", "amount", row.optString("money"),
                        "state", "1".equals(row.optString("state")) ? "已支付" : "未支付", "addtime", row.optString("addtime")));
            }
            return data;
        });

        // Payments: the user's paid appraisals.
        s.on("jb", "user", "consumelog", r -> {
            JSONObject u = r.requireUser();
            List<JSONObject> paid = r.store().where("goods", g -> Store.same(g.opt("user_id"), u.opt("id"))
                    && "1".equals(g.optString("charged")));
            paid.sort(Comparator.comparing((JSONObject g) -> g.optString("created")).reversed());
            JSONArray data = new JSONArray();
            for (JSONObject g : paid) {
                data.put(Store.obj("note", "鉴定费 #" + g.opt("id"), "amount", g.optString("charge_price"),
                        "state", "已支付", "addtime", g.optString("created")));
            }
            return data;
        });

        // The recharge page: records an unpaid recharge and offers WeChat pay for it.
        s.on("jb", "h5", "recharge", r -> {
            JSONObject u = r.requireUser();
            double money;
            try {
                money = Double.parseDouble(r.param("money", ""));
            } catch (NumberFormatException e) {
                money = 0;
            }
            if (money <= 0) {
                return ApiServer.page("充值", "<p>充值金额不正确。</p>");
            }
            String amount = String.format(Locale.US, "%.2f", money);
            JSONObject row = r.store().insert("recharges", Store.obj("user_id", u.opt("id"), "money", amount,
                    "state", "0", "addtime", Store.now()));
            return ApiServer.page("充值", "<p>充值金额：￥" + amount + "</p><p><a href=\"wxpay:recharge?id="
                    + row.opt("id") + "&amp;money=" + amount + "\">微信支付</a></p>");
        });

        // The invite page: the user's invite code and a share button (the app's share bridge).
        s.on("jb", "h5", "invite", r -> {
            JSONObject u = r.user() != null ? r.user() : r.store().get("users", r.param("uid", ""));
            JSONObject code = u == null ? null : r.store().find("invite_codes", "user_id", u.opt("id"));
            String text = code == null ? "" : code.optString("code");
            return ApiServer.page("邀请好友", "<p>我的邀请码：<b>" + text + "</b></p><p>好友输入邀请码，双方各得"
                    + INVITE_POINTS + "积分。</p><p><a href=\"javascript:jsObj.share()\">分享给好友</a></p>");
        });

        // Collections: type 0 orders, 1 articles, newest first.
        s.on("jb", "user", "collect", r -> {
            JSONObject u = r.requireUser();
            String type = r.param("type", "0");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : newest(collections(r.store(), u.opt("id"), type))) {
                JSONObject row = Store.obj("id", String.valueOf(c.opt("id")), "fid", String.valueOf(c.opt("fid")));
                if ("0".equals(type)) {
                    JSONObject g = r.store().get("goods", c.opt("fid"));
                    JSONObject owner = g == null ? null : r.store().get("users", g.opt("user_id"));
                    Store.set(row, "photo", g == null ? "" : firstPhoto(g));
                    Store.set(row, "state", g == null ? "" : stateName(g));
                    Store.set(row, "price", g == null ? "" : g.optString("price"));
                    Store.set(row, "report", g == null ? "" : plain(g.optString("report")));
                    Store.set(row, "user_name", owner == null ? "" : owner.optString("user_name"));
                    Store.set(row, "head_img", owner == null ? "" : owner.optString("head_img"));
                } else {
                    JSONObject n = r.store().get("news", c.opt("fid"));
                    Store.set(row, "zx_img", n == null ? "" : n.optString("zx_img"));
                    Store.set(row, "name", n == null ? "" : n.optString("name"));
                    Store.set(row, "context", n == null ? "" : plain(n.optString("context")));
                    Store.set(row, "comment", String.valueOf(r.store().where("comments", m -> "1".equals(
                            m.optString("type")) && Store.same(m.opt("fid"), c.opt("fid"))).size()));
                }
                rows.add(row);
            }
            return Store.page(rows, r, 10);
        });

        // Comments: type 0 the user's own, 1 those of others on the user's orders (id = the order).
        s.on("jb", "comment", "get", r -> {
            JSONObject u = r.requireUser();
            Store st = r.store();
            List<JSONObject> rows = new ArrayList<>();
            if ("1".equals(r.param("type", "0"))) {
                List<JSONObject> received = st.where("comments", m -> {
                    JSONObject g = "2".equals(m.optString("type")) ? st.get("goods", m.opt("fid")) : null;
                    return g != null && Store.same(g.opt("user_id"), u.opt("id"))
                            && !Store.same(m.opt("user_id"), u.opt("id"));
                });
                for (JSONObject m : newest(received)) {
                    JSONObject g = st.get("goods", m.opt("fid"));
                    JSONObject writer = st.get("users", m.opt("user_id"));
                    int floor = st.where("comments", o -> Store.same(o.opt("fid"), m.opt("fid"))
                            && "2".equals(o.optString("type")) && o.optInt("id") <= m.optInt("id")).size();
                    rows.add(Store.obj("id", String.valueOf(g.opt("id")), "photo", firstPhoto(g), "title", stateName(g),
                            "report", plain(g.optString("report")), "addtime", m.optString("addtime"),
                            "head_img", writer == null ? "" : writer.optString("head_img"),
                            "user_name", writer == null ? "" : writer.optString("user_name"),
                            "content", m.optString("context"), "lou", floor + "楼"));
                }
            } else {
                for (JSONObject m : newest(st.where("comments", "user_id", u.opt("id")))) {
                    String type = m.optString("type");
                    JSONObject target = st.get("1".equals(type) ? "news" : "2".equals(type) ? "goods" : "experts",
                            m.opt("fid"));
                    String title = target == null ? "" : "2".equals(type) ? target.optString("note") : target.optString("name");
                    String img = target == null ? "" : "1".equals(type) ? target.optString("zx_img")
                            : "2".equals(type) ? firstPhoto(target) : target.optString("head_img");
                    rows.add(Store.obj("id", String.valueOf(m.opt("id")), "oid", m.optInt("fid"), "type", m.optInt("type"),
                            "img", img, "title", title, "addtime", m.optString("addtime"), "content", m.optString("context")));
                }
            }
            return Store.page(rows, r, 10);
        });

        // Deletes the user's comment (type 2: one of the user's own, or those received on the user's order with
        // that id) or collection (type 3).
        s.on("jb", "user", "delete", r -> {
            JSONObject u = r.requireUser();
            String id = r.param("id", "");
            Store st = r.store();
            List<JSONObject> gone;
            if ("3".equals(r.param("type", ""))) {
                gone = st.where("collections", c -> Store.same(c.opt("id"), id) && Store.same(c.opt("user_id"), u.opt("id")));
            } else {
                gone = st.where("comments", m -> Store.same(m.opt("id"), id) && Store.same(m.opt("user_id"), u.opt("id")));
                JSONObject g = st.get("goods", id);
                if (gone.isEmpty() && g != null && Store.same(g.opt("user_id"), u.opt("id"))) {
                    gone = st.where("comments", m -> "2".equals(m.optString("type")) && Store.same(m.opt("fid"), id)
                            && !Store.same(m.opt("user_id"), u.opt("id")));
                }
            }
            if (gone.isEmpty()) {
                throw new ApiServer.ApiError("删除失败");
            }
            for (JSONObject row : gone) {
                st.remove("3".equals(r.param("type", "")) ? "collections" : "comments", row);
            }
            return "删除成功";
        });

        // Price queries: type 0 the orders the user asked about, 1 the user's orders others asked about; one row per
        // order with its latest question (id = the order).
        s.on("jb", "user", "askprice", r -> {
            JSONObject u = r.requireUser();
            Store st = r.store();
            Map<String, JSONObject> latest = new LinkedHashMap<>();
            for (JSONObject a : newest(asked(st, u.opt("id"), "0".equals(r.param("type", "0"))))) {
                latest.putIfAbsent(String.valueOf(a.opt("gid")), a);
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : latest.values()) {
                JSONObject g = st.get("goods", a.opt("gid"));
                JSONObject asker = st.get("users", a.opt("from"));
                rows.add(Store.obj("id", String.valueOf(g.opt("id")), "photo", firstPhoto(g), "state", stateName(g),
                        "price", g.optString("price"), "report", g.optString("report"),
                        "from", String.valueOf(a.opt("from")), "to", a.optString("to"),
                        "ask_user_name", asker == null ? "" : asker.optString("user_name"),
                        "ask_addtime", a.optString("addtime"), "ask_content", a.optString("content"),
                        "ask_head_img", asker == null ? "" : asker.optString("head_img")));
            }
            return Store.page(rows, r, 10);
        });

        // The user's feedback and the replies, oldest first; the replies count as read from now on.
        s.on("jb", "user", "feedback_data", r -> {
            JSONObject u = r.requireUser();
            JSONArray data = new JSONArray();
            for (JSONObject f : r.store().where("feedback", "user_id", u.opt("id"))) {
                data.put(Store.obj("content", f.optString("content"), "addtime", f.optString("addtime"),
                        "belong", f.optInt("belong")));
                if (f.optInt("belong") == 1) {
                    Store.set(f, "read", "1");
                }
            }
            return data;
        });

        s.on("jb", "user", "feedback", r -> {
            JSONObject u = r.requireUser();
            String content = r.param("content", "").trim();
            if (content.isEmpty()) {
                throw new ApiServer.ApiError("反馈内容不能为空");
            }
            JSONObject row = r.store().insert("feedback", Store.obj("user_id", u.opt("id"), "content", content,
                    "addtime", Store.now(), "belong", 0));
            return ApiServer.reply("", row.opt("id"));
        });
    }

    private static List<JSONObject> collections(Store st, Object userId, String type) {
        return st.where("collections", c -> Store.same(c.opt("user_id"), userId) && type.equals(c.optString("type")));
    }

    /** Questions the user asked about others' orders (mine), or others asked about the user's orders. */
    private static List<JSONObject> asked(Store st, Object userId, boolean mine) {
        return st.where("asks", a -> {
            JSONObject g = st.get("goods", a.opt("gid"));
            boolean own = g != null && Store.same(g.opt("user_id"), userId);
            boolean asker = Store.same(a.opt("from"), userId);
            return g != null && (mine ? asker && !own : own && !asker);
        });
    }

    private static String count(Store st, String table, Object userId) {
        return String.valueOf(st.where(table, "user_id", userId).size());
    }

    private static void addPoints(Store st, JSONObject user, String note) {
        if (user == null) {
            return;
        }
        Store.set(user, "integral", user.optInt("integral") + INVITE_POINTS);
        st.insert("score_records", Store.obj("user_id", user.opt("id"), "note", note, "amount", "+" + INVITE_POINTS,
                "addtime", Store.now()));
    }

    /** Newest first: by addtime, then by id. */
    private static List<JSONObject> newest(List<JSONObject> rows) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((JSONObject o) -> o.optString("addtime")).thenComparing(o -> o.optInt("id"))
                .reversed());
        return sorted;
    }

    private static String firstPhoto(JSONObject goods) {
        JSONArray photos = goods.optJSONArray("photo");
        return photos == null ? goods.optString("photo") : photos.optString(0);
    }

    private static String stateName(JSONObject goods) {
        int state = goods.optInt("state");
        return state >= 0 && state < STATE_NAMES.length ? STATE_NAMES[state] : "";
    }

    private static String plain(String html) {
        return html.replaceAll("<[^>]*>", "").trim();
    }
}
