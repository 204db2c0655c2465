package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

/**
 * Stand-in for the app's backend (the jc_service API that ServerApi names) and for the Qiniu upload
 * host, for tests and the start command only (never compiled into the app). It is a small HTTP
 * server on 127.0.0.1 (JDK com.sun.net.httpserver) that keeps users, courses, lessons, comments,
 * activities, homework, favourites, wallets and messages in memory and computes every answer from
 * that state and the request. Operator data (course classes, banners, medal types) comes from the
 * seed file stubs/server/seed.json.
 *
 * Answers are {"status", "message", "data"}; status 1 is success, 10001 "请先登录" means the
 * "accesstoken" header names no logged-in user. open/getCode stands in for the SMS gateway: it logs
 * the code to System.out, and tests read it with lastCode(phone).
 *
 * Paths: /jc_service/<ServerApi path>; POST /qiniu/upload (multipart token, key, file; answers
 * {"key","hash"} or 401 for an unknown token); GET /qiniu/files/<key> serves the stored bytes.
 * Requests may carry a query string, a form body or a JSON body; all are merged into one map.
 *
 * Test hook: reset() puts the data back to the seed state. A wallet fills only through a paid
 * top-up, which never happens here (order/recharge only makes an unpaid order).
 *
 * start() sets the system properties "edu.server.base" (http://127.0.0.1:PORT/jc_service/) and
 * "qiniu.upload.url" (http://127.0.0.1:PORT/qiniu/upload). A copy of this class loaded by another
 * class loader (e.g. a Robolectric sandbox) finds the running server through a platform MBean and
 * reuses it, so there is one server per JVM.
 */
public final class BackendServer {

    /** The platform MBean through which other class loaders' copies reach the running server. */
    public interface HooksMBean {
        String getBase();

        String lastCode(String phone);

        void reset();
    }

    private static final String MBEAN_NAME = "backend:type=BackendServer";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer server;
    static State state;
    private static String base;

    private BackendServer() {
    }

    public static synchronized String start() {
        if (server != null) {
            return base;
        }
        String running = (String) remote("getBase");
        if (running != null && running.equals(System.getProperty("edu.server.base"))) {
            return running;
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            String host = "http://127.0.0.1:" + http.getAddress().getPort();
            State st = new State(host + "/qiniu/files");
            http.createContext("/", BackendServer::serve);
            http.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            server = http;
            state = st;
            base = host + "/jc_service/";
            System.setProperty("edu.server.base", base);
            System.setProperty("qiniu.upload.url", host + "/qiniu/upload");
            register();
            return base;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    /** The last SMS code that open/getCode made for this phone, or null. */
    public static String lastCode(String phone) {
        State st = state;
        if (st == null) {
            return (String) remote("lastCode", phone);
        }
        synchronized (st) {
            return st.codes.get(phone);
        }
    }

    /** Test hook: back to the seed state (uploaded files, users, tokens and codes are dropped). */
    public static void reset() {
        State st = state;
        if (st == null) {
            remote("reset");
            return;
        }
        synchronized (st) {
            st.load();
        }
    }

    // ---- other class loaders -------------------------------------------------------------------

    private static void register() {
        try {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName(MBEAN_NAME);
            if (mbs.isRegistered(name)) {
                mbs.unregisterMBean(name);
            }
            HooksMBean hooks = new HooksMBean() {
                public String getBase() {
                    return base;
                }

                public String lastCode(String phone) {
                    return BackendServer.lastCode(phone);
                }

                public void reset() {
                    BackendServer.reset();
                }
            };
            mbs.registerMBean(new StandardMBean(hooks, HooksMBean.class), name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the running server of another class loader; null if there is none. */
    private static Object remote(String op, Object... args) {
        try {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName(MBEAN_NAME);
            if (!mbs.isRegistered(name)) {
                return null;
            }
            if (op.equals("getBase")) {
                return mbs.getAttribute(name, "Base");
            }
            String[] sig = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                sig[i] = "java.lang.String";
            }
            return mbs.invoke(name, op, args, sig);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            State st = state;
            if (st == null) {
                send(ex, 503, "application/json;charset=utf-8", bytes("{\"status\":503,\"message\":\"服务已停止\"}"));
            } else if (path.equals("/qiniu/upload") && ex.getRequestMethod().equals("POST")) {
                upload(ex, st, type, body);
            } else if (path.startsWith("/qiniu/files/")) {
                State.StoredFile f;
                synchronized (st) {
                    f = st.files.get(path.substring("/qiniu/files/".length()));
                }
                if (f == null) {
                    send(ex, 404, "application/json;charset=utf-8", bytes("{\"error\":\"file not found\"}"));
                } else {
                    send(ex, 200, f.contentType, f.bytes);
                }
            } else if (path.startsWith("/jc_service/")) {
                api(ex, st, path.substring("/jc_service/".length()), type, body);
            } else {
                send(ex, 404, "application/json;charset=utf-8", bytes("{\"status\":404,\"message\":\"接口不存在\"}"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8",
                    bytes("{\"status\":500,\"message\":\"服务器错误\"}"));
        } finally {
            ex.close();
        }
    }

    private static void api(HttpExchange ex, State st, String path, String type, byte[] body) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String text = new String(body, StandardCharsets.UTF_8);
        if (type != null && type.contains("json") && !text.trim().isEmpty()) {
            JsonElement json = new JsonParser().parse(text);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (v.isJsonNull()) {
                        continue;
                    }
                    params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else if (type != null && type.contains("x-www-form-urlencoded")) {
            parseForm(text, params);
        }
        Req r = new Req(st, params, ex.getRequestHeaders().getFirst("accesstoken"));
        Api.Handler h = Api.ROUTES.get(path);
        JsonObject answer = new JsonObject();
        if (h == null) {
            answer.addProperty("status", 404);
            answer.addProperty("message", "接口不存在");
        } else {
            try {
                Object data;
                synchronized (st) {
                    data = h.handle(r);
                }
                answer.addProperty("status", 1);
                answer.addProperty("message", r.message);
                answer.add("data", GSON.toJsonTree(data));
            } catch (Req.Fail f) {
                answer.addProperty("status", f.status);
                answer.addProperty("message", f.getMessage());
                answer.add("data", GSON.toJsonTree(f.data));
            }
        }
        send(ex, 200, "application/json;charset=utf-8", bytes(GSON.toJson(answer)));
    }

    /** Qiniu form upload: multipart fields token, key and file. */
    private static void upload(HttpExchange ex, State st, String type, byte[] body) throws IOException {
        Map<String, byte[]> fields = new HashMap<>();
        Map<String, String> types = new HashMap<>();
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b >= 0) {
            parseMultipart(body, type.substring(b + 9).replace("\"", "").split(";")[0].trim(), fields, types);
        }
        String token = fields.containsKey("token") ? new String(fields.get("token"), StandardCharsets.UTF_8) : null;
        String key = fields.containsKey("key") ? new String(fields.get("key"), StandardCharsets.UTF_8) : null;
        byte[] file = fields.get("file");
        JsonObject answer = new JsonObject();
        int code;
        synchronized (st) {
            if (token == null || !st.uploadTokens.containsKey(token)) {
                code = 401;
                answer.addProperty("error", "bad token");
            } else if (key == null || key.isEmpty() || file == null) {
                code = 400;
                answer.addProperty("error", file == null ? "file not specified" : "key not specified");
            } else {
                String contentType = types.get("file");
                st.files.put(key, new State.StoredFile(file,
                        contentType == null ? "application/octet-stream" : contentType));
                code = 200;
                answer.addProperty("key", key);
                answer.addProperty("hash", State.md5(file));
            }
        }
        send(ex, code, "application/json;charset=utf-8", bytes(GSON.toJson(answer)));
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, byte[]> fields,
                                       Map<String, String> types) {
        byte[] delim = bytes("--" + boundary);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary line
            int headEnd = indexOf(body, bytes("\r\n\r\n"), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next boundary
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = null;
            String contentType = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    int n = line.indexOf("name=\"");
                    if (n >= 0) {
                        name = line.substring(n + 6, line.indexOf('"', n + 6));
                    }
                } else if (lower.startsWith("content-type:")) {
                    contentType = line.substring(13).trim();
                }
            }
            if (name != null) {
                fields.put(name, data);
                if (contentType != null) {
                    types.put(name, contentType);
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
