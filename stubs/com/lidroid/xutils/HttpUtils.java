// Stand-in for xUtils 2 (com.lidroid.xutils): HttpUtils.send makes the HTTP request with HttpURLConnection on a
// background thread (GET: parameters in the query string; POST: form body, multipart when a file is added; the
// JVM proxy settings apply) and calls the RequestCallBack on the main thread. A GET takes the answer kept in
// sHttpCache when it is younger than the current expiry (60 s unless configCurrentHttpCacheExpiry says otherwise).
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
    public static final HttpCache sHttpCache = new HttpCache();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final int timeout;
    private long currentRequestExpiry = 60 * 1000;

    public HttpUtils() {
        this(15 * 1000);
    }

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.currentRequestExpiry = currRequestExpiry;
        return this;
    }

    public <T> HttpHandler<T> send(final HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>(callBack);
        final RequestParams p = params == null ? new RequestParams() : params;
        final String fullUrl = withQuery(url, p.getQueryStringParams());
        final long expiry = currentRequestExpiry;
        handler.started();
        EXECUTOR.execute(new Runnable() {
            public void run() {
                if (handler.isCancelled()) return;
                boolean cache = method == HttpMethod.GET && sHttpCache.isEnabled(method);
                String cached = cache ? sHttpCache.get(fullUrl, expiry) : null;
                if (cached != null) {
                    handler.success(cached, 200, true);
                    return;
                }
                // Each request is tried once; xUtils 2 retries a failed request, three times
                // unless configured otherwise.
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(fullUrl).openConnection();
                    handler.setConnection(c);
                    c.setConnectTimeout(timeout);
                    c.setReadTimeout(timeout);
                    c.setRequestMethod(method.name());
                    // Only POST sends a body here; the library also sends the body parameters for
                    // PUT.
                    if (method == HttpMethod.POST) writeBody(c, p, handler);
                    int status = c.getResponseCode();
                    InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
                    String body = read(in, charsetOf(c.getContentType()), c.getContentLength(), handler);
                    c.disconnect();
                    if (status >= 300) {
                        String reason = c.getResponseMessage();
                        handler.failure(new HttpException(status, reason), reason);
                        return;
                    }
                    if (cache) sHttpCache.put(fullUrl, body);
                    handler.success(body, status, false);
                } catch (IOException e) {
                    if (!handler.isCancelled()) handler.failure(new HttpException(e), e.getMessage());
                }
            }
        });
        return handler;
    }

    private static String withQuery(String url, List<String[]> query) {
        if (query.isEmpty()) return url;
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf('?') < 0 ? '?' : '&');
        sb.append(encode(query));
        return sb.toString();
    }

    private static String encode(List<String[]> pairs) {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] pair : pairs) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
                        .append(pair[1] == null ? "" : URLEncoder.encode(pair[1], "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static void writeBody(HttpURLConnection c, RequestParams p, HttpHandler<?> handler) throws IOException {
        byte[] body;
        List<Object[]> files = p.getFileParams();
        if (files.isEmpty()) {
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            body = encode(p.getBodyParams()).getBytes(UTF8);
        } else {
            String boundary = "----xutils" + Long.toHexString(System.nanoTime());
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (String[] pair : p.getBodyParams()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair[0]
                        + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes(UTF8));
                out.write((pair[1] == null ? "" : pair[1]).getBytes(UTF8));
                out.write("\r\n".getBytes(UTF8));
            }
            for (Object[] entry : files) {
                File file = (File) entry[1];
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry[0]
                        + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(UTF8));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes(UTF8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(UTF8));
            body = out.toByteArray();
        }
        c.setDoOutput(true);
        c.setFixedLengthStreamingMode(body.length);
        OutputStream os = c.getOutputStream();
        int chunk = 64 * 1024;
        for (int off = 0; off < body.length; off += chunk) {
            int n = Math.min(chunk, body.length - off);
            os.write(body, off, n);
            handler.loading(body.length, off + n, true);
        }
        os.close();
    }

    private static String read(InputStream in, Charset charset, long total, HttpHandler<?> handler) throws IOException {
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        handler.loading(total < 0 ? out.size() : total, out.size(), false);
        return new String(out.toByteArray(), charset);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException ignored) {
                        // unknown charset: fall back to UTF-8
                    }
                }
            }
        }
        return UTF8;
    }
}
