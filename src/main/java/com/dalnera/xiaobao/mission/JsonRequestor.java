package com.dalnera.xiaobao.mission;

import com.dalnera.xiaobao.common.Encrypt;
import com.dalnera.xiaobao.common.Global;
import com.dalnera.xiaobao.common.Network;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.throwable.PageException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * GETs a JSON reply {"error", "message", "data"} for the current page, sending the session token as
 * the cookie jucu. The page gets complete(mission, JSONObject), or error(mission, PageException with
 * the server's message) when the reply says error. With cacheMillis, a reply is reused that long.
 */
public class JsonRequestor extends Mission {
	private final String url;
	private final int cacheMillis;

	public JsonRequestor(String mission, String url) {
		this(mission, url, 0);
	}

	public JsonRequestor(String mission, String url, int cacheMillis) {
		super(mission, PageManager.getInstance().getCurrent());
		this.url = url;
		this.cacheMillis = cacheMillis;
	}

	/** Headers of every request of the pages: the session cookie. */
	public static Map<String, String> headers() {
		Map<String, String> headers = new HashMap<String, String>();
		String token = Global.getToken();
		if (!"".equals(token))
			headers.put("Cookie", "jucu=" + token);
		return headers;
	}

	/** Reads a JSON reply, failing with its message when it says error. */
	public static JSONObject reply(String body) throws Exception {
		JSONObject json = new JSONObject(body);
		if (json.optBoolean("error", false))
			throw new PageException(json.optString("message", "error"));
		return json;
	}

	public static String read(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > -1)
				out.write(buffer, 0, n);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	@Override
	public Object handle() throws Exception {
		File cache = new File(Global.getContext().getCacheDir(), "json-" + Encrypt.MD5(Global.getToken() + " " + url));
		if (cacheMillis > 0 && cache.exists() && System.currentTimeMillis() - cache.lastModified() < cacheMillis)
			return reply(read(new FileInputStream(cache)));
		String body = read(Network.read(url, headers(), 10000));
		JSONObject json = reply(body);
		if (cacheMillis > 0) {
			FileOutputStream out = new FileOutputStream(cache);
			try {
				out.write(body.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		}
		return json;
	}
}
