package com.dalnera.xiaobao.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.OutputStream;

/** Files of the pages. */
public class FileSystem {
	public static void write(OutputStream out, byte[] data) throws Exception {
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/** A small version of a local picture; the path may carry a query ("?list"), which is not part of the file name. */
	public static Bitmap getThumbnail(String path) throws Exception {
		if (path.indexOf('?') > -1)
			path = path.substring(0, path.indexOf('?'));
		if (path.startsWith("file://"))
			path = path.substring(7);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= 200 && options.outHeight / (sample * 2) >= 200)
			sample *= 2;
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
