// Replacement server for the bands app's backend (comm/Config.java): a stand-in written from the
// client's calls, on the JDK's HttpServer with its state in memory. This file holds the transport:
// routing, query/form/multipart parsing, the session cookie, the {status, msg, data} envelope,
// uploaded files and placeholder images, the SMS stand-in and the start for tests and main.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.Executors;

public final class BandServer {
    /** One request: its parameters (query and body), uploaded files and the session's user. */
    public static final class Req {
        public final Map<String, String> p = new HashMap<>();
        public final List<State.Upload> files = new ArrayList<>();
        public String method, sid;
        public State.User me;

        /** A parameter, trimmed; "" when missing or sent as the text "null". */
        public String s(String k) {
            String v = p.get(k);
            return v == null || v.trim().equals("null") ? "" : v.trim();
        }

        public boolean has(String k) {
            return p.containsKey(k) && !"null".equals(p.get(k));
        }

        public int i(String k) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** The answer's envelope; login/logout ask the transport to set or drop the session. */
    public static final class Res {
        boolean status;
        String msg;
        Object data;
        int login;
        boolean logout;
    }

    interface H {
        Res handle(Req r) throws Exception;
    }

    private static final class Route {
        final H h;
        final boolean auth;

        Route(H h, boolean auth) {
            this.h = h;
            this.auth = auth;
        }
    }

    public State state;
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private HttpServer http;

    public BandServer() {
        reset();
    }

    /** Back to the seed data: a new state and its endpoints (tests start each case from it). */
    public synchronized void reset() {
        state = new State();
        state.load(readSeed());
        if (http != null) state.base = base();
        routes.clear();
        new UserApi(this).register();
        new TeamApi(this).register();
        new DealApi(this).register();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BandServer start(int port) throws IOException {
        BandServer s = new BandServer();
        s.listen(port);
        return s;
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "band-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        state.base = base();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's Config.host is to point at, e.g. http://127.0.0.1:18080/ */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The last verification code sent to a phone (the SMS stand-in), or null. */
    public String lastCode(String phone) {
        synchronized (state) {
            return state.lastCode.get(phone);
        }
    }

    public static void main(String[] args) throws IOException {
        BandServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("band server listening on " + s.base());
    }

    // ---- routing and replies ----

    void on(String path, boolean auth, H h) {
        routes.put(path, new Route(h, auth));
    }

    static Res ok(String msg, Object data) {
        Res r = new Res();
        r.status = true;
        r.msg = msg;
        r.data = data;
        return r;
    }

    static Res fail(String msg) {
        return fail(msg, null);
    }

    static Res fail(String msg, Object data) {
        Res r = ok(msg, data);
        r.status = false;
        return r;
    }

    /** Issues a 5-digit code for a phone and purpose and prints it (the SMS stand-in). */
    String sendCode(String mobile, String type) {
        String code = String.format("%05d", random.nextInt(100000));
        state.codes.put(type + ":" + mobile, code);
        state.lastCode.put(mobile, code);
        System.out.println("[sms] " + mobile + " (" + type + "): verification code " + code);
        return code;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (ex.getRequestMethod().equals("GET") && (path.startsWith("uploads/") || path.startsWith("img/"))) {
                file(ex, path);
                return;
            }
            Req r = new Req();
            r.method = ex.getRequestMethod();
            form(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
            if (ct.startsWith("multipart/form-data")) multipart(body, ct, r);
            else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), r.p);
            r.sid = cookie(ex.getRequestHeaders().getFirst("Cookie"));
            Route route = routes.get(path);
            Res res;
            synchronized (state) {
                Integer uid = r.sid == null ? null : state.sessions.get(r.sid);
                r.me = uid == null ? null : state.users.get(uid);
                if (route == null) res = fail("接口不存在: " + path);
                else if (route.auth && r.me == null) res = fail("请先登录", State.m("is_login", true));
                else res = route.h.handle(r);
                if (res.logout && r.sid != null) state.sessions.remove(r.sid);
                if (res.login != 0) {
                    String sid = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                    state.sessions.put(sid, res.login);
                    ex.getResponseHeaders().add("Set-Cookie", "BANDSID=" + sid + "; Path=/; HttpOnly");
                }
            }
            String json = gson.toJson(State.m("status", res.status, "msg", res.msg, "data", res.data));
            System.out.println("[server] " + r.method + " /" + path + " " + r.p + " -> " + res.status + " " + res.msg);
            send(ex, route == null ? 404 : 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    gson.toJson(State.m("status", false, "msg", "服务器错误: " + e, "data", null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void file(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("img/")) {
            send(ex, 200, "image/png", png(path));
            return;
        }
        State.Upload up;
        synchronized (state) {
            up = state.uploads.get(Integer.valueOf(path.substring(8).replaceAll("\\D", "0")));
        }
        if (up == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, up.type, up.bytes);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static String cookie(String header) {
        if (header == null) return null;
        for (String c : header.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("BANDSID")) return kv[1];
        }
        return null;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** multipart/form-data: file parts become uploads in order, other parts parameters. */
    private void multipart(byte[] body, String ct, Req r) {
        String boundary = ct.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = head.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                State.Upload up = new State.Upload();
                up.bytes = content;
                up.type = head.toLowerCase(Locale.ROOT).contains("content-type:")
                        ? head.replaceFirst("(?si).*content-type:\\s*([^\\r\\n]+).*", "$1").trim() : "application/octet-stream";
                r.files.add(up);
            } else {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A placeholder image: a 64x64 square in one colour picked from the name. */
    static byte[] png(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** seed.json beside this class: from the class path, else from the source folder. */
    private static String readSeed() {
        try (InputStream in = BandServer.class.getResourceAsStream("seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new String(Files.readAllBytes(Paths.get("stubs/server/server/seed.json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }
}
