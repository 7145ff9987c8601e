/*
 * Maps a URL to a file in the cache folder named after the URL's MD5, and decodes that file as a
 * Bitmap. Nothing here writes those files.
 */
package com.dalnera.xiaobao.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** Downloaded pictures, kept as files "image-<md5 of the url>" in the cache folder. */
public class ImageCache {
	private static ImageCache instance = new ImageCache();

	public static ImageCache getInstance() {
		return instance;
	}

	File file(String url) throws Exception {
		return new File(Global.getContext().getCacheDir(), "image-" + Encrypt.MD5(url));
	}

	public boolean isCached(String url) {
		try {
			// length() is 0 for a missing file, so missing and empty files both count as not
			// cached.
			return file(url).length() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	public Bitmap get(String url) throws Exception {
		return BitmapFactory.decodeFile(file(url).getPath());
	}
}
