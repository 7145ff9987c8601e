/*
 * Stand-in for the app's API server (the real backend cannot be had): the ops of the Page area.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.List;

/**
 * Ops of the pages (com.dalnera.virtuboa, act=api): the start, the home page and the tabs. They read the
 * shared tables (goods, users, experts, news, kinds) and the page side's own: page_slider {url, href},
 * page_fans {user_id, expert_id}, page_comments {id, type (1 news, 2 goods, 3 expert), fid, user_id, context,
 * addtime, zan}, page_collect {user_id, type (0 goods, 1 news), fid}, and page_version {verName, apkurl, note}.
 */
final class PageOps {

    private PageOps() {
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject user(ApiServer.Request r, Object id) {
        JSONObject u = r.store().get("users", id);
        return u == null ? new JSONObject() : u;
    }

    static String kindName(ApiServer.Request r, Object kind) {
        JSONObject k = r.store().get("kinds", kind);
        return k == null ? "" : k.optString("name");
    }

    static JSONArray images(Object... urls) {
        JSONArray a = new JSONArray();
        for (Object url : urls) {
            a.put(Store.obj("img", url));
        }
        return a;
    }

    static int count(ApiServer.Request r, String table, String key, Object value) {
        return r.store().where(table, key, value).size();
    }

    static void register(ApiServer s) {
        // The update check: the newest version (URL-encoded apkurl and note).
        s.onPath("/recomment/op_version.jsp", r -> {
            JSONObject v = (JSONObject) r.store().value("page_version");
            return Store.obj("verName", v.optString("verName"), "apkurl", enc(v.optString("apkurl")),
                    "note", enc(v.optString("note")));
        });
        // Log in with user name (or mobile) and password: {uid, username, token, head_img}.
        s.onPath("/mobile/user/login.jsp", r -> {
            String name = r.param("username", "");
            for (JSONObject u : r.store().table("users")) {
                if ((name.equals(u.optString("user_name")) || name.equals(u.optString("mobile")))
                        && u.optString("password").equals(r.param("password", ""))) {
                    return Store.obj("uid", u.optInt("id"), "username", u.optString("user_name"),
                            "token", u.optString("token"), "head_img", u.optString("head_img"));
                }
            }
            throw new ApiServer.ApiError("用户名或密码错误");
        });
        s.on("api", "index", "slider", r -> Store.array(r.store().table("page_slider")));
        // Public appraised goods, newest first: each with its own one-row "goods" list for the tile
        // template, and the tile's height for the two-column layout.
        s.on("api", "index", "data", r -> {
            List<JSONObject> goods = r.store().where("goods", g -> g.optInt("state") >= 2
                    && "1".equals(g.optString("is_public")));
            goods.sort((a, b) -> b.optString("created").compareTo(a.optString("created")));
            JSONArray list = new JSONArray();
            for (JSONObject g : Store.page(goods, r.page(), r.sp(10))) {
                JSONArray photos = g.optJSONArray("photo");
                int height = 160 * g.optInt("height", 1) / Math.max(1, g.optInt("width", 1)) + 60;
                list.put(Store.obj("id", g.optInt("id"), "height", height,
                        "head_img", user(r, g.opt("user_id")).optString("head_img"),
                        "goods", new JSONArray().put(Store.obj("id", g.optInt("id"),
                                "photo", photos == null ? "" : photos.optString(0),
                                "gname", kindName(r, g.opt("kind")), "created", g.optString("created")))));
            }
            return Store.obj("count", String.valueOf(goods.size()), "goods", list);
        });
        // Experts, by institution (org) and kind, 10 a page; message = how many there are.
        s.on("api", "expert", "search", r -> {
            String org = r.param("org", ""), kind = r.param("kind", "");
            JSONObject me = r.user();
            List<JSONObject> experts = r.store().where("experts", e ->
                    (org.isEmpty() || org.equals(e.optString("org")))
                            && (kind.isEmpty() || "null".equals(kind) || kind.equals(e.optString("kind"))));
            JSONArray data = new JSONArray();
            for (JSONObject e : Store.page(experts, r.page(), r.sp(10))) {
                boolean fan = me != null && !r.store().where("page_fans", f -> Store.same(f.opt("user_id"), me.opt("id"))
                        && Store.same(f.opt("expert_id"), e.opt("id"))).isEmpty();
                data.put(Store.obj("id", e.optInt("id"), "head_img", e.optString("head_img"), "name", e.optString("name"),
                        "honors", e.optString("honors"), "kind", e.optString("kind"),
                        "istui", e.optInt("tui"), "isfans", fan ? "1" : "0"));
            }
            return ApiServer.reply(data, experts.size());
        });
        // The news home: the newest article as "first", the others in groups of one; message = how many.
        s.on("api", "news", "index_news", r -> {
            List<JSONObject> news = new java.util.ArrayList<>(r.store().table("news"));
            news.sort((a, b) -> b.optString("addtime").compareTo(a.optString("addtime")));
            JSONArray list = new JSONArray();
            for (JSONObject n : Store.page(news, r.page(), r.sp(10))) {
                String text = n.optString("context").replaceAll("<[^>]*>", "");
                JSONObject item = Store.obj("id", n.optInt("id"), "name", n.optString("name"),
                        "context", text.length() > 30 ? text.substring(0, 30) : text,
                        "comment", r.store().where("page_comments", c -> c.optInt("type") == 1
                                && Store.same(c.opt("fid"), n.opt("id"))).size(),
                        "img", n.optString("zx_img"), "zx_img", images(n.optString("zx_img")));
                list.put(Store.obj("zx_img", images(n.optString("zx_img")), "news", new JSONArray().put(item)));
            }
            JSONObject first = news.isEmpty() ? new JSONObject() : Store.pick(news.get(0), "id", "name", "zx_img");
            return ApiServer.reply(Store.obj("first", first, "list", list), news.size());
        });
        // The Me tab's figures.
        s.on("api", "user", "index_new", r -> {
            JSONObject u = r.requireUser();
            Object id = u.opt("id");
            return Store.obj("user", Store.pick(u, "head_img", "user_name", "integral"),
                    "cost", Store.obj("jb", count(r, "goods", "user_id", id),
                            "news", r.store().where("page_collect", c -> Store.same(c.opt("user_id"), id)
                                    && c.optInt("type") == 1).size(),
                            "fans", count(r, "page_fans", "user_id", id),
                            "comment", count(r, "page_comments", "user_id", id),
                            "balance", u.optString("balance", "0.00")));
        });
    }
}
