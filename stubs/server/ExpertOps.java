/*
 * Stand-in for the app's API server (the real backend cannot be had): the ops of the Expert area.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Ops of the Expert area: the expert list (all, one organisation's, or the online ones), an expert's page,
 * following an expert, and the experts a user follows (an expert's booking info and the share report are the
 * details area's ops expert/appointment and integral/share).
 * Experts are the rows of tables "experts" and "expert_more" (org "0" = online, personal expert); tables
 * "expert_photos" (expert_id, img, ratio), "expert_comments" (expert_id, user_id, goods_id, stars, context,
 * addtime) and "fans" (user_id, expert_id: who follows whom).
 */
final class ExpertOps {

    private static final String[] LIST_KEYS = {"id", "name", "honors", "kind", "head_img", "tui", "state", "org",
            "jbapp_pt", "jbapp_js", "jbapp_sp", "jbapp_yy", "pt_price", "js_price", "sp_price", "yy_price"};

    private ExpertOps() {
    }

    static void register(ApiServer s) {
        // A page (sp, default 10) of the experts; org=<id> (> 0): that organisation's; online=1: the online ones.
        s.on("jb", "expert", "list", r -> {
            int org = r.intParam("org", 0);
            boolean online = "1".equals(r.param("online"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject e : experts(r)) {
                if ((org <= 0 || Store.same(e.opt("org"), org)) && (!online || isOnline(e))) {
                    found.add(e);
                }
            }
            JSONArray data = new JSONArray();
            for (JSONObject e : Store.page(found, r.page(), r.sp(10))) {
                data.put(Store.set(Store.pick(e, LIST_KEYS), "star_level_num", e.optInt("star_level_num")));
            }
            return data;
        });
        // An expert's page: the expert, isfans ("1" when the logged-in user follows), kindArr, photo, comment_arr.
        s.on("jb", "expert", "detail", r -> {
            JSONObject e = expert(r);
            JSONObject user = r.user();
            JSONObject d = Store.set(Store.pick(e, LIST_KEYS), "star_level_num", e.optInt("star_level_num"));
            Store.set(d, "intro", e.optString("intro"));
            Store.set(d, "isfans", user != null && follow(r, user, e) != null ? "1" : "0");
            Store.set(d, "kindArr", kinds(e));
            JSONArray photos = new JSONArray();
            for (JSONObject p : r.store().where("expert_photos", "expert_id", e.opt("id"))) {
                photos.put(Store.pick(p, "img", "ratio"));
            }
            Store.set(d, "photo", photos);
            JSONArray comments = new JSONArray();
            for (JSONObject c : r.store().where("expert_comments", "expert_id", e.opt("id"))) {
                JSONObject author = r.store().get("users", c.opt("user_id"));
                comments.put(Store.obj("head_img", author == null ? "" : author.optString("head_img"),
                        "nikename", author == null ? "" : author.optString("nikename"),
                        "addtime", c.optString("addtime"), "stars", c.optInt("stars"),
                        "context", c.optString("context"), "goods_id", c.optString("goods_id")));
            }
            return Store.set(d, "comment_arr", comments);
        });
        // Follows the expert, or unfollows one already followed: data = the message to show, collect = following.
        s.on("jb", "expert", "fans", r -> {
            JSONObject user = r.requireUser();
            JSONObject e = expert(r);
            JSONObject row = follow(r, user, e);
            if (row != null) {
                r.store().remove("fans", row);
                return Store.obj("data", "取消关注成功！", "collect", false);
            }
            r.store().insert("fans", Store.obj("user_id", user.opt("id"), "expert_id", e.opt("id")));
            return Store.obj("data", "关注成功！", "collect", true);
        });
        // The experts the logged-in user follows, a page (sp, default 10) at a time.
        s.on("jb", "user", "fans", r -> {
            JSONObject user = r.requireUser();
            List<JSONObject> followed = new ArrayList<>();
            for (JSONObject f : r.store().where("fans", "user_id", user.opt("id"))) {
                JSONObject e = find(r, f.opt("expert_id"));
                if (e != null) {
                    followed.add(Store.pick(e, "id", "name", "kind", "org", "honors", "star_level", "head_img"));
                }
            }
            return Store.page(followed, r, 10);
        });
    }

    /** Every expert: tables "experts" and "expert_more". */
    private static List<JSONObject> experts(ApiServer.Request r) {
        List<JSONObject> all = new ArrayList<>(r.store().table("experts"));
        all.addAll(r.store().table("expert_more"));
        return all;
    }

    static JSONObject find(ApiServer.Request r, Object id) {
        for (JSONObject e : experts(r)) {
            if (Store.same(e.opt("id"), id)) {
                return e;
            }
        }
        return null;
    }

    /** The expert of parameter id, else an error. */
    private static JSONObject expert(ApiServer.Request r) {
        JSONObject e = find(r, r.param("id", ""));
        if (e == null) {
            throw new ApiServer.ApiError("该专家不存在");
        }
        return e;
    }

    private static boolean isOnline(JSONObject e) {
        String org = e.optString("org");
        return org.isEmpty() || "0".equals(org);
    }

    /** The user's follow of the expert (a row of "fans"), or null. */
    private static JSONObject follow(ApiServer.Request r, JSONObject user, JSONObject e) {
        for (JSONObject f : r.store().where("fans", "user_id", user.opt("id"))) {
            if (Store.same(f.opt("expert_id"), e.opt("id"))) {
                return f;
            }
        }
        return null;
    }

    /** The expert's kinds ("瓷器、玉器") as [{name}]. */
    private static JSONArray kinds(JSONObject e) {
        JSONArray kinds = new JSONArray();
        for (String kind : e.optString("kind").split("、")) {
            if (!kind.isEmpty()) {
                kinds.put(Store.obj("name", kind));
            }
        }
        return kinds;
    }
}
