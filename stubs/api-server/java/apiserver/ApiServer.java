// stubs/api-server: a small working replacement of the app's own HTTP API server (see README).
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Working replacement of the app's own HTTP API (HttpConfig's "*.do" endpoints), in memory:
 * HTTP plumbing, routing, sessions and uploads. Every answer is {"status": code, "result": ...}
 * as ResponseBean reads it; codes are ErrorCodeConfig's. Endpoints live in the *Api classes.
 */
public class ApiServer {
    // ErrorCodeConfig's codes (this test source root cannot see the app's classes when built alone)
    static final int SUCCESS = 0, FAILURE = 1, SESSION_LOST = 2, SAVE_FILE = 3, FB_NULL = 6, FB_TOKEN = 7,
            RE_NULL = 8, RE_EMAIL = 9, RE_NICKNAME = 10, ACCOUNT_OR_PW = 11, NO_ACCOUNT = 12, NOT_EXIST = 13,
            DELETE_FAILURE = 14, DISABLED = 19, DELETED = 20, NO_COINS = 26, GUEST = 28, NO_USER = 29,
            NO_ORDER = 30, BLOCKED_BY = 31, PAYMENT_VERIFY = 36, CALL_HANG_UP = 40, MATCH = 9999;
    static final int PAGE = 15;

    /** Thrown by a handler to answer with that status (and optional result). */
    static class Fail extends RuntimeException {
        final int code;
        final Object result;
        Fail(int code) { this(code, null); }
        Fail(int code, Object result) { super(null, null, false, false); this.code = code; this.result = result; }
    }

    interface Handler { Object handle(Req r) throws Exception; }

    /** One request: query, form, JSON and multipart fields merged into params; files by part name. */
    class Req {
        final HttpExchange ex;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        JSONObject json = new JSONObject();

        Req(HttpExchange ex) { this.ex = ex; }

        String str(String k) { String v = params.get(k); return v == null || v.isEmpty() ? null : v; }
        int num(String k, int def) {
            String v = str(k);
            if (v == null) return def;
            if ("true".equals(v)) return 1;
            if ("false".equals(v)) return 0;
            try { return (int) Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
        }
        boolean bool(String k) { return num(k, 0) != 0; }
        int page() { return Math.max(0, num("page", 0)); }
        String header(String k) { return ex.getRequestHeaders().getFirst(k); }

        /** The session's user; a missing or unknown sessionid answers Session_Invalidation. */
        JSONObject me() {
            String uc = str("sessionid") == null ? null : store.sessions.get(str("sessionid"));
            JSONObject u = uc == null ? null : store.users.get(uc);
            if (u == null) throw new Fail(SESSION_LOST);
            if (u.getIntValue("deleted") == 1) throw new Fail(DELETED);
            return u;
        }

        /** Saves the uploaded part and answers its URL on this server, or null when absent. */
        String save(String part) throws IOException {
            byte[] b = files.get(part);
            if (b == null) return null;
            String n = fileNames.get(part), ext = n != null && n.lastIndexOf('.') > 0 ? n.substring(n.lastIndexOf('.')) : "";
            return saveFile(b, ext);
        }
    }

    private static volatile ApiServer current;
    final Store store = new Store();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Path files;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> pages = new ConcurrentHashMap<>();

    private ApiServer(int port) throws IOException {
        files = Files.createTempDirectory("apiserver-files");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(pool);
        AccountApi.register(this);
        PeopleApi.register(this);
        MomentsApi.register(this);
        ChatApi.register(this);
        GiftApi.register(this);
        FeedbackApi.register(this);
        SettingsApi.register(this);
    }

    /** Starts a server with empty data on 127.0.0.1:port (0 = any free port). */
    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer(port);
        s.server.start();
        current = s;
        return s;
    }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /** The data of the last started server, for tests to add users and data directly. */
    public static Store store() { return current.store; }

    public Store data() { return store; }

    public static void main(String[] args) throws Exception {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server on " + s.baseUrl());
        Thread.currentThread().join();
    }

    void route(String path, Handler h) { routes.put(path, h); }

    /** A plain HTML page at this path (the pages the app opens in WebBrowseActivity). */
    void page(String path, String html) { pages.put(path, html.getBytes(StandardCharsets.UTF_8)); }

    /** Offers a new app version (loadversion.do, type 2): the file is served here with its MD5 (upper-case hex, as Md5Utils compares). */
    public JSONObject publishVersion(int code, String name, String content, byte[] apk) throws Exception {
        StringBuilder md5 = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(apk)) md5.append(String.format("%02X", b));
        JSONObject v = new JSONObject().fluentPut("id", store.versions.size() + 1).fluentPut("type", 2).fluentPut("code", code)
                .fluentPut("name", name).fluentPut("content", content).fluentPut("downurl", saveFile(apk, ".apk"))
                .fluentPut("filemd5", md5.toString()).fluentPut("forcedupdate", 0);
        store.addVersion(v);
        return v;
    }

    /** Stores bytes under a new name in the upload folder and returns the URL GET /files/ serves. */
    public String saveFile(byte[] data, String ext) throws IOException {
        String name = UUID.randomUUID().toString().replace("-", "") + (ext == null ? "" : ext.toLowerCase());
        Files.write(files.resolve(name), data);
        return baseUrl() + "files/" + name;
    }

    /** A new session for the user (one per user: the old one stops working), and its XMPP account. */
    String newSession(JSONObject u) {
        String old = u.getString("sessionid");
        if (old != null) store.sessions.remove(old);
        String sid = UUID.randomUUID().toString().replace("-", "");
        u.put("sessionid", sid);
        store.sessions.put(sid, u.getString("usercode"));
        XmppAccounts.register(u.getString("usercode"), sid);
        return sid;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) { serveFile(ex, path.substring(7)); return; }
            if (pages.containsKey(path.substring(1))) { send(ex, 200, "text/html;charset=utf-8", pages.get(path.substring(1))); return; }
            Handler h = routes.get(path.substring(1));
            if (h == null) { send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); return; }
            Req r = parse(ex);
            JSONObject out = new JSONObject(true);
            try {
                Object result = h.handle(r);
                out.put("status", SUCCESS);
                out.put("result", result);
            } catch (Fail f) {
                out.put("status", f.code);
                out.put("result", f.result);
            }
            send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path p = files.resolve(name).normalize();
        if (!p.startsWith(files) || !Files.isRegularFile(p)) { send(ex, 404, "text/plain", new byte[0]); return; }
        String type = Files.probeContentType(p);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(p));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req(ex);
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = ex.getRequestBody()) { body = readAll(in); }
        if (body.length == 0) return r;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.ISO_8859_1);
        // xUtils may label a body "application/json" whatever it holds, so the body itself is looked at
        int b = type.indexOf("boundary=");
        if (b >= 0 || text.startsWith("--")) {
            String boundary = b >= 0 ? type.substring(b + 9).replace("\"", "").split(";")[0].trim()
                    : text.substring(2, text.indexOf("\r\n"));
            multipart(r, text, "--" + boundary);
        } else if (text.trim().startsWith("{")) {
            r.json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            for (Map.Entry<String, Object> e : r.json.entrySet())
                if (e.getValue() != null) r.params.put(e.getKey(), String.valueOf(e.getValue()));
        } else {
            form(r, text);
        }
        return r;
    }

    private static void form(Req r, String q) {
        if (q == null) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.params.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(Req r, String text, String delim) {
        int pos = text.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (text.startsWith("--", start)) break;
            int head = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delim, head);
            if (head < 0 || next < 0) break;
            String headers = text.substring(start, head);
            byte[] data = text.substring(head + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(headers, "name"), file = attr(headers, "filename");
            if (name != null) {
                if (file != null) { r.files.put(name, data); r.fileNames.put(name, file); }
                else r.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return headers.substring(s, headers.indexOf('"', s));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
