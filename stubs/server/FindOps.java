/*
 * Stand-in for the app's API server (the real backend cannot be had): the ops of the Find area.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Ops of the find tab: skill categories, articles (shared table "news": id, name, tag = skill id, zx_img,
 * addtime, context HTML), their banners, comments, collecting, share/comment points, and appraisal meetings.
 * Tables of this area: skills {id, name} (ids 1.. in list order), news_banners {img, type, id, name},
 * comments {id, type ("1" article, "2" order), fid, user_id, context, addtime},
 * meetings {stage, stage_name, start_time, price, kind [names], times [texts]} (the first is the coming one),
 * enrolls {id, user_id, stage, time, mobile, name, count0, total, price (to pay), charged ("0" unpaid), created},
 * promotions {image, width, height, type, href, title} (a test copies one into table "active"). A collected
 * article is a row of the Me area's table collections (type "1", fid = the article's id).
 */
final class FindOps {

    private FindOps() {
    }

    static void register(ApiServer s) {
        s.on("jb", "news", "skills", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject skill : r.store().table("skills")) {
                data.put(Store.obj("id", skill.optString("id"), "name", skill.optString("name"),
                        "count", String.valueOf(r.store().where("news", "tag", skill.opt("id")).size())));
            }
            return data;
        });
        // Newest first, 10 a page; a tag keeps that skill's articles, no tag is the market news (all).
        s.on("jb", "news", "list", r -> {
            String tag = r.param("tag");
            List<JSONObject> news = r.store().where("news", n -> tag == null || Store.same(n.opt("tag"), tag));
            news.sort((a, b) -> b.optString("addtime").compareTo(a.optString("addtime")));
            JSONArray list = new JSONArray();
            for (JSONObject n : Store.page(news, r.page(), r.sp(10))) {
                list.put(Store.obj("id", n.optString("id"), "img", n.optString("zx_img"), "name", n.optString("name"),
                        "context", text(n), "comment", String.valueOf(comments(r, n.opt("id")).size())));
            }
            return Store.obj("list", list);
        });
        s.on("jb", "news", "banner", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject banner : r.store().table("news_banners")) {
                data.put(Store.pick(banner, "img", "type", "id", "name"));
            }
            return data;
        });
        // The article, the other articles of its skill, and its comments (newest first; floor 1 is the oldest).
        s.on("jb", "news", "detail", r -> {
            JSONObject n = news(r);
            JSONObject user = r.user();
            JSONArray related = new JSONArray();
            for (JSONObject other : r.store().where("news", o -> Store.same(o.opt("tag"), n.opt("tag")) && o != n)) {
                related.put(Store.obj("id", other.optString("id"), "name", other.optString("name"),
                        "context", text(other), "zx_img", other.optString("zx_img")));
            }
            List<JSONObject> comments = comments(r, n.opt("id"));
            JSONArray comment = new JSONArray();
            for (int i = comments.size() - 1; i >= 0; i--) {
                JSONObject c = comments.get(i);
                JSONObject author = r.store().get("users", c.opt("user_id"));
                comment.put(Store.obj("head_img", author == null ? "" : author.optString("head_img"),
                        "user_name", author == null ? "" : author.optString("user_name"),
                        "addtime", c.optString("addtime"), "lou", (i + 1) + "楼", "context", c.optString("context")));
            }
            return Store.obj("name", n.optString("name"), "collection", user != null && collected(r, user, n) != null
                    ? "1" : "0", "context", n.optString("context"), "addtime", n.optString("addtime"),
                    "related", related, "comment", comment);
        });
        // Collects the article, or drops it when collected.
        s.on("jb", "news", "collect", r -> {
            JSONObject user = r.requireUser();
            JSONObject n = news(r);
            JSONObject row = collected(r, user, n);
            if (row != null) {
                r.store().remove("collections", row);
                return Store.obj("data", "取消收藏成功！", "collect", false);
            }
            r.store().insert("collections", Store.obj("user_id", user.opt("id"), "type", "1", "fid", n.opt("id"),
                    "addtime", Store.now()));
            return Store.obj("data", "收藏成功！", "collect", true);
        });
        s.on("jb", "comment", "add", r -> {
            JSONObject user = r.requireUser();
            String content = r.param("content", "").trim();
            if (content.isEmpty()) {
                throw new ApiServer.ApiError("评论内容不能为空！");
            }
            JSONObject c = r.store().insert("comments", Store.obj("type", r.param("type", "1"), "fid", r.param("id"),
                    "user_id", user.opt("id"), "context", content, "addtime", Store.now()));
            return Store.obj("note", "保存成功！", "id", c.opt("id"));
        });
        // Points for a share (2) or a comment (1).
        s.on("jb", "integral", "share", r -> points(r, 2));
        s.on("jb", "integral", "comment", r -> points(r, 1));
        s.on("jb", "meet", "info", r -> {
            JSONObject m = meeting(r);
            JSONArray kinds = new JSONArray();
            JSONArray names = m.optJSONArray("kind");
            for (int i = 0; names != null && i < names.length(); i++) {
                kinds.put(Store.obj("name", names.optString(i)));
            }
            return Store.set(Store.pick(m, "stage", "stage_name", "start_time", "price"), "kind", kinds);
        });
        s.on("jb", "meet", "times", r -> {
            JSONArray data = new JSONArray();
            JSONArray times = meeting(r).optJSONArray("times");
            for (int i = 0; times != null && i < times.length(); i++) {
                data.put(Store.obj("time", times.optString(i)));
            }
            return data;
        });
        // A sign-up of the logged-in user, unpaid; data = its id (what the user pays for).
        s.on("jb", "meet", "enroll", r -> {
            JSONObject user = r.requireUser();
            JSONObject m = r.store().find("meetings", "stage", r.param("stage"));
            if (m == null) {
                throw new ApiServer.ApiError("该鉴定会不存在！");
            }
            int items = r.intParam("count0", 0) + r.intParam("total", 0);
            JSONObject e = r.store().insert("enrolls", Store.obj("user_id", user.opt("id"), "stage", m.opt("stage"),
                    "time", r.param("time", ""), "mobile", r.param("mobile", ""), "name", r.param("name", ""),
                    "count0", r.param("count0", "0"), "total", r.param("total", "0"),
                    "price", String.valueOf(items * Integer.parseInt(m.optString("price", "0"))), "charged", "0",
                    "created", Store.now()));
            return e.optString("id");
        });
        // The coming meeting as a web page (the promotion's page).
        s.on("h5", "meet", "*", r -> {
            JSONObject m = meeting(r);
            return ApiServer.page(m.optString("stage_name"), "<p>" + m.optString("start_time") + "</p><p>"
                    + m.optString("price") + "元/件</p>");
        });
    }

    private static JSONObject news(ApiServer.Request r) {
        JSONObject n = r.store().get("news", r.param("id"));
        if (n == null) {
            throw new ApiServer.ApiError("该资讯不存在！");
        }
        return n;
    }

    /** The article's text without its HTML tags. */
    private static String text(JSONObject n) {
        return n.optString("context").replaceAll("<[^>]*>", "");
    }

    private static List<JSONObject> comments(ApiServer.Request r, Object newsId) {
        return r.store().where("comments", c -> "1".equals(c.optString("type"))
                && Store.same(c.opt("fid"), newsId));
    }

    private static JSONObject collected(ApiServer.Request r, JSONObject user, JSONObject n) {
        List<JSONObject> rows = r.store().where("collections", c -> Store.same(c.opt("user_id"), user.opt("id"))
                && "1".equals(c.optString("type")) && Store.same(c.opt("fid"), n.opt("id")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Object points(ApiServer.Request r, int points) {
        JSONObject user = r.requireUser();
        Store.set(user, "integral", user.optInt("integral") + points);
        return "";
    }

    private static JSONObject meeting(ApiServer.Request r) {
        List<JSONObject> meetings = r.store().table("meetings");
        if (meetings.isEmpty()) {
            throw new ApiServer.ApiError("暂无鉴定会！");
        }
        return meetings.get(0);
    }
}
