package com.dalnera.xiaobao.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Addresses the pages use: res://name.png (a drawable; res://drawable|layout|id/name.ext for other
 * resources), http(s):// (remote), assets://path, page://full.class.Name?k=v, cache://name (a file
 * in the cache folder), tel:, sms:, and local file paths.
 */
public class Schema {
	public static final int RES = 1, REMOTE = 2, ASSETS = 3, PAGE = 4, CACHE = 5, TEL = 6, SMS = 7, OTHER = 8, LOCAL = 9;

	public static Uri parse(String uri) {
		return new Uri(uri == null ? "" : uri);
	}

	public static Uri uri(String uri) throws Exception {
		if (uri == null)
			throw new IllegalArgumentException("no uri");
		return new Uri(uri);
	}

	public static class Uri {
		private final String uri;
		private final int type;
		private final String path;
		private final String query;

		Uri(String uri) {
			this.uri = uri;
			String lower = uri.toLowerCase();
			String rest = uri;
			if (lower.startsWith("res://")) {
				type = RES;
				rest = uri.substring(6);
			} else if (lower.startsWith("http://") || lower.startsWith("https://")) {
				type = REMOTE;
			} else if (lower.startsWith("assets://")) {
				type = ASSETS;
				rest = uri.substring(9);
			} else if (lower.startsWith("page://")) {
				type = PAGE;
				rest = uri.substring(7);
			} else if (lower.startsWith("cache://")) {
				type = CACHE;
				rest = uri.substring(8);
			} else if (lower.startsWith("tel:")) {
				type = TEL;
			} else if (lower.startsWith("sms:")) {
				type = SMS;
			} else if (lower.startsWith("file://")) {
				type = LOCAL;
				rest = uri.substring(7);
			} else if (uri.startsWith("/")) {
				type = LOCAL;
			} else {
				type = OTHER;
			}
			int q = rest.indexOf('?');
			path = q < 0 ? rest : rest.substring(0, q);
			query = q < 0 ? "" : rest.substring(q + 1);
		}

		public int getType() {
			return type;
		}

		/** For res:// the resource name and folder, for page:// the class name, for assets:// and files the path. */
		public String getPath() {
			return path;
		}

		/** The part after '?', without decoding ("" when none). */
		public String getQuery() {
			return query;
		}

		/** The Android resource id of a res:// address (0 when there is none). */
		public int getId() {
			if (type != RES)
				return 0;
			String kind = "drawable";
			String name = path;
			if (name.indexOf('/') > -1) {
				kind = name.substring(0, name.indexOf('/'));
				name = name.substring(name.indexOf('/') + 1);
			}
			if (name.indexOf('.') > -1)
				name = name.substring(0, name.indexOf('.'));
			Context context = Global.getContext();
			return context.getResources().getIdentifier(name, kind, context.getPackageName());
		}

		/** Writes the cache file of a cache:// address. */
		public OutputStream getWriter() throws Exception {
			if (type != CACHE)
				throw new IllegalArgumentException("not writable: " + uri);
			return new FileOutputStream(new File(Global.getContext().getCacheDir(), path));
		}

		/** Reads a local, cache or assets address. */
		public InputStream getReader() throws Exception {
			switch (type) {
			case ASSETS:
				return Global.getContext().getAssets().open(path);
			case CACHE:
				return new java.io.FileInputStream(new File(Global.getContext().getCacheDir(), path));
			case LOCAL:
				return new java.io.FileInputStream(path);
			default:
				throw new IllegalArgumentException("not readable: " + uri);
			}
		}

		public Bitmap getBitmap() throws Exception {
			if (type == RES)
				return BitmapFactory.decodeResource(Global.getContext().getResources(), getId());
			InputStream in = getReader();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		}

		@Override
		public String toString() {
			return uri;
		}
	}
}
