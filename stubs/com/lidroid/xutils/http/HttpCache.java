// Stand-in for xUtils 2 (com.lidroid.xutils): the in-memory cache of GET answers behind HttpUtils.sHttpCache;
// a request takes a stored answer younger than its own expiry.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;
import java.util.Map;

public class HttpCache {
    private final Map<String, Object[]> entries = new HashMap<String, Object[]>();
    private final Map<HttpMethod, Boolean> enabled = new HashMap<HttpMethod, Boolean>();

    public HttpCache() {
        enabled.put(HttpMethod.GET, true);
    }

    public synchronized void setEnabled(HttpMethod method, boolean enable) {
        enabled.put(method, enable);
    }

    public synchronized boolean isEnabled(HttpMethod method) {
        return Boolean.TRUE.equals(enabled.get(method));
    }

    public synchronized void put(String url, String result) {
        entries.put(url, new Object[]{result, System.currentTimeMillis()});
    }

    /** The body stored for url less than expiry ms ago, or null. */
    public synchronized String get(String url, long expiry) {
        Object[] entry = entries.get(url);
        if (entry == null || System.currentTimeMillis() - (Long) entry[1] >= expiry) return null;
        return (String) entry[0];
    }

    public synchronized void clear() {
        entries.clear();
    }
}
