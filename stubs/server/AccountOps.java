/*
 * Stand-in for the app's API server (the real backend cannot be had): the ops of the Account area.
 */
package server;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.UUID;

/**
 * Ops of the Account area: SMS codes, sign-up, login, passwords, phone binding and nickname. A user logs in with
 * the mobile of table "users" and its password; the app then keeps the user's id and token. The vendor login
 * (/mobile/user/login.jsp) of the older login manager, which comes before its act=api login, is PageOps'.
 */
final class AccountOps {

    private AccountOps() {
    }

    static void register(ApiServer s) {
        // Login with the mobile (or user name) and password.
        s.on("jb", "user", "login", r -> {
            String name = r.param("mobile", "");
            for (JSONObject u : r.store().table("users")) {
                if ((name.equals(u.optString("mobile")) || name.equals(u.optString("user_name")))
                        && u.optString("password").equals(r.param("password", ""))) {
                    return Store.obj("user_id", u.optInt("id"), "headimg", u.optString("head_img"),
                            "user_name", u.optString("user_name"), "name", u.optString("nikename"),
                            "mobile", u.optString("mobile"), "desc", u.optString("desc"), "token", u.optString("token"));
                }
            }
            // (data null: the app reads data as an object)
            ApiServer.Reply refusal = ApiServer.reply(JSONObject.NULL, "手机号或密码错误");
            refusal.extra.put("error", true);
            return refusal;
        });
        // An SMS code for the mobile; regist wants a mobile nobody has, ForgotPassword a registered one,
        // ChangePassword the user's own, AuthPhone one that no other user has.
        s.on("jb", "user", "sendcode", r -> {
            String mobile = r.param("mobile", "");
            if (mobile.isEmpty()) {
                throw new ApiServer.ApiError("请输入手机号");
            }
            JSONObject owner = r.store().find("users", "mobile", mobile);
            switch (r.param("flag", "")) {
                case "regist":
                    if (owner != null) {
                        throw new ApiServer.ApiError("该手机号已注册");
                    }
                    break;
                case "ForgotPassword":
                    if (owner == null) {
                        throw new ApiServer.ApiError("该手机号未注册");
                    }
                    break;
                case "ChangePassword":
                    if (owner == null || owner != r.requireUser()) {
                        throw new ApiServer.ApiError("该手机号不是您绑定的手机号");
                    }
                    break;
                case "AuthPhone":
                    if (owner != null && owner != r.requireUser()) {
                        throw new ApiServer.ApiError("该手机号已被其他账号绑定");
                    }
                    break;
                default:
                    break;
            }
            r.server.sendSms(mobile);
            return ApiServer.reply("", "验证码已发送");
        });
        s.on("jb", "user", "checkcode", r -> {
            checkCode(r);
            return "";
        });
        // A new user: the mobile, the code sent to it and a password of 6 or more; answers the user as a login does.
        s.on("jb", "user", "register", r -> {
            String mobile = checkCode(r);
            if (r.store().find("users", "mobile", mobile) != null) {
                throw new ApiServer.ApiError("该手机号已注册");
            }
            String password = password(r);
            JSONObject user = r.store().insert("users", Store.obj("mobile", mobile, "password", password,
                    "token", UUID.randomUUID().toString(), "user_name", mobile, "nikename", mobile, "head_img", "",
                    "mail", "", "desc", "", "integral", 0, "balance", "0.00"));
            return loginAnswer(user);
        });
        // A new password for the account of the mobile, with the code sent to it.
        s.on("jb", "user", "forgetpwd", r -> {
            JSONObject user = r.store().find("users", "mobile", checkCode(r));
            if (user == null) {
                throw new ApiServer.ApiError("该手机号未注册");
            }
            user.put("password", password(r));
            return "密码修改成功";
        });
        // The logged-in user's phone becomes the mobile, with the code sent to it.
        s.on("jb", "user", "bindphone", r -> {
            JSONObject user = r.requireUser();
            String mobile = checkCode(r);
            JSONObject owner = r.store().find("users", "mobile", mobile);
            if (owner != null && owner != user) {
                throw new ApiServer.ApiError("该手机号已被其他账号绑定");
            }
            user.put("mobile", mobile);
            return mobile;
        });
        // The nickname comes URL-encoded once more than the query does.
        s.on("jb", "user", "nickname", r -> {
            JSONObject user = r.requireUser();
            String name = URLDecoder.decode(r.param("nickname", ""), "UTF-8").trim();
            if (name.isEmpty() || name.length() > 12) {
                throw new ApiServer.ApiError("昵称长度不符");
            }
            user.put("user_name", name);
            user.put("nikename", name);
            return name;
        });
        // The app's login after the vendor's: the vendor's uid and token name the user.
        s.on("api", "user", "login", r -> {
            JSONObject user = r.store().find("users", "token", r.param("token", ""));
            if (user == null || !user.optString("id").equals(r.param("user_id"))) {
                throw new ApiServer.ApiError("登录失败");
            }
            return loginAnswer(user);
        });
        // The SMS code of the old one-screen registration.
        s.onPath("/mobile/user/captcha.jsp", r -> {
            String mobile = r.param("mobile", "");
            if (mobile.isEmpty()) {
                throw new ApiServer.ApiError("请输入手机号");
            }
            r.server.sendSms(mobile);
            return ApiServer.reply("", "验证码已发送");
        });
    }

    /** The request's mobile, when its code is the last one sent to it. */
    private static String checkCode(ApiServer.Request r) {
        String mobile = r.param("mobile", "");
        if (!r.server.checkSms(mobile, r.param("code"))) {
            throw new ApiServer.ApiError("验证码错误");
        }
        return mobile;
    }

    private static String password(ApiServer.Request r) {
        String password = r.param("password", "");
        if (password.length() < 6) {
            throw new ApiServer.ApiError("密码不能少于6位");
        }
        return password;
    }

    private static JSONObject loginAnswer(JSONObject user) {
        return Store.obj("user_id", user.optString("id"), "user_name", user.optString("user_name"),
                "token", user.optString("token"), "headimg", user.optString("head_img"));
    }
}
