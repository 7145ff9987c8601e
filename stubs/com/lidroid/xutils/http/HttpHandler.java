// Stand-in for xUtils 2 (com.lidroid.xutils): the handle HttpUtils.send returns; cancel() stops the request
// and the callback then gets onCancelled() instead of a result.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.net.HttpURLConnection;

/**
 * Only relays events to the callback on the main thread, unlike xUtils, where the handler runs the
 * request itself; here the caller does the request and reports through started, loading, success
 * and failure. Once cancel has run, any event still posted is dropped.
 */
public class HttpHandler<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final RequestCallBack<T> callBack;
    private volatile boolean cancelled;
    private volatile boolean finished;
    private volatile HttpURLConnection connection;

    public HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        if (cancelled || finished) return;
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
        post(new Runnable() {
            public void run() {
                if (callBack != null) callBack.onCancelled();
            }
        });
    }

    public void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }

    public void post(Runnable r) {
        main.post(r);
    }

    public void started() {
        post(new Runnable() {
            public void run() {
                if (!cancelled && callBack != null) callBack.onStart();
            }
        });
    }

    public void loading(final long total, final long current, final boolean uploading) {
        post(new Runnable() {
            public void run() {
                if (!cancelled && callBack != null) callBack.onLoading(total, current, uploading);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void success(final String result, final int status, final boolean fromCache) {
        post(new Runnable() {
            public void run() {
                if (cancelled) return;
                finished = true;
                if (callBack != null) callBack.onSuccess(new ResponseInfo<T>((T) result, status, fromCache));
            }
        });
    }

    public void failure(final HttpException error, final String msg) {
        post(new Runnable() {
            public void run() {
                if (cancelled) return;
                finished = true;
                if (callBack != null) callBack.onFailure(error, msg);
            }
        });
    }
}
