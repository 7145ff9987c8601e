/*
 * Runs HTTP GET requests on a shared cached thread pool and parses a 200 body into the caller's
 * bean with Gson. DownloadManager.get builds the URL with withQuery and reads the body with read.
 * It then posts exactly one callback, onSuccess or onFailed, to the given Handler, so listeners
 * run on that Handler's thread. NetExtra carries the status code and body to either callback. The
 * singleton holds the only executor, so requests run concurrently and may finish out of order.
 */
package com.dalnera.xiaobao.utils;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GET requests whose JSON answer is read into a bean, answered through the caller's Handler.
 */
public class NetUtils {

    /** What came back besides the bean: the HTTP status and the raw body (null when none). */
    public static class NetExtra {
        /**
         * Stays 0 when an IOException comes before any status is read.
         */
        public int code;
        /**
         * Holds the body text on 200 and the exception text after an IOException. Otherwise it
         * stays null.
         */
        public String body;
    }

    public interface DownloadListener<T> {
        /** The request was answered; data is null when the body is not the expected JSON. */
        void onSuccess(String url, T data, NetExtra extra);

        /** The request failed or the server answered with an error status. */
        void onFailed(String url, NetExtra extra);
    }

    /**
     * A singleton made on first use. Its cached pool adds a thread for each concurrent request and
     * reuses idle ones.
     */
    public static class DownloadManager {

        private static DownloadManager instance;
        private final ExecutorService executor = Executors.newCachedThreadPool();

        /**
         * synchronized, so two first callers cannot create two instances, each with its own pool.
         */
        public static synchronized DownloadManager getInstance() {
            if (instance == null) {
                instance = new DownloadManager();
            }
            return instance;
        }

        /**
         * @param useCache whether the HTTP cache may answer
         * @param params   query parameters added to url
         * @param sendCookie whether cookie goes with the request
         */
        public <T> void get(final Handler handler, Context context, final DownloadListener<T> listener, final Class<T> cls,
                            final boolean useCache, final String url, final Map<String, String> params,
                            final boolean sendCookie, final String cookie) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final NetExtra extra = new NetExtra();
                    T data = null;
                    boolean failed = false;
                    HttpURLConnection connection = null;
                    try {
                        // withQuery's encoding errors and a malformed URL are both IOExceptions,
                        // so they land in the same catch as network errors.
                        connection = (HttpURLConnection) new URL(withQuery(url, params)).openConnection();
                        connection.setUseCaches(useCache);
                        // The header is set only when sendCookie is true and a cookie was given.
                        // Otherwise the request goes without it.
                        if (sendCookie && cookie != null) {
                            connection.setRequestProperty("Cookie", cookie);
                        }
                        // getResponseCode performs the request. Its result decides both whether
                        // the body is read and which callback runs.
                        extra.code = connection.getResponseCode();
                        if (extra.code == HttpURLConnection.HTTP_OK) {
                            extra.body = read(connection.getInputStream());
                            // Gson's parse errors are RuntimeExceptions, so they are caught here
                            // rather than by the IOException catch, and the request still ends in
                            // onSuccess.
                            try {
                                data = new Gson().fromJson(extra.body, cls);
                            } catch (RuntimeException e) {
                                data = null;
                            }
                        }
                    } catch (IOException e) {
                        // The exception's toString, meaning its class name and message, becomes
                        // the body handed to onFailed.
                        extra.body = e.toString();
                        failed = true;
                    } finally {
                        if (connection != null) {
                            // disconnect runs on every path: after a success, a non-200 status or
                            // an exception.
                            connection.disconnect();
                        }
                    }
                    final T result = data;
                    // Success needs both no exception and status 200. A 404, for example, reaches
                    // onFailed with code 404 and a null body.
                    final boolean succeeded = !failed && extra.code == HttpURLConnection.HTTP_OK;
                    // The values are final copies, so the posted Runnable can read them on the
                    // Handler's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (succeeded) {
                                listener.onSuccess(url, result, extra);
                            } else {
                                listener.onFailed(url, extra);
                            }
                        }
                    });
                }
            });
        }

        /**
         * Appends each parameter as key=value, with both parts URL-encoded as UTF-8.
         * String.valueOf turns a null value into "null". For example, url "/list?p=1" with {q: "a
         * b"} gives "/list?p=1&q=a+b".
         */
        private static String withQuery(String url, Map<String, String> params) throws IOException {
            StringBuilder builder = new StringBuilder(url);
            if (params != null) {
                // The first separator is ? unless the url already has a query, and every later one
                // is &.
                char separator = url.contains("?") ? '&' : '?';
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    separator = '&';
                }
            }
            return builder.toString();
        }

        /**
         * Reads to the end of the stream in 4096-byte chunks and closes the stream even on
         * failure. The collected bytes are decoded as UTF-8 only at the end, so a multibyte
         * character split across chunks stays whole.
         */
        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            try {
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return out.toString("UTF-8");
        }
    }
}
