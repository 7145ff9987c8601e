/*
 * Holds the application context and the logged-in user as statics. login writes the user to
 * Configuration under "user-*" keys, getLoginUser rebuilds it lazily from there, and logout clears
 * it. Configuration.getInstance itself asks getContext for its context, so every session call
 * depends on one being available.
 */
package com.dalnera.xiaobao.common;

import android.content.Context;

import com.dalnera.xiaobao.bean.User;

/**
 * The session of the pages: the logged-in user and the token sent with each request (kept in
 * Configuration, so a login outlives the process), and the application context.
 */
public class Global {
	private static Context context = null;
	private static User user = null;

	public static void setContext(Context ctx) {
		Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		// A different application context drops the cached user, so the user is rebuilt from that
		// context's preferences.
		if (app != context)
			user = null;
		context = app;
	}

	public static Context getContext() {
		if (context == null) {
			try {
				// With no context set yet, ActivityThread.currentApplication is reached by
				// reflection to find the running Application.
				setContext((Context) Class.forName("android.app.ActivityThread")
						.getMethod("currentApplication").invoke(null));
			} catch (Exception e) {
				throw new IllegalStateException("no application context", e);
			}
		}
		return context;
	}

	/** The logged-in user, or null. */
	public static User getLoginUser() throws Exception {
		if (user == null) {
			Configuration conf = Configuration.getInstance();
			String token = conf.getString("user-token", "");
			String type = conf.getString("user-class", "");
			// Both the token and the class name must be non-empty; logout sets both to "".
			if ("".equals(token) || "".equals(type))
				return null;
			// The User subclass recorded at login is instantiated by reflection, so it needs an
			// accessible no-argument constructor.
			user = ((User) Class.forName(type).newInstance())
					.setUserId(conf.getInt("user-id", 0))
					.setUsername(conf.getString("user-name", null))
					.setMobile(conf.getString("user-mobile", null))
					.setHeadimg(conf.getString("user-headimg", null))
					.setAuthtoken(token);
		}
		return user;
	}

	/** The token of the session ("" when nobody is logged in). */
	public static String getToken() {
		return Configuration.getInstance().getString("user-token", "");
	}

	public static void login(String token, User login) throws Exception {
		login.setAuthtoken(token);
		Configuration conf = Configuration.getInstance();
		conf.put("user-token", token);
		conf.put("user-class", login.getClass().getName());
		conf.put("user-id", login.getUserId());
		// A null becomes "", so the value read back later is "" rather than null.
		conf.put("user-name", login.getUsername() == null ? "" : login.getUsername());
		conf.put("user-mobile", login.getMobile() == null ? "" : login.getMobile());
		conf.put("user-headimg", login.getHeadimg() == null ? "" : login.getHeadimg());
		user = login;
	}

	public static void logout() {
		Configuration conf = Configuration.getInstance();
		// The other user keys remain, but getLoginUser ignores them once the token is empty.
		conf.put("user-token", "");
		conf.put("user-class", "");
		user = null;
	}
}
