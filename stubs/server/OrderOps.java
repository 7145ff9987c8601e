/*
 * Stand-in for the app's API server (the real backend cannot be had): the ops of the Order area.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Ops of the Order area: the phone check, submitting an order (a row of table "goods", see HomeOps; also jb_type,
 * the method as the app sends it, and phone, specify_expert_id, specify_expert_from (1: a registration with an
 * online expert), paid, charge_time), editing an unpaid one, and paying it. A method's price (jb_type 0 normal,
 * 1 speedy, 3 appointment, 4 expert, 5 express) is what the order form shows: the named expert's price of that
 * slot (pt_price, js_price, sp_price, yy_price), else, and for express, the app's default label. Paying from the
 * account takes the points first when type is "4" (10 points are worth 1 yuan), then the balance; what the
 * balance cannot cover is refused. Alipay recharges (table "recharges", as the Me area's) stay unpaid: the SDK
 * stand-in never pays, and the server credits nothing on the app's word.
 */
final class OrderOps {

    private static final int POINTS_PER_YUAN = 10;
    /** An expert's prices by method slot, as the order forms list them. */
    private static final String[] PRICE_KEYS = {"pt_price", "js_price", "sp_price", "yy_price"};

    private OrderOps() {
    }

    static void register(ApiServer s) {
        // The verified phone: the user's mobile, else not verified.
        s.on("jb", "user", "phonecheck", r -> {
            String mobile = r.requireUser().optString("mobile");
            if (mobile.isEmpty()) {
                throw new ApiServer.ApiError("手机号码未验证");
            }
            return ApiServer.reply("", mobile);
        });
        // A new order from the uploaded pictures; message is its id.
        s.on("jb", "goods", "upload", r -> {
            JSONObject u = r.requireUser();
            String expertId = r.param("specify_expert_id", "");
            if (r.files().isEmpty() && expertId.isEmpty()) {
                throw new ApiServer.ApiError("请上传藏品图片");
            }
            int mode = r.intParam("jb_type", 1);
            JSONObject g = r.store().insert("goods", Store.obj("user_id", u.opt("id"), "kind", r.param("kind", ""),
                    "jb_type", mode, "note", r.param("note", ""), "phone", r.param("phone", ""),
                    "specify_expert_id", expertId, "specify_expert_from", registration(expertId, mode), "width", 300,
                    "height", 400, "created", Store.now(), "state", "0", "hits", "0", "is_public", "1", "charged", "0",
                    "charge_price", price(ExpertOps.find(r, expertId), mode), "paid", "0", "admin_id", 0, "report", "",
                    "price", ""));
            Store.set(g, "photo", Store.array(pictures(g, new ArrayList<String>(), r)));
            return ApiServer.reply("", g.opt("id"));
        });
        // An unpaid order of the user, as the modify screen edits it.
        s.on("jb", "goods", "edit", r -> {
            JSONObject g = unpaid(r);
            JSONArray photos = g.optJSONArray("photo");
            JSONObject e = ExpertOps.find(r, g.optString("specify_expert_id"));
            return Store.obj("phone", g.optString("phone"), "kind", g.optString("kind"),
                    "is_public", g.optString("is_public"), "specify_expert_id", g.optString("specify_expert_id"),
                    "note", g.optString("note"), "jb_type", g.optString("jb_type"),
                    "serve_open", joined(e, "jbapp_pt", "jbapp_js", "jbapp_sp", "jbapp_yy"),
                    "serve_price", joined(e, PRICE_KEYS), "expert_from", g.optInt("specify_expert_from") == 1 ? "0" : "",
                    "original", photos, "photo", photos);
        });
        // The edited order: the kept pictures (original, ";") with the new ones put in at their places (indexes).
        s.on("jb", "goods", "modify", r -> {
            JSONObject g = unpaid(r);
            List<String> kept = new ArrayList<>();
            for (String url : r.param("original", "").split(";")) {
                if (!url.isEmpty()) {
                    kept.add(url);
                }
            }
            int mode = r.intParam("jb_type", g.optInt("jb_type"));
            for (String key : new String[] {"kind", "is_public", "note", "phone", "specify_expert_id"}) {
                Store.set(g, key, r.param(key, g.optString(key)));
            }
            Store.set(g, "jb_type", mode);
            Store.set(g, "charge_price", price(ExpertOps.find(r, g.optString("specify_expert_id")), mode));
            Store.set(g, "photo", Store.array(pictures(g, kept, r)));
            return ApiServer.reply("", g.opt("id"));
        });
        // What paying takes: the price, what the user's points are worth of it, what is paid, and the balance.
        s.on("jb", "pay", "info", r -> {
            JSONObject u = r.requireUser();
            String table = r.param("meeting_id", "").isEmpty() ? "goods" : "enrolls";
            JSONObject row = payable(r, table);
            double price = amount(row, priceKey(table));
            return Store.obj("price", price, "special_price", Math.min(price, u.optInt("integral") / (double) POINTS_PER_YUAN),
                    "base_price", amount(row, "paid"), "integral", u.optInt("integral"),
                    "balance", u.optString("balance", "0.00"));
        });
        s.on("jb", "pay", "goods", r -> pay(r, "goods"));
        s.on("jb", "pay", "meeting", r -> pay(r, "enrolls"));
        // An Alipay recharge of the amount: its id and the order text for the SDK.
        s.on("jb", "pay", "alipay", r -> {
            JSONObject u = r.requireUser();
            String money = money(Double.parseDouble(r.param("amount", "0")));
            JSONObject row = r.store().insert("recharges", Store.obj("user_id", u.opt("id"), "money", money,
                    "state", "0", "addtime", Store.now(), "order_id", r.param("id", "")));
            return Store.obj("id", row.opt("id"), "info", "out_trade_no=" + row.opt("id") + "&total_fee=" + money);
        });
        // The app says the SDK paid the recharge: the server has no payment of it, so nothing is credited.
        s.on("jb", "pay", "recharge", r -> {
            JSONObject row = r.store().get("recharges", r.param("id", ""));
            if (row == null || !Store.same(row.opt("user_id"), r.requireUser().opt("id"))) {
                throw new ApiServer.ApiError("充值记录不存在");
            }
            return row.optString("state");
        });
    }

    /** 1 when the order goes to an online expert as a registration (method 0 with an expert), else 0. */
    private static int registration(String expertId, int mode) {
        return !expertId.isEmpty() && mode == 0 ? 1 : 0;
    }

    /** The price of a method as the order form shows it: the expert's price of its slot, else the default label. */
    private static String price(JSONObject expert, int mode) {
        int slot = Math.max(0, Arrays.asList(0, 1, 3, 4, 5).indexOf(mode));
        return expert != null && slot < PRICE_KEYS.length ? expert.optString(PRICE_KEYS[slot])
                : String.valueOf(new int[] {10, 30, 50, 100, 200}[slot]);
    }

    /** The expert's values of the keys, joined by commas as the order forms read them ("" without an expert). */
    private static String joined(JSONObject expert, String... keys) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; expert != null && i < keys.length; i++) {
            joined.append(i > 0 ? "," : "").append(expert.optString(keys[i]));
        }
        return joined.toString();
    }

    /** The kept pictures with the uploaded ones put in at the places in "indexes" (else appended). */
    private static List<String> pictures(JSONObject g, List<String> kept, ApiServer.Request r) {
        String[] indexes = r.param("indexes", "").split(",");
        List<ApiServer.Upload> files = r.files();
        for (int i = 0; i < files.size(); i++) {
            String url = "http://img.example/img/goods" + g.opt("id") + "_" + System.nanoTime() + ".jpg?w=300&h=400";
            int at = i < indexes.length && !indexes[i].isEmpty() ? Integer.parseInt(indexes[i]) : kept.size();
            kept.add(Math.min(at, kept.size()), url);
        }
        return kept;
    }

    /** The user's row of the table (goods or enrolls) named by "id" (or "meeting_id"), not yet paid. */
    private static JSONObject payable(ApiServer.Request r, String table) {
        JSONObject row = r.store().get(table, "goods".equals(table) ? r.param("id", "") : r.param("meeting_id",
                r.param("id", "")));
        if (row == null || !Store.same(row.opt("user_id"), r.requireUser().opt("id"))) {
            throw new ApiServer.ApiError("订单不存在");
        }
        if ("1".equals(row.optString("charged"))) {
            throw new ApiServer.ApiError("订单已支付");
        }
        return row;
    }

    private static JSONObject unpaid(ApiServer.Request r) {
        return payable(r, "goods");
    }

    /** Pays the row from the account: the points first when type is "4", then the balance, or refuses. */
    private static Object pay(ApiServer.Request r, String table) {
        JSONObject u = r.requireUser();
        JSONObject row = payable(r, table);
        double rest = amount(row, priceKey(table)) - amount(row, "paid");
        int points = 0;
        if ("4".equals(r.param("type"))) {
            points = (int) Math.min(u.optInt("integral"), Math.ceil(rest * POINTS_PER_YUAN - 1e-9));
            rest = Math.max(0, rest - points / (double) POINTS_PER_YUAN);
        }
        double balance = amount(u, "balance");
        if (rest > balance + 1e-9) {
            throw new ApiServer.ApiError("余额不足，请选择其它支付方式");
        }
        Store.set(u, "balance", money(balance - rest));
        Store.set(u, "integral", u.optInt("integral") - points);
        if (points > 0) {
            r.store().insert("score_records", Store.obj("user_id", u.opt("id"), "note", "鉴定费抵扣 #" + row.opt("id"),
                    "amount", "-" + points, "addtime", Store.now()));
        }
        Store.set(row, "charged", "1");
        Store.set(row, "paid", row.optString(priceKey(table)));
        Store.set(row, "pay_channel", r.param("extra", ""));
        Store.set(row, "charge_time", Store.now());
        return "支付成功";
    }

    /** An order's price is its charge_price; an enrolment's (the Find area's table enrolls) its price. */
    private static String priceKey(String table) {
        return "goods".equals(table) ? "charge_price" : "price";
    }

    private static double amount(JSONObject row, String key) {
        try {
            return Double.parseDouble(row.optString(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
