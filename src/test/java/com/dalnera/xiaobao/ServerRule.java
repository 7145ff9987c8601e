package com.dalnera.xiaobao;

import com.lidroid.xutils.HttpUtils;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import server.ApiServer;
import server.Store;

/**
 * Starts the API stand-in server on a free port with fresh seed data and points the JVM's http and https proxy
 * (and trust store) at it, and empties the app's GET cache; stops it and clears the settings after the test.
 */
public class ServerRule extends ExternalResource {

    private static final String[] PROPERTIES = {"http.proxyHost", "http.proxyPort", "https.proxyHost",
            "https.proxyPort", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword"};
    private static ApiServer server;

    @Override
    protected void before() throws Throwable {
        server = new ApiServer(0, Store.load(new File("stubs/server/data.json")));
        server.start();
        HttpUtils.sHttpCache.clear();
        String port = String.valueOf(server.getPort());
        String[] values = {"127.0.0.1", port, "127.0.0.1", port, server.trustStorePath(), "changeit"};
        for (int i = 0; i < PROPERTIES.length; i++) {
            System.setProperty(PROPERTIES[i], values[i]);
        }
    }

    @Override
    protected void after() {
        server.stop();
        for (String p : PROPERTIES) {
            System.clearProperty(p);
        }
    }

    public static ApiServer server() {
        return server;
    }

    public static Store store() {
        return server.store();
    }

    public static String lastSmsCode() {
        return server.lastSmsCode();
    }

    /** Runs the steps with plain http refused (its proxy is a closed port); https still reaches the server. */
    public static void withoutPlainHttp(Runnable steps) {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Runs the main looper's posted work until done holds; fails after 10 s. */
    public static void awaitMain(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the main looper");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
