/*
 * Collects a page's form fields when it is built and sends them in handle(), which Mission.go runs
 * on a worker thread. The constructor keeps one element per id and sorts them into text fields and
 * file paths. handle() first works out the exact byte total, then writes the text parts, then each
 * file's part head, bytes and closing CRLF, then the closing boundary. That total drives both the
 * fixed-length streaming mode and the progress shares posted to the main thread.
 */
package com.dalnera.xiaobao.page;

import android.os.Handler;
import android.os.Looper;

import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.mission.Mission;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.File;
import com.dalnera.xiaobao.ui.Hidden;
import com.dalnera.xiaobao.ui.Input;
import com.dalnera.xiaobao.ui.Password;
import com.dalnera.xiaobao.ui.Textarea;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The submit of a page's form: a multipart POST of the fields the page has made (Input, Password,
 * Textarea, Hidden, File; named by their ids, the newest of an id counting, shown or not) and files,
 * with the session cookie. The page hears complete("progress:form-submit", Float 0..1) as the body
 * goes out, then complete("form-submit", reply) or error("form-submit", ex).
 */
class Form extends Mission {
	/**
	 * Page.submit also uses this name, so a failure before the mission starts reaches the page as
	 * the same mission.
	 */
	static final String MISSION = "form-submit";
	private static final String BOUNDARY = "----page-form-boundary";
	private static final Handler main = new Handler(Looper.getMainLooper());
	private final String url;
	private final List<String[]> fields = new ArrayList<String[]>();
	private final List<String[]> files = new ArrayList<String[]>();

	Form(Page page, String url, List<Element> elements) {
		super(MISSION, page);
		this.url = url;
		// Removing before putting moves a repeated id to the end of the insertion order, so the
		// newest element of an id wins and takes the place of its latest appearance: for ids a, b,
		// a the parts go out as b, a.
		java.util.Map<String, Element> named = new java.util.LinkedHashMap<String, Element>();
		for (Element e : elements)
			if (e.getId() != null) {
				named.remove(e.getId());
				named.put(e.getId(), e);
			}
		for (Element e : named.values()) {
			String name = e.getId();
			// Elements of any other type send no part, and neither does a File whose value is
			// null.
			if (e instanceof Input)
				fields.add(new String[] { name, ((Input) e).getValue() });
			else if (e instanceof Password)
				fields.add(new String[] { name, ((Password) e).getValue() });
			else if (e instanceof Textarea)
				fields.add(new String[] { name, ((Textarea) e).getValue() });
			else if (e instanceof Hidden)
				fields.add(new String[] { name, ((Hidden) e).getValue() });
			else if (e instanceof File && ((File) e).getValue() != null)
				files.add(new String[] { name, ((File) e).getValue() });
		}
	}

	@Override
	public Object handle() throws Exception {
		// A page whose createForm() returns null fails here, and go() reports that as
		// error("form-submit", ex).
		if (url == null)
			throw new IllegalStateException("the page has no form address");
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		for (String[] f : fields)
			head.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n"
					+ (f[1] == null ? "" : f[1]) + "\r\n").getBytes("UTF-8"));
		List<byte[]> fileHeads = new ArrayList<byte[]>();
		// total must equal the bytes written below, because fixed-length streaming mode rejects a
		// body of any other length. Each file adds its head, its size on disk and the 2-byte CRLF
		// after it: a 100-byte head and a 5000-byte file add 5102.
		long total = head.size();
		for (String[] f : files) {
			// Everything from the first '?' onward is cut off, and the cut path is stored back in
			// f[1]. That way the FileInputStream later opens the same file whose length was
			// counted here: for /x/a.jpg?w=1, both use /x/a.jpg.
			String path = f[1].indexOf('?') > -1 ? f[1].substring(0, f[1].indexOf('?')) : f[1];
			f[1] = path;
			byte[] h = ("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"; filename=\""
					+ new java.io.File(path).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
			fileHeads.add(h);
			total += h.length + new java.io.File(path).length() + 2;
		}
		byte[] tail = ("--" + BOUNDARY + "--\r\n").getBytes("UTF-8");
		total += tail.length;

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(60000);
		conn.setFixedLengthStreamingMode(total);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		for (Map.Entry<String, String> header : JsonRequestor.headers().entrySet())
			conn.setRequestProperty(header.getKey(), header.getValue());
		OutputStream out = conn.getOutputStream();
		try {
			long sent = 0;
			out.write(head.toByteArray());
			sent += head.size();
			progress(sent, total);
			for (int i = 0; i < files.size(); i++) {
				out.write(fileHeads.get(i));
				sent += fileHeads.get(i).length;
				InputStream in = new FileInputStream(files.get(i)[1]);
				try {
					byte[] buffer = new byte[16384];
					int n;
					while ((n = in.read(buffer)) > -1) {
						out.write(buffer, 0, n);
						sent += n;
						progress(sent, total);
					}
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes("UTF-8"));
				sent += 2;
			}
			out.write(tail);
			out.close();
			progress(total, total);
			// At status 400 and above the error stream is read, so the server's JSON error message
			// can still reach JsonRequestor.reply. If there is no stream at all, it becomes an
			// IOException carrying the status.
			InputStream reply = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (reply == null)
				throw new java.io.IOException("HTTP " + conn.getResponseCode() + " " + conn.getResponseMessage());
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = reply.read(buffer)) > -1)
				body.write(buffer, 0, n);
			reply.close();
			return JsonRequestor.reply(body.toString("UTF-8"));
		} finally {
			// On success out is already closed; closing it again here covers an exception thrown
			// midway, and a failure of this close is ignored so it does not hide the first one.
			try {
				out.close();
			} catch (java.io.IOException ignored) {
			}
			conn.disconnect();
		}
	}

	private void progress(long sent, long total) {
		// An empty body gives a share of 1 instead of dividing by zero; otherwise 2500 of 10000
		// bytes posts 0.25.
		final Float share = total == 0 ? 1f : (float) sent / total;
		main.post(new Runnable() {
			@Override
			public void run() {
				page.deliver("progress:" + MISSION, share, null);
			}
		});
	}
}
