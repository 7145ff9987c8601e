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
 * page_articles {expert_id, news_id}, page_version {verName, apkurl, note}; for the user's own pages:
 * page_service {names, prices (of the four services), integral_name, upload_points, kf, levels [{min, name}]},
 * page_files {user_id, name, type, data (base64)} (uploads, served at {@link #fileUrl}), page_feedback {user_id,
 * content, addtime, belong (0 the user, 1 the service), read}, page_asks {gid, uid (who asks), user_id (who
 * wrote), content, addtime}, page_log {user_id, type, goods_id, amount, integral, note, addtime}, page_reports
 * {user_id, comment_id, addtime} and page_apps {title, note, img, weburl}.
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
        // The news home: the newest article as "first", the others in groups of one (with the article's name, which
        // the goods pages' news list reads); message = how many.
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
                list.put(Store.obj("zx_img", images(n.optString("zx_img")), "news", new JSONArray().put(item),
                        "name", n.optString("name")));
            }
            JSONObject first = news.isEmpty() ? new JSONObject() : Store.pick(news.get(0), "id", "name", "zx_img");
            return ApiServer.reply(Store.obj("first", first, "list", list), news.size());
        });
        // The Me tab's figures.
        s.on("api", "user", "index_new", r -> {
            JSONObject u = r.requireUser();
            Object id = u.opt("id");
            return Store.obj("user", Store.pick(u, "head_img", "user_name", "integral"),
                    "cost", Store.obj("jb", r.store().where("page_collect", c -> Store.same(c.opt("user_id"), id)
                                    && c.optInt("type") == 0).size(),
                            "news", r.store().where("page_collect", c -> Store.same(c.opt("user_id"), id)
                                    && c.optInt("type") == 1).size(),
                            "fans", count(r, "page_fans", "user_id", id),
                            "comment", count(r, "page_comments", "user_id", id),
                            "balance", u.optString("balance", "0.00")));
        });
        // ---- goods, news and experts ----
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
                    "admin_id", g.optInt("admin_id"), "jb_type", g.optInt("jb_type"),
                    "jb_type_name", service(r).optJSONArray("names").optString(g.optInt("jb_type")),
                    "phone", g.optString("phone", owner.optString("mobile")),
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
        // After a top-up: 10 points a yuan, only against a paid recharge of the amount (table recharges) not yet
        // credited; the payments here stay unpaid, so the app's word alone credits nothing.
        s.on("api", "integral", "send", r -> {
            JSONObject u = r.requireUser();
            int amount = r.intParam("amount", 0);
            List<JSONObject> paid = r.store().where("recharges", c -> mine(c, u) && "1".equals(c.optString("state"))
                    && !c.optBoolean("credited") && c.optDouble("money") == amount);
            if (!paid.isEmpty()) {
                Store.set(paid.get(0), "credited", true);
                Store.set(u, "integral", u.optInt("integral") + 10 * amount);
            }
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
            // The pages send tm GBK-encoded in the query: decode its raw text as GBK.
            String tm = r.param("tm", "");
            for (String pair : r.query.split("&")) {
                tm = pair.startsWith("tm=") ? java.net.URLDecoder.decode(pair.substring(3), "GBK") : tm;
            }
            r.store().insert("page_messages", Store.obj("user_id", u.opt("id"), "expert_id", r.param("eid"),
                    "msg", tm, "addtime", Store.now(), "belong", 0));
            return "发送成功";
        });
        registerUser(s);
    }

    static JSONObject service(ApiServer.Request r) {
        return (JSONObject) r.store().value("page_service");
    }

    static boolean mine(JSONObject row, JSONObject user) {
        return row != null && Store.same(row.opt("user_id"), user.opt("id"));
    }

    /** The address an uploaded file is served at. */
    static String fileUrl(JSONObject file) {
        return "http://img.example/index.php?act=file&id=" + file.optInt("id");
    }

    /** Keeps an uploaded file (table page_files); returns the row. */
    static JSONObject keep(ApiServer.Request r, JSONObject user, ApiServer.Upload f) {
        return r.store().insert("page_files", Store.obj("user_id", user.opt("id"), "name", f.filename,
                "type", f.contentType, "data", java.util.Base64.getEncoder().encodeToString(f.bytes)));
    }

    /** Width and height of an image, or 0 x 0 when it can't be read. */
    static int[] size(byte[] image) {
        try {
            java.awt.image.BufferedImage b = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(image));
            return b == null ? new int[] {0, 0} : new int[] {b.getWidth(), b.getHeight()};
        } catch (Exception e) {
            return new int[] {0, 0};
        }
    }

    static String money(java.math.BigDecimal amount) {
        return amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** Rows of a chat, oldest first, each after a time row (send-type 0) when its minute differs from the last. */
    static JSONArray chat(List<JSONObject> rows, java.util.function.Function<JSONObject, JSONObject> item) {
        JSONArray list = new JSONArray();
        String last = "";
        for (JSONObject row : rows) {
            String time = row.optString("addtime");
            time = time.length() > 16 ? time.substring(0, 16) : time;
            if (!time.equals(last)) {
                list.put(Store.obj("send-type", 0, "addtime", time));
            }
            last = time;
            list.put(Store.set(item.apply(row), "send-type", 1));
        }
        return list;
    }

    /** A user's goods row for the lists: state 未支付 (unpaid), 已支付 (paid, being appraised), 已鉴定 (appraised). */
    static String replyState(JSONObject g) {
        return !"1".equals(g.optString("charged")) ? "未支付" : g.optInt("state") >= 2 ? "已鉴定" : "已支付";
    }

    /** The thing a comment is on (type 1 news, 2 goods, 3 expert): {name, img}. */
    static JSONObject target(ApiServer.Request r, int type, Object fid) {
        if (type == 1) {
            JSONObject n = r.store().get("news", fid);
            return n == null ? Store.obj("name", "", "img", "") : Store.obj("name", n.optString("name"), "img", n.optString("zx_img"));
        }
        if (type == 2) {
            JSONObject g = r.store().get("goods", fid);
            JSONArray p = g == null ? null : g.optJSONArray("photo");
            return Store.obj("name", g == null ? "" : g.optString("note"), "img", p == null ? "" : p.optString(0));
        }
        JSONObject e = r.store().get("experts", fid);
        return e == null ? Store.obj("name", "", "img", "") : Store.obj("name", e.optString("name"), "img", e.optString("head_img"));
    }

    /** The ops of the user's own pages: profile, uploads and payment, lists, feedback, price questions, tools. */
    static void registerUser(ApiServer s) {
        s.on("file", "*", "*", r -> {
            JSONObject f = r.store().get("page_files", r.param("id"));
            if (f == null) {
                throw new ApiServer.ApiError("文件不存在");
            }
            ApiServer.Reply reply = new ApiServer.Reply();
            reply.contentType = f.optString("type");
            reply.body = java.util.Base64.getDecoder().decode(f.optString("data"));
            return reply;
        });
        s.on("api", "user", "info", r -> {
            JSONObject u = r.requireUser();
            return Store.pick(u, "head_img", "mobile", "nikename", "mail", "user_name", "integral", "balance");
        });
        // The avatar (multipart field file-head): message = its new address.
        s.on("api", "user", "head", r -> {
            JSONObject u = r.requireUser();
            ApiServer.Upload f = r.file("file-head");
            if (f == null) {
                throw new ApiServer.ApiError("请选择头像");
            }
            Store.set(u, "head_img", fileUrl(keep(r, u, f)));
            return ApiServer.reply("头像上传成功！", u.optString("head_img"));
        });
        s.on("api", "user", "mobile", r -> {
            Store.set(r.requireUser(), "mobile", r.param("mobile", ""));
            return "保存成功！";
        });
        s.on("api", "user", "nikename", r -> {
            JSONObject u = r.requireUser();
            Store.set(u, "nikename", r.param("name", ""));
            return ApiServer.reply("保存成功！", u.optString("nikename"));
        });
        s.on("api", "user", "mail", r -> {
            Store.set(r.requireUser(), "mail", r.param("mail", ""));
            return "保存成功！";
        });
        // A new item (or, with id, the user's unpaid item edited): photos kept (imgstr) plus the uploaded
        // files, priced by its service (the chosen expert's price for it when he has one); message = its id.
        s.on("api_upload_goods", "*", "*", r -> {
            JSONObject u = r.requireUser();
            JSONObject g = r.intParam("id", 0) > 0 ? r.store().get("goods", r.param("id")) : null;
            if (r.intParam("id", 0) > 0 && !mine(g, u)) {
                throw new ApiServer.ApiError("藏品不存在");
            }
            JSONArray photos = new JSONArray();
            for (String p : r.param("imgstr", "").split(",")) {
                if (!p.isEmpty()) {
                    photos.put(p);
                }
            }
            int[] size = {0, 0};
            for (ApiServer.Upload f : r.files()) {
                if (photos.length() == 0) {
                    size = size(f.bytes);
                }
                photos.put(fileUrl(keep(r, u, f)));
            }
            if (photos.length() == 0) {
                throw new ApiServer.ApiError("请选择图片");
            }
            int type = r.intParam("jb_type", 0);
            JSONObject expert = r.store().get("experts", r.intParam("specify_expert_id", 0));
            int price = service(r).optJSONArray("prices").optInt(type);
            String key = new String[] {"pt_price", "js_price", "sp_price", "yy_price"}[Math.max(0, Math.min(3, type))];
            if (expert != null && expert.optInt(key) > 0) {
                price = expert.optInt(key);
            }
            if (g == null) {
                g = r.store().insert("goods", Store.obj("user_id", u.opt("id"), "created", Store.now(), "state", "0",
                        "charged", "0", "hits", "0", "report", "", "price", "", "width", size[0], "height", size[1]));
            }
            Store.set(g, "kind", r.param("kind", ""));
            Store.set(g, "jb_type", type);
            Store.set(g, "note", r.param("remark", ""));
            Store.set(g, "phone", r.param("tel", ""));
            Store.set(g, "is_public", r.param("public", "1"));
            Store.set(g, "specify_expert_id", r.param("specify_expert_id", ""));
            Store.set(g, "admin_id", expert == null ? 0 : expert.optInt("id"));
            Store.set(g, "photo", photos);
            Store.set(g, "charge_price", String.valueOf(price));
            return ApiServer.reply("提交成功！", g.optInt("id"));
        });
        // Points for an upload, once an item.
        s.on("api", "integral", "upload", r -> {
            JSONObject u = r.requireUser();
            JSONObject g = r.store().get("goods", r.param("id"));
            if (mine(g, u) && !g.optBoolean("upload_points")) {
                Store.set(g, "upload_points", true);
                Store.set(u, "integral", u.optInt("integral") + service(r).optInt("upload_points"));
            }
            return "";
        });
        s.on("api", "pay", "list", r -> {
            JSONObject u = r.requireUser();
            return Store.obj("integral", Store.obj("integral", u.optInt("integral"), "name", service(r).optString("integral_name")),
                    "money", u.optString("balance", "0.00"));
        });
        // Pays the user's unpaid item from the balance; jflag 3 spends points first (10 points a yuan).
        s.on("api", "pay", "goods", r -> {
            JSONObject u = r.requireUser();
            JSONObject g = r.store().get("goods", r.param("id"));
            if (!mine(g, u)) {
                throw new ApiServer.ApiError("藏品不存在");
            }
            if ("1".equals(g.optString("charged"))) {
                throw new ApiServer.ApiError("该藏品已支付");
            }
            java.math.BigDecimal ten = java.math.BigDecimal.TEN, due = new java.math.BigDecimal(g.optString("charge_price", "0"));
            int points = 0;
            if (r.intParam("jflag", 2) == 3) {
                points = Math.min(u.optInt("integral"), due.multiply(ten).setScale(0, java.math.RoundingMode.CEILING).intValue());
                due = due.subtract(new java.math.BigDecimal(points).divide(ten)).max(java.math.BigDecimal.ZERO);
            }
            java.math.BigDecimal balance = new java.math.BigDecimal(u.optString("balance", "0"));
            if (balance.compareTo(due) < 0) {
                throw new ApiServer.ApiError("余额不足");
            }
            Store.set(u, "balance", money(balance.subtract(due)));
            Store.set(u, "integral", u.optInt("integral") - points);
            Store.set(g, "charged", "1");
            r.store().insert("page_log", Store.obj("user_id", u.opt("id"), "type", 1, "goods_id", g.optInt("id"),
                    "amount", money(due), "integral", points, "note", "鉴定费", "addtime", Store.now()));
            return "支付成功！";
        });
        // The user's items, newest first: type 0 all, 1 unpaid, 2 paid and not yet appraised, 3 appraised.
        s.on("api", "user", "goodslist", r -> {
            JSONObject u = r.requireUser();
            int type = r.intParam("type", 0);
            List<JSONObject> goods = r.store().where("goods", g -> mine(g, u)
                    && (type == 0 || replyState(g).equals(new String[] {"", "未支付", "已支付", "已鉴定"}[Math.min(3, type)])));
            goods.sort((a, b) -> b.optInt("id") - a.optInt("id"));
            JSONArray data = new JSONArray();
            for (JSONObject g : Store.page(goods, r.page(), r.sp(10))) {
                JSONArray p = g.optJSONArray("photo");
                data.put(Store.obj("id", g.optInt("id"), "jb_type", g.optInt("jb_type"), "reply_state", replyState(g),
                        "note", g.optString("note"), "charge_refund", g.optString("charge_refund", "0"),
                        "photo", p == null ? "" : p.optString(0), "type", kindName(r, g.opt("kind")),
                        "report", g.optString("report").replaceAll("<[^>]*>", "")));
            }
            return ApiServer.reply(data, goods.size());
        });
        s.on("api", "goods", "del", r -> {
            JSONObject u = r.requireUser();
            JSONObject g = r.store().get("goods", r.param("id"));
            if (!mine(g, u)) {
                throw new ApiServer.ApiError("藏品不存在");
            }
            r.store().remove("goods", g);
            return "删除成功！";
        });
        // The user's collections of a type (0 goods, 1 news), newest first.
        s.on("api", "user", "collectlist", r -> {
            JSONObject u = r.requireUser();
            int type = r.intParam("type", 0);
            List<JSONObject> rows = r.store().where("page_collect", c -> mine(c, u) && c.optInt("type") == type);
            rows.sort((a, b) -> b.optInt("id") - a.optInt("id"));
            JSONArray data = new JSONArray();
            for (JSONObject c : Store.page(rows, r.page(), r.sp(10))) {
                JSONObject item = Store.obj("id", c.optInt("id"));
                if (type == 0) {
                    JSONObject g = r.store().get("goods", c.opt("fid"));
                    JSONObject owner = user(r, g == null ? null : g.opt("user_id"));
                    JSONArray p = g == null ? null : g.optJSONArray("photo");
                    Store.set(item, "goods", Store.obj("id", c.optInt("fid"), "user_name", owner.optString("user_name"),
                            "head_img", owner.optString("head_img")));
                    Store.set(item, "image", p == null ? "" : p.optString(0));
                } else {
                    JSONObject n = r.store().get("news", c.opt("fid"));
                    String text = n == null ? "" : n.optString("context").replaceAll("<[^>]*>", "");
                    Store.set(item, "news", Store.obj("id", c.optInt("fid"), "name", n == null ? "" : n.optString("name"),
                            "context", text.length() > 30 ? text.substring(0, 30) : text));
                    Store.set(item, "image", n == null ? "" : n.optString("zx_img"));
                    Store.set(item, "comment", commentCount(r, 1, c.opt("fid")));
                }
                data.put(item);
            }
            return ApiServer.reply(data, rows.size());
        });
        // The user's comments of a type (1 news, 2 goods, 3 experts), newest first, 10 a page.
        s.on("api", "user", "commentlist", r -> {
            JSONObject u = r.requireUser();
            int type = r.intParam("type", 1);
            List<JSONObject> rows = r.store().where("page_comments", c -> mine(c, u) && c.optInt("type") == type);
            rows.sort((a, b) -> b.optInt("id") - a.optInt("id"));
            JSONArray data = new JSONArray();
            for (JSONObject c : Store.page(rows, r.page(), 10)) {
                JSONObject t = target(r, type, c.opt("fid"));
                data.put(Store.obj("id", c.optInt("id"), "fid", c.optString("fid"), "context", c.optString("context"),
                        "name", t.optString("name"), "img", t.optString("img"), "comment", commentCount(r, type, c.opt("fid"))));
            }
            return ApiServer.reply(data, rows.size());
        });
        s.on("api", "user", "del", r -> {
            JSONObject u = r.requireUser();
            JSONObject c = r.store().get("page_comments", r.param("id"));
            if (!mine(c, u)) {
                throw new ApiServer.ApiError("评论不存在");
            }
            r.store().remove("page_comments", c);
            return "删除成功！";
        });
        // The experts the user follows, 10 a page.
        s.on("api", "user", "fanslist", r -> {
            JSONObject u = r.requireUser();
            JSONArray data = new JSONArray();
            List<JSONObject> fans = r.store().where("page_fans", f -> mine(f, u));
            for (JSONObject f : Store.page(fans, r.page(), 10)) {
                JSONObject e = r.store().get("experts", f.opt("expert_id"));
                if (e != null) {
                    data.put(Store.set(Store.pick(e, "head_img", "name", "honors", "kind"), "id", e.optInt("id")));
                }
            }
            return ApiServer.reply(data, fans.size());
        });
        // Feedback from the tool page (its note; the user by the session cookie, when logged in).
        s.onPath("/recomment/op_feedbackall.jsp", r -> {
            JSONObject u = r.user();
            r.store().insert("page_feedback", Store.obj("user_id", uid(u), "content", r.param("op_note", ""),
                    "addtime", Store.now(), "belong", 0, "read", 1, "model", r.param("op_model", ""),
                    "app_version", r.param("op_app_version", "")));
            return "";
        });
        s.on("api", "user", "feedback", r -> {
            JSONObject u = r.requireUser();
            JSONObject f = r.store().insert("page_feedback", Store.obj("user_id", u.opt("id"), "content", r.param("content", ""),
                    "addtime", Store.now(), "belong", 0, "read", 1, "model", r.param("model", ""),
                    "app_version", r.param("app_version", "")));
            return ApiServer.reply("", f.optInt("id"));
        });
        s.on("api", "user", "feedback_data", r -> {
            JSONObject u = r.requireUser();
            return chat(r.store().where("page_feedback", f -> mine(f, u)),
                    f -> Store.obj("id", f.optInt("id"), "addtime", f.optString("addtime"), "belong", f.optInt("belong"),
                            "content", f.optString("content")));
        });
        // The service's replies to the user's feedback are read.
        s.on("api", "send", "feedback_read", r -> {
            JSONObject u = r.requireUser();
            for (JSONObject f : r.store().where("page_feedback", f -> mine(f, u) && f.optInt("belong") > 0)) {
                Store.set(f, "read", 1);
            }
            return "";
        });
        s.on("api", "expert", "DirectMessages_data", r -> {
            JSONObject u = r.requireUser();
            return chat(r.store().where("page_messages", m -> mine(m, u)),
                    m -> Store.obj("id", m.optInt("id"), "addtime", m.optString("addtime"), "belong", m.optInt("belong"),
                            "msg", m.optString("msg")));
        });
        // Price questions: a thread is an item (gid) and who asks about it (uid); askme lists the threads the
        // user asks in or that are about the user's items, each by its first message.
        s.on("api", "goods", "askme", r -> {
            JSONObject u = r.requireUser();
            java.util.Map<String, JSONObject> threads = new java.util.LinkedHashMap<>();
            for (JSONObject a : r.store().table("page_asks")) {
                JSONObject g = r.store().get("goods", a.opt("gid"));
                if (g != null && (Store.same(a.opt("uid"), u.opt("id")) || mine(g, u))
                        && !threads.containsKey(a.optString("gid") + "/" + a.optString("uid"))) {
                    JSONObject owner = user(r, g.opt("user_id"));
                    JSONObject other = mine(g, u) ? user(r, a.opt("uid")) : owner;
                    JSONArray p = g.optJSONArray("photo");
                    threads.put(a.optString("gid") + "/" + a.optString("uid"), Store.obj("id", a.optInt("id"),
                            "gid", a.optString("gid"), "uid", a.optInt("uid"), "g_uname", owner.optString("user_name"),
                            "note", g.optString("note"), "photo", p == null ? "" : p.optString(0),
                            "head_img", other.optString("head_img")));
                }
            }
            return Store.array(threads.values());
        });
        s.on("api", "goods", "asklist", r -> {
            JSONObject u = r.requireUser();
            return chat(r.store().where("page_asks", a -> Store.same(a.opt("gid"), r.param("gid"))
                    && Store.same(a.opt("uid"), r.param("uid"))), a -> {
                JSONObject w = user(r, a.opt("user_id"));
                return Store.obj("id", a.optInt("id"), "type", mine(a, u) ? 1 : 2, "content", a.optString("content"),
                        "addtime", a.optString("addtime"), "nikename", w.optString("nikename"),
                        "user_name", w.optString("user_name"), "user_img", w.optString("head_img"));
            });
        });
        s.on("api", "goods", "askgoods", r -> {
            JSONObject u = r.requireUser();
            if (r.store().get("goods", r.param("gid")) == null) {
                throw new ApiServer.ApiError("藏品不存在");
            }
            JSONObject a = r.store().insert("page_asks", Store.obj("gid", r.intParam("gid", 0), "uid", r.intParam("uid", 0),
                    "user_id", u.opt("id"), "content", r.param("content", ""), "addtime", Store.now()));
            return ApiServer.reply("", a.optInt("id"));
        });
        // Comments on the user's items.
        s.on("api", "goods", "getcomment", r -> {
            JSONObject u = r.requireUser();
            JSONArray data = new JSONArray();
            for (JSONObject c : r.store().where("page_comments", c -> c.optInt("type") == 2
                    && mine(r.store().get("goods", c.opt("fid")), u))) {
                data.put(Store.obj("id", c.optInt("id"), "goods_id", c.optString("fid"), "content", c.optString("context")));
            }
            return data;
        });
        s.on("api", "goods", "toreport", r -> {
            JSONObject u = r.requireUser();
            r.store().insert("page_reports", Store.obj("user_id", u.opt("id"), "comment_id", r.intParam("cid", 0),
                    "addtime", Store.now()));
            return "举报成功！";
        });
        s.on("api", "user", "log", r -> {
            JSONObject u = r.requireUser();
            return Store.array(r.store().where("page_log", l -> mine(l, u) && l.optInt("type") == r.intParam("type", 1)));
        });
        // The points page: level (by points), points, the four services' prices, the service phone.
        s.on("api", "integral", "", r -> {
            JSONObject u = r.requireUser(), sv = service(r);
            String vip = "";
            JSONArray levels = sv.optJSONArray("levels");
            for (int i = 0; i < levels.length(); i++) {
                if (u.optInt("integral") >= levels.optJSONObject(i).optInt("min")) {
                    vip = levels.optJSONObject(i).optString("name");
                }
            }
            JSONArray prices = sv.optJSONArray("prices");
            return Store.obj("vip", vip, "integral", String.valueOf(u.optInt("integral")), "pt", "￥" + prices.optInt(0),
                    "js", "￥" + prices.optInt(1), "sp", "￥" + prices.optInt(2), "yy", "￥" + prices.optInt(3),
                    "kf", sv.optString("kf"));
        });
        // Recommended apps, page p of rownum rows.
        s.onPath("/recomment/appsoft.jsp", r -> Store.array(Store.page(r.store().table("page_apps"),
                Math.max(1, r.intParam("p", 1)), Math.max(1, r.intParam("rownum", 30)))));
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
