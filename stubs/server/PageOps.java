/*
 * Stand-in for the app's API server (the real backend cannot be had): the ops of the Page area.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.List;

/**
 * Ops of the pages (com.dalnera.virtuboa, act=api, and the .jsp paths they call): the start, home, tabs, goods,
 * news and experts. They read the shared tables (goods, users, experts, news, kinds) and the page side's own:
 * page_slider {url, href}, page_fans {user_id, expert_id}, page_comments {id, type (1 news, 2 goods, 3 expert),
 * fid, user_id, context, addtime, zan}, page_zans {user_id, comment_id}, page_collect {user_id, type (0 goods,
 * 1 news), fid}, page_torf {user_id, goods_id, tf}, page_messages {user_id, expert_id, msg, addtime, belong},
 * page_articles {expert_id, news_id}, and page_version {verName, apkurl, note}.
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

    static Object uid(JSONObject user) {
        return user == null ? null : user.opt("id");
    }

    /** Comments of a thing (type 1 news, 2 goods, 3 expert), newest first, with floor numbers and my likes. */
    static JSONArray comments(ApiServer.Request r, int type, Object fid, int page, int sp) {
        List<JSONObject> rows = r.store().where("page_comments", c -> c.optInt("type") == type
                && Store.same(c.opt("fid"), fid));
        rows.sort((a, b) -> b.optInt("id") - a.optInt("id"));
        Object me = uid(r.user());
        JSONArray list = new JSONArray();
        int floor = rows.size() - (page - 1) * sp;
        for (JSONObject c : Store.page(rows, page, sp)) {
            JSONObject u = user(r, c.opt("user_id"));
            boolean liked = me != null && !r.store().where("page_zans", z -> Store.same(z.opt("user_id"), me)
                    && Store.same(z.opt("comment_id"), c.opt("id"))).isEmpty();
            list.put(Store.obj("id", c.optInt("id"), "user_id", c.opt("user_id"), "user_name", u.optString("user_name"),
                    "head_img", u.optString("head_img"), "context", c.optString("context"),
                    "addtime", c.optString("addtime"), "zan", c.optInt("zan"), "iszan", liked ? "1" : "0",
                    "lou", (floor--) + "楼"));
        }
        return list;
    }

    static int commentCount(ApiServer.Request r, int type, Object fid) {
        return r.store().where("page_comments", c -> c.optInt("type") == type && Store.same(c.opt("fid"), fid)).size();
    }

    /** The comment form (plid, ctext) or the list (id, page, sp) of a thing. */
    static Object comment(ApiServer.Request r, int type) {
        if (r.param("ctext") == null) {
            return Store.obj("comment", comments(r, type, r.param("id"), r.page(), r.sp(10)));
        }
        JSONObject u = r.requireUser();
        String text = r.param("ctext", "").trim();
        if (text.length() < 2 || text.length() > 70) {
            throw new ApiServer.ApiError("评论内容2-70个字！");
        }
        JSONObject c = r.store().insert("page_comments", Store.obj("type", type, "fid", r.param("plid"),
                "user_id", u.opt("id"), "context", text, "addtime", Store.now(), "zan", 0));
        return Store.obj("note", "保存成功！", "id", c.optInt("id"), "user_name", u.optString("user_name"),
                "head_img", u.optString("head_img"));
    }

    /** Adds or removes the user's row of a table; true when added. */
    static boolean toggle(ApiServer.Request r, String table, JSONObject row) {
        List<JSONObject> found = r.store().where(table, x -> {
            for (String k : Store.keys(row)) {
                if (!Store.same(x.opt(k), row.opt(k))) {
                    return false;
                }
            }
            return true;
        });
        if (found.isEmpty()) {
            r.store().insert(table, row);
            return true;
        }
        r.store().remove(table, found.get(0));
        return false;
    }

    static boolean has(ApiServer.Request r, String table, Object user, String key, Object value) {
        return user != null && !r.store().where(table, x -> Store.same(x.opt("user_id"), user)
                && Store.same(x.opt(key), value)).isEmpty();
    }

    static String collect(ApiServer.Request r, int type) {
        JSONObject u = r.requireUser();
        return toggle(r, "page_collect", Store.obj("user_id", u.opt("id"), "type", type, "fid", r.param("id")))
                ? "收藏成功！" : "取消收藏成功！";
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
            // ---- goods, news and experts (issue 12 pages) ----
        s.on("api", "goods", "detail", r -> {
            JSONObject g = r.store().get("goods", r.param("id"));
            if (g == null) {
                throw new ApiServer.ApiError("藏品不存在");
            }
            JSONObject owner = user(r, g.opt("user_id"));
            JSONArray photos = g.optJSONArray("photo") == null ? new JSONArray() : g.optJSONArray("photo");
            Object me = uid(r.user());
            JSONObject goods = Store.obj("id", g.optInt("id"), "kind", g.optInt("kind"), "kind_name", kindName(r, g.opt("kind")),
                    "image", photos.optString(0), "twoimg", photos.optString(1), "threeimg", photos.optString(2),
                    "photo", photos, "head_img", owner.optString("head_img"), "user_name", owner.optString("user_name"),
                    "created", g.optString("created"), "note", g.optString("note"), "price", g.optString("price"),
                    "hits", g.optString("hits"), "state", g.optInt("state"), "report", g.optString("report").replaceAll("<[^>]*>", ""),
                    "admin_id", g.optInt("admin_id"), "jb_type", g.optInt("jb_type"), "phone", owner.optString("mobile"),
                    "specify_expert_id", g.optString("specify_expert_id"), "charge_price", g.optString("charge_price"),
                    "countcomment", commentCount(r, 2, g.opt("id")),
                    "collection", has(r, "page_collect", me, "fid", g.opt("id")) ? "1" : "0");
            JSONArray torf = new JSONArray();
            for (String tf : new String[] {"0", "1"}) {
                torf.put(Store.obj("tf", tf, "c", String.valueOf(r.store().where("page_torf", v ->
                        Store.same(v.opt("goods_id"), g.opt("id")) && tf.equals(v.optString("tf"))).size())));
            }
            JSONObject expert = r.store().get("experts", g.opt("admin_id"));
            return Store.obj("goods", goods, "expert", expert == null ? new JSONObject() : Store.pick(expert, "id", "name"),
                    "comment", comments(r, 2, g.opt("id"), 1, r.sp(10)), "torf", torf);
        });
        s.on("api", "goods", "comment", r -> comment(r, 2));
        s.on("api", "goods", "collect", r -> collect(r, 0));
        s.on("api", "goods", "torf", r -> {
            JSONObject u = r.requireUser();
            if (has(r, "page_torf", u.opt("id"), "goods_id", r.param("id"))) {
                throw new ApiServer.ApiError("您已经发表过看法了");
            }
            r.store().insert("page_torf", Store.obj("user_id", u.opt("id"), "goods_id", r.param("id"), "tf", r.param("tf")));
            return "保存成功！";
        });
        s.on("api", "goods", "play", r -> ApiServer.page("视频鉴定", "<p>视频 " + r.param("id", "") + "</p>"));
        s.on("api", "user", "zan", r -> {
            JSONObject u = r.requireUser();
            JSONObject c = r.store().get("page_comments", r.param("id"));
            boolean liked = toggle(r, "page_zans", Store.obj("user_id", u.opt("id"), "comment_id", r.intParam("id", 0)));
            if (c != null) {
                Store.set(c, "zan", c.optInt("zan") + (liked ? 1 : -1));
            }
            return liked ? "已赞！" : "已取消！";
        });
        s.on("api", "integral", "share", r -> {
            JSONObject u = r.requireUser();
            Store.set(u, "integral", u.optInt("integral") + 1);
            return "";
        });
        s.on("api", "integral", "topup", r -> {
            r.requireUser();
            return Store.obj("note", "充值1元可得10积分");
        });
        // After a paid top-up: 10 points a yuan.
        s.on("api", "integral", "send", r -> {
            JSONObject u = r.requireUser();
            Store.set(u, "integral", u.optInt("integral") + 10 * r.intParam("amount", 0));
            return "";
        });
        s.on("api", "integral", "comment", r -> {
            JSONObject u = r.requireUser();
            Store.set(u, "integral", u.optInt("integral") + 1);
            return "";
        });
        s.on("api", "news", "detail", r -> {
            JSONObject n = r.store().get("news", r.param("id"));
            if (n == null) {
                throw new ApiServer.ApiError("文章不存在");
            }
            JSONArray related = new JSONArray();
            for (JSONObject o : r.store().table("news")) {
                if (!Store.same(o.opt("id"), n.opt("id"))) {
                    String text = o.optString("context").replaceAll("<[^>]*>", "");
                    related.put(Store.obj("id", o.optInt("id"), "name", o.optString("name"), "zx_img", o.optString("zx_img"),
                            "context", text.length() > 30 ? text.substring(0, 30) : text,
                            "comment", commentCount(r, 1, o.opt("id"))));
                }
            }
            String text = n.optString("context").replaceAll("<[^>]*>", "");
            return Store.obj("name", n.optString("name"), "context", n.optString("context"), "zx_img", n.optString("zx_img"),
                    "comm", commentCount(r, 1, n.opt("id")), "share", text.length() > 50 ? text.substring(0, 50) : text,
                    "collection", has(r, "page_collect", uid(r.user()), "fid", n.opt("id")) ? "1" : "0",
                    "related", related, "comment", comments(r, 1, n.opt("id"), 1, r.sp(10)));
        });
        s.on("api", "news", "comment", r -> comment(r, 1));
        s.on("api", "news", "collect", r -> collect(r, 1));
        s.on("api", "expert", "detail", r -> {
            JSONObject e = r.store().get("experts", r.param("id"));
            if (e == null) {
                throw new ApiServer.ApiError("专家不存在");
            }
            Object me = uid(r.user());
            JSONObject expert = Store.pick(e, "name", "honors", "star_level", "head_img", "kind", "intro",
                    "jbapp_js", "jbapp_pt", "jbapp_sp", "jbapp_yy");
            Store.set(expert, "id", e.optInt("id"));
            Store.set(expert, "jb", String.valueOf(count(r, "goods", "admin_id", e.opt("id"))));
            Store.set(expert, "fans", String.valueOf(count(r, "page_fans", "expert_id", e.opt("id"))));
            Store.set(expert, "comm", commentCount(r, 3, e.opt("id")));
            Store.set(expert, "isfans", has(r, "page_fans", me, "expert_id", e.opt("id")) ? "1" : "0");
            Store.set(expert, "share_img", e.optString("head_img"));
            JSONArray photo = new JSONArray();
            for (JSONObject g : r.store().where("goods", "admin_id", e.opt("id"))) {
                JSONArray p = g.optJSONArray("photo");
                if (p != null && p.length() > 0) {
                    photo.put(Store.obj("img", p.optString(0)));
                }
            }
            List<JSONObject> articles = articles(r, e.opt("id"));
            return Store.obj("expert", expert, "countarticle", articles.size(), "photo", photo,
                    "comment", comments(r, 3, e.opt("id"), 1, r.sp(10)),
                    "article", Store.array(Store.page(articles, 1, r.sp(10))));
        });
        s.on("api", "expert", "comment", r -> comment(r, 3));
        s.on("api", "expert", "article", r -> Store.obj("article",
                Store.array(Store.page(articles(r, r.param("id")), r.page(), r.sp(10)))));
        s.on("api", "expert", "fans", r -> {
            JSONObject u = r.requireUser();
            return toggle(r, "page_fans", Store.obj("user_id", u.opt("id"), "expert_id", r.intParam("id", 0)))
                    ? "关注成功！" : "取消关注成功！";
        });
        s.on("api", "expert", "isfans", r -> has(r, "page_fans", uid(r.user()), "expert_id", r.intParam("id", 0)) ? "1" : "0");
        s.on("api", "expert", "DirectMessages", r -> {
            JSONObject u = r.requireUser();
            String tm;
            try {
                tm = java.net.URLDecoder.decode(r.param("tm", ""), "GBK");
            } catch (Exception e) {
                tm = r.param("tm", "");
            }
            r.store().insert("page_messages", Store.obj("user_id", u.opt("id"), "expert_id", r.param("eid"),
                    "msg", tm, "addtime", Store.now(), "belong", 0));
            return "发送成功";
        });
    }

    /** The expert's articles (page_articles {expert_id, news_id}), newest first: {id, addtime, context}. */
    static List<JSONObject> articles(ApiServer.Request r, Object expert) {
        List<JSONObject> list = new java.util.ArrayList<>();
        for (JSONObject a : r.store().where("page_articles", "expert_id", expert)) {
            JSONObject n = r.store().get("news", a.opt("news_id"));
            if (n != null) {
                String text = n.optString("context").replaceAll("<[^>]*>", "");
                list.add(Store.obj("id", n.optInt("id"), "addtime", n.optString("addtime"), "context",
                        n.optString("name") + "：" + (text.length() > 40 ? text.substring(0, 40) : text)));
            }
        }
        list.sort((a, b) -> b.optString("addtime").compareTo(a.optString("addtime")));
        return list;
    }
}
