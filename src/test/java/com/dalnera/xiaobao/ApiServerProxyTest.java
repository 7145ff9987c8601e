package com.dalnera.xiaobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The app's URLs reach the stand-in server through the JVM proxy setting, over http and https. */
public class ApiServerProxyTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private static final String ORDERS = "/index.php?module=jbapp&act=jb&api=index&op=orders&page=1";

    @Test
    public void ordersOverHttpAndHttps() throws Exception {
        for (String host : new String[]{"http://api.example", "https://server.example"}) {
            HttpURLConnection c = (HttpURLConnection) new URL(host + ORDERS).openConnection();
            assertEquals(200, c.getResponseCode());
            JSONObject envelope = new JSONObject(read(c.getInputStream()));
            assertFalse(envelope.getBoolean("error"));
            JSONArray orders = envelope.getJSONArray("data");
            assertEquals(5, orders.length());
            assertTrue(orders.getJSONObject(0).getInt("width") > 0);
        }
    }

    @Test
    public void unknownOpIsNotFound() throws Exception {
        URL url = new URL("http://api.example/index.php?module=jbapp&act=jb&api=index&op=nothing");
        assertEquals(404, ((HttpURLConnection) url.openConnection()).getResponseCode());
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int k; (k = in.read(buf)) > 0; ) {
            out.write(buf, 0, k);
        }
        return out.toString("UTF-8");
    }
}
