/*
 * Stand-in for the app's API server (the real backend cannot be had): a small HTTP server that answers the
 * app's calls from its own in-memory data, seeded from stubs/server/data.json.
 */
package server;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The API stand-in server. Point the app at it with the JVM proxy settings (http.proxyHost/http.proxyPort and
 * https.proxyHost/https.proxyPort = 127.0.0.1 and {@link #getPort()}; for https also javax.net.ssl.trustStore =
 * {@link #trustStorePath()}, password "changeit"). The host of a request is ignored.
 *
 * <p>Routing: a path registered with {@link #onPath} (e.g. "/recomment/op_version.jsp") goes to its op; any other
 * request goes by its (act, api, op) parameters (query first, then form body) to the op registered with
 * {@link #on}, where api or op may be "*" (a missing parameter counts as ""). Anything else: HTTP 404.
 * act=h5, act=jb&amp;api=h5 and the few other pages the app opens in a WebView are web pages (text from the seed
 * table "pages", row key = op or file name); paths /img/... are images (a small PNG; ?w=&amp;h= give its size).
 *
 * <p>Each area of the app has its ops in a file of its own ({@code XxxOps.register(ApiServer s)}), e.g.
 * <pre>
 * s.on("jb", "user", "info", r -&gt; {
 *     JSONObject u = r.requireUser();              // logged-in user (query token or cookie jucu), else error
 *     return Store.pick(u, "user_name", "head_img"); // becomes "data"
 * });
 * </pre>
 * An op returns the envelope's data ({"error":false,"message":"","data":...}); return {@link #reply(Object, Object)}
 * to set "message" too (counts, new ids), {@link #page(String, String)} for an HTML page, or throw
 * {@link ApiError} for {"error":true,"message":...}. Request: {@link Request#param}, {@link Request#intParam},
 * {@link Request#page()}/{@link Request#sp(int)}, {@link Request#file}, {@link Request#user()}. Data:
 * {@link Request#store()} (tables of JSONObjects by name: find/where/insert/remove, Store.page(rows, r, sp) for
 * paged lists, Store.obj/pick to build answers; see {@link Store}); seed rows are in data.json under a top-level
 * key, the table's name. SMS codes: {@link #sendSms} (logs it), {@link #checkSms}. Ops run one at a time
 * (under the store's lock). Tables in use: users (id, mobile, password, token, user_name, nikename, head_img,
 * integral, balance), goods (orders, see HomeOps), experts, orgs, kinds, news, banners, active, pages, sms.
 */
public class ApiServer {

    /** An op: gets the request, returns the envelope's data (or a {@link Reply}). */
    public interface Op {
        Object run(Request r) throws Exception;
    }

    /** Thrown by an op: answered as {"error":true,"message":message,"data":""}. */
    public static class ApiError extends RuntimeException {
        public ApiError(String message) {
            super(message);
        }
    }

    /** A full answer: envelope data and message, extra top-level keys, or a raw body (HTML, image). */
    public static class Reply {
        public Object data = "";
        public Object message = "";
        public final JSONObject extra = new JSONObject();
        String contentType;
        byte[] body;
        int status = 200;
    }

    /** An uploaded file of a multipart body. */
    public static class Upload {
        public final String field, filename, contentType;
        public final byte[] bytes;

        Upload(String field, String filename, String contentType, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final String STORE_PASSWORD = "changeit";
    /** Every host the code names, for the TLS certificate. */
    static final String HOSTS = "api.example,appraisal.example,app.example,api.service.example,service.example,"
            + "server.example,app.service.example,api.appraisal.example,user.payments.example,update.example,"
            + "app-service.example,comments.example,appraisal-api.example,jianbao.service-host.example,"
            + "main-service.example,rules.example,login.vendor.example,api.vendor.example,"
            + "user.service-host.example,auction.payments.example,user.app.example,accounts.example,"
            + "auction.example,h5.example,img.example,localhost";

    private final Map<String, Op> ops = new HashMap<>();
    private final Map<String, Op> paths = new HashMap<>();
    private final Store store;
    private final int requestedPort;
    private final Random random = new Random();
    private ServerSocket socket;
    private ExecutorService pool;
    private SSLContext tls;
    private volatile String lastSmsCode;
    /** Log every request to stdout (the program does; tests don't). */
    public boolean verbose;

    public ApiServer(int port, Store store) {
        this.requestedPort = port;
        this.store = store;
        on("h5", "*", "*", ApiServer::webPage);
        on("jb", "h5", "*", ApiServer::webPage);
        on("api", "integral", "me", ApiServer::webPage);
        on("api", "goods", "play", ApiServer::webPage);
        onPath("/mobile/finance/cashier.jsp", ApiServer::webPage);
        onPath("/test.html", ApiServer::webPage);
        Ops.register(this);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
        ApiServer server = new ApiServer(port, Store.load(data));
        server.verbose = true;
        server.start();
        System.out.println("ApiServer on port " + server.getPort() + " with data " + data);
        System.out.println("Start the app against it: mvn -B -q test -Dtest=AppStart -Dapi.port=" + server.getPort()
                + " -Dapi.truststore=" + server.trustStorePath());
        new CountDownLatch(1).await();
    }

    // ---- registration ----

    /** Registers an op for (act, api, op); api or op may be "*". */
    public void on(String act, String api, String op, Op fn) {
        ops.put(act + "|" + api + "|" + op, fn);
    }

    /** Registers an op for a path (e.g. "/mobile/user/captcha.jsp"), whatever its parameters. */
    public void onPath(String path, Op fn) {
        paths.put(path, fn);
    }

    public Store store() {
        return store;
    }

    public static Reply reply(Object data, Object message) {
        Reply r = new Reply();
        r.data = data;
        r.message = message;
        return r;
    }

    /** A plain HTML page with a title and an HTML body text. */
    public static Reply page(String title, String bodyHtml) {
        Reply r = new Reply();
        r.contentType = "text/html; charset=utf-8";
        r.body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + bodyHtml + "</body></html>").getBytes(UTF8);
        return r;
    }

    /**
     * The page for the request's op (else its file name) from the seed table "pages" (row key), or a page with
     * that name.
     */
    static Reply webPage(Request r) {
        String file = r.path.substring(r.path.lastIndexOf('/') + 1).replaceAll("\\..*", "");
        String key = r.param("op", file);
        JSONObject row = r.store().find("pages", "key", key);
        return row == null ? page(key, "") : page(row.optString("title"), row.optString("body"));
    }

    // ---- SMS codes ----

    /** Makes a 6-digit code for the mobile number, stores it (table "sms") and logs it. */
    public String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        store.insert("sms", Store.obj("mobile", mobile, "code", code, "created", Store.now()));
        lastSmsCode = code;
        System.out.println("SMS code for " + mobile + ": " + code);
        return code;
    }

    /** True when code is the last code sent to mobile. */
    public boolean checkSms(String mobile, String code) {
        JSONObject last = null;
        for (JSONObject row : store.where("sms", "mobile", mobile)) {
            last = row;
        }
        return last != null && code != null && code.equals(last.optString("code"));
    }

    public String lastSmsCode() {
        return lastSmsCode;
    }

    // ---- life cycle ----

    public void start() throws IOException {
        tls = tlsContext();
        socket = new ServerSocket(requestedPort, 50, InetAddress.getLoopbackAddress());
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ApiServer");
            t.setDaemon(true);
            return t;
        });
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** The JKS trust store holding the server's certificate (password "changeit"). */
    public String trustStorePath() {
        return System.getProperty("apiserver.truststore");
    }

    /**
     * One key pair per JVM, made with the JDK's keytool in a temp folder (the JVM caches its default trust
     * managers, so later servers in the same JVM reuse it).
     */
    private static synchronized SSLContext tlsContext() throws IOException {
        try {
            String keys = System.getProperty("apiserver.keystore");
            if (keys == null || !new File(keys).isFile()) {
                File dir = java.nio.file.Files.createTempDirectory("apiserver").toFile();
                dir.deleteOnExit();
                File keyFile = new File(dir, "server.p12");
                StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
                for (String host : HOSTS.split(",")) {
                    san.append(",dns:").append(host);
                }
                Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                        "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=api.example", "-ext", san.toString(), "-storetype", "PKCS12",
                        "-keystore", keyFile.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                        .redirectErrorStream(true).start();
                byte[] out = readAll(p.getInputStream());
                if (p.waitFor() != 0) {
                    throw new IOException("keytool failed: " + new String(out, UTF8));
                }
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(keyFile)) {
                    ks.load(in, STORE_PASSWORD.toCharArray());
                }
                KeyStore trust = KeyStore.getInstance("JKS");
                trust.load(null, null);
                trust.setCertificateEntry("server", ks.getCertificate("server"));
                File trustFile = new File(dir, "trust.jks");
                try (OutputStream o = new java.io.FileOutputStream(trustFile)) {
                    trust.store(o, STORE_PASSWORD.toCharArray());
                }
                keyFile.deleteOnExit();
                trustFile.deleteOnExit();
                System.setProperty("apiserver.keystore", keyFile.getPath());
                System.setProperty("apiserver.truststore", trustFile.getPath());
                keys = keyFile.getPath();
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) {
                ks.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(ks, STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    // ---- HTTP ----

    private void serve(Socket s) {
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return;
            }
            String[] first = line.split(" ");
            Map<String, String> headers = readHeaders(in);
            if ("CONNECT".equals(first[0])) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF8));
                out.flush();
                // (the client sends nothing before this answer, so nothing is left in the buffer of in)
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, "localhost", s.getPort(), true);
                ssl.setUseClientMode(false);
                in = new BufferedInputStream(ssl.getInputStream());
                out = ssl.getOutputStream();
                line = readLine(in);
                if (line == null || line.isEmpty()) {
                    return;
                }
                first = line.split(" ");
                headers = readHeaders(in);
                s = ssl;
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(UTF8));
                out.flush();
            }
            byte[] body = readBody(in, headers);
            Reply reply;
            String target = first.length > 1 ? first[1] : "/";
            try {
                reply = handle(first[0], target, headers, body);
            } catch (Exception e) {
                e.printStackTrace();
                reply = status(500, String.valueOf(e));
            }
            if (verbose) {
                System.out.println(reply.status + " " + first[0] + " " + target);
            }
            out.write(("HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : " Error") + "\r\nContent-Type: "
                    + reply.contentType + "\r\nContent-Length: " + reply.body.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(UTF8));
            out.write(reply.body);
            out.flush();
        } catch (IOException e) {
            if (verbose) {
                System.out.println("connection: " + e);
            }
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    Reply handle(String method, String target, Map<String, String> headers, byte[] body) throws Exception {
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
        Request r = new Request(this, method, path, q < 0 ? "" : target.substring(q + 1), headers, body);
        if (path.startsWith("/img/")) {
            return image(path, r.intParam("w", 120), r.intParam("h", 120));
        }
        Op op = paths.get(path);
        if (op == null && r.param("act") != null) {
            String act = r.param("act"), api = r.param("api", ""), name = r.param("op", "");
            op = ops.get(act + "|" + api + "|" + name);
            if (op == null) {
                op = ops.get(act + "|" + api + "|*");
            }
            if (op == null) {
                op = ops.get(act + "|*|*");
            }
        }
        if (op == null) {
            return status(404, "no op for " + target);
        }
        Object result;
        try {
            synchronized (store) {
                result = op.run(r);
            }
        } catch (ApiError e) {
            Reply error = reply("", e.getMessage());
            error.extra.put("error", true);
            result = error;
        }
        Reply reply = result instanceof Reply ? (Reply) result : reply(result == null ? "" : result, "");
        if (reply.body == null) {
            JSONObject envelope = new JSONObject();
            envelope.put("error", false);
            envelope.put("message", reply.message);
            envelope.put("data", reply.data);
            for (String key : Store.keys(reply.extra)) {
                envelope.put(key, reply.extra.get(key));
            }
            reply.contentType = "application/json; charset=utf-8";
            reply.body = envelope.toString().getBytes(UTF8);
        }
        return reply;
    }

    private static Reply status(int status, String text) {
        Reply r = new Reply();
        r.status = status;
        r.contentType = "text/plain; charset=utf-8";
        r.body = text.getBytes(UTF8);
        return r;
    }

    /** A w x h PNG of one colour chosen by the path. */
    static Reply image(String path, int w, int h) throws IOException {
        int rgb = 0x808080 | (path.hashCode() & 0x7f7f7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        Reply r = new Reply();
        r.contentType = "image/png";
        r.body = png.toByteArray();
        return r;
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        int n = data.length;
        png.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        byte[] t = type.getBytes(UTF8);
        png.write(t);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        png.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : new String(line.toByteArray(), UTF8);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            int size;
            while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                copy(in, body, size);
                readLine(in);
            }
            readHeaders(in);
        } else if (headers.containsKey("content-length")) {
            copy(in, body, Integer.parseInt(headers.get("content-length")));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int k = in.read(buf, 0, Math.min(n, buf.length));
            if (k < 0) {
                throw new IOException("body ended early");
            }
            out.write(buf, 0, k);
            n -= k;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int k;
        while ((k = in.read(buf)) > 0) {
            out.write(buf, 0, k);
        }
        return out.toByteArray();
    }

    /** One request: its parameters (query, then form body), uploaded files, cookies and user. */
    public static class Request {
        public final ApiServer server;
        public final String method, path, query;
        public final Map<String, String> headers;
        public final byte[] body;
        private final Map<String, List<String>> params = new LinkedHashMap<>();
        private final List<Upload> files = new ArrayList<>();

        Request(ApiServer server, String method, String path, String query, Map<String, String> headers, byte[] body)
                throws IOException {
            this.server = server;
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            parseForm(query);
            String type = headers.containsKey("content-type") ? headers.get("content-type") : "";
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0) {
                parseForm(new String(body, UTF8));
            }
        }

        public Store store() {
            return server.store;
        }

        /** The first value of the parameter (query before body), or null. */
        public String param(String name) {
            List<String> values = params.get(name);
            return values == null ? null : values.get(0);
        }

        public String param(String name, String def) {
            String v = param(name);
            return v == null ? def : v;
        }

        /** Every value given for the parameter. */
        public List<String> params(String name) {
            List<String> values = params.get(name);
            return values == null ? new ArrayList<String>() : values;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Parameter "page" (1-based, default 1). */
        public int page() {
            return Math.max(1, intParam("page", 1));
        }

        /** Parameter "sp" (page size), else def. */
        public int sp(int def) {
            int sp = intParam("sp", def);
            return sp > 0 ? sp : def;
        }

        public List<Upload> files() {
            return files;
        }

        /** The uploaded file of the form field, or null. */
        public Upload file(String field) {
            for (Upload f : files) {
                if (f.field.equals(field)) {
                    return f;
                }
            }
            return null;
        }

        public String cookie(String name) {
            String cookies = headers.get("cookie");
            if (cookies != null) {
                for (String c : cookies.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0 && c.substring(0, eq).trim().equals(name)) {
                        return c.substring(eq + 1).trim();
                    }
                }
            }
            return null;
        }

        /** The token of the query (or form), else of the cookie jucu. */
        public String token() {
            String token = param("token");
            return token == null || token.isEmpty() ? cookie("jucu") : token;
        }

        /** The logged-in user (table "users", by token), or null. */
        public JSONObject user() {
            String token = token();
            return token == null || token.isEmpty() ? null : store().find("users", "token", token);
        }

        /** The logged-in user, else an {@link ApiError}. */
        public JSONObject requireUser() {
            JSONObject user = user();
            if (user == null) {
                throw new ApiError("请先登录！");
            }
            return user;
        }

        private void add(String name, String value) {
            List<String> values = params.get(name);
            if (values == null) {
                params.put(name, values = new ArrayList<>());
            }
            values.add(value);
        }

        private void parseForm(String form) {
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                add(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void parseMultipart(String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(UTF8);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2;
                int next = indexOf(body, delimiter, start);
                if (next < 0) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
                String head = new String(body, start, headEnd - start, UTF8);
                int end = next - 2;
                byte[] content = new byte[Math.max(0, end - headEnd - 4)];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                String name = attribute(head, "name"), filename = attribute(head, "filename");
                if (filename == null) {
                    add(name, new String(content, UTF8));
                } else {
                    String type = "application/octet-stream";
                    for (String h : head.split("\r\n")) {
                        if (h.toLowerCase().startsWith("content-type:")) {
                            type = h.substring(13).trim();
                        }
                    }
                    files.add(new Upload(name, filename, type, content));
                }
                pos = next;
            }
        }

        private static String attribute(String head, String key) {
            int i = head.indexOf("; " + key + "=\"");
            if (i < 0) {
                i = head.indexOf(";" + key + "=\"");
                if (i < 0) {
                    return null;
                }
                i--;
            }
            int from = i + key.length() + 4;
            return head.substring(from, head.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
