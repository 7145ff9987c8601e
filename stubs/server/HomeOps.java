/*
 * Stand-in for the app's API server (the real backend cannot be had): the ops of the start and the home tab.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Ops of the start (MainActivity) and the home tab. An order is a row of table "goods": id, user_id (table
 * "users"), kind, note, photo (array of image URLs; width/height are the first one's size), created, state
 * ("0" unpaid/waiting, "1" identifying, "2" genuine, "3" fake, "4" undecided), hits, is_public ("1"),
 * charged ("1" paid, "0" unpaid), charge_price, admin_id (expert id), report, price.
 */
final class HomeOps {

    private HomeOps() {
    }

    static void register(ApiServer s) {
        // The promotion popup: the first row of table "active" (display "1"), else display "0".
        s.on("jb", "index", "active", r -> {
            List<JSONObject> active = r.store().table("active");
            if (active.isEmpty()) {
                return Store.obj("display", "0", "image", "", "width", "0", "height", "0", "type", "", "href", "",
                        "title", "");
            }
            return Store.set(Store.pick(active.get(0), "image", "width", "height", "type", "href", "title"),
                    "display", "1");
        });
        // The logged-in user's count of unpaid orders.
        s.on("jb", "user", "nocharge", r -> {
            JSONObject user = r.requireUser();
            return r.store().where("goods", g -> Store.same(g.opt("user_id"), user.opt("id"))
                    && "0".equals(g.optString("charged"))).size();
        });
        s.on("jb", "index", "banner", r -> {
            JSONArray slider = new JSONArray();
            for (JSONObject banner : r.store().table("banners")) {
                slider.put(Store.pick(banner, "url", "id", "name", "type"));
            }
            return Store.obj("slider", slider);
        });
        // Identified public orders, newest first, 10 a page.
        s.on("jb", "index", "orders", r -> {
            List<JSONObject> orders = r.store().where("goods", g -> g.optInt("state") >= 2
                    && "1".equals(g.optString("is_public")));
            orders.sort((a, b) -> b.optString("created").compareTo(a.optString("created")));
            JSONArray data = new JSONArray();
            for (JSONObject g : Store.page(orders, r.page(), r.sp(10))) {
                JSONObject user = r.store().get("users", g.opt("user_id"));
                JSONArray photos = g.optJSONArray("photo");
                data.put(Store.obj("id", g.optString("id"), "photo", photos == null ? "" : photos.optString(0),
                        "width", g.optInt("width"), "height", g.optInt("height"),
                        "head_img", user == null ? "" : user.optString("head_img"),
                        "user_name", user == null ? "" : user.optString("user_name"),
                        "created", g.optString("created"), "state", g.optString("state"),
                        "hits", g.optString("hits", "0")));
            }
            return data;
        });
    }
}
