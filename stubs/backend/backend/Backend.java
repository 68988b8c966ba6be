// Stand-in for the app's own server, which can't be had: a small working replacement on this
// machine (JDK HttpServer, in memory) that follows the paths, parameters and reply envelope that
// network.ApiClient declares. Handlers live in Handlers; the data in Store.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {
    /** The system property the app's HttpClient reads its base URL from. */
    public static final String BASE_URL_PROPERTY = "indescribable.base_url";
    private static Backend shared;

    static final Gson GSON = new Gson();
    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    public volatile Store store = new Store();

    public interface Handler {
        /** The reply's data, or a {@link Fail}; a byte[] or {@link Page} is sent as it is. */
        Object handle(Request request) throws Fail;
    }

    /** A failure reply: the envelope's code and message. */
    public static class Fail extends Exception {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }

        public Fail(String message) {
            this(500, message);
        }
    }

    /** A reply sent as it is, with its content type. */
    public static class Page {
        final String type;
        final byte[] body;

        public Page(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** One request: query, form and multipart fields, with the app's Base64 JSON decoded. */
    public static class Request {
        public final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<byte[]>> files = new LinkedHashMap<>();
        final Store store;

        Request(String path, Store store) {
            this.path = path;
            this.store = store;
        }

        /** A plain field, or a field of a JSON object that a field carries encoded. */
        public String param(String name) {
            String value = params.get(name);
            if (value != null) {
                return value;
            }
            for (String raw : params.values()) {
                JsonObject object = decode(raw);
                if (object != null && object.has(name) && !object.get(name).isJsonNull()) {
                    JsonElement element = object.get(name);
                    return element.isJsonPrimitive() ? element.getAsString() : element.toString();
                }
            }
            return null;
        }

        public String require(String name) throws Fail {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                throw new Fail("参数" + name + "不能为空");
            }
            return value;
        }

        public int page() {
            String page = param("page");
            try {
                return page == null ? 1 : Math.max(1, Integer.parseInt(page));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        /** The signed-in user the request's token names; an expired login otherwise. */
        public Store.User user() throws Fail {
            Store.User user = userOrNull();
            if (user == null) {
                throw new Fail(401, "登录已过期，请重新登录");
            }
            return user;
        }

        public Store.User userOrNull() {
            String token = param("token");
            return token == null ? null : store.userByToken(token);
        }
    }

    /** Base64 of a JSON object, as the app encodes request beans; null for anything else. */
    static JsonObject decode(String raw) {
        if (raw == null || raw.isEmpty() || raw.startsWith("{")) {
            return raw != null && raw.startsWith("{") ? parse(raw) : null;
        }
        try {
            return parse(new String(Base64.getDecoder().decode(raw), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static JsonObject parse(String json) {
        try {
            JsonElement element = new JsonParser().parse(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        Handlers.register(this);
        server.createContext("/", this::serve);
        server.start();
    }

    /**
     * Starts the stand-in on a free port once per class loader and points the app's setting at it;
     * Robolectric keeps a class loader per sandbox, so each call points the setting at this one's.
     */
    public static synchronized Backend shared() {
        if (shared == null) {
            try {
                shared = new Backend(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(BASE_URL_PROPERTY, shared.baseUrl());
        return shared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Fresh seed data, as at the server's first start. */
    public void reset() {
        store = new Store();
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Request request = new Request(path, store);
        Object reply;
        int code = 200;
        String message = "success";
        try {
            readParams(exchange, request);
            Handler handler = routes.get(path);
            if (handler == null && path.startsWith("files/")) {
                handler = Handlers::file;
            }
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (store) {
                reply = handler.handle(request);
            }
        } catch (Fail fail) {
            reply = null;
            code = fail.code;
            message = fail.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = null;
            code = 500;
            message = "服务器错误: " + e;
        }
        if (reply instanceof Page) {
            send(exchange, 200, ((Page) reply).type, ((Page) reply).body);
            return;
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", message);
        envelope.put("data", reply);
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readParams(HttpExchange exchange, Request request) throws IOException {
        addForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
        } else if (body.length > 0) {
            addForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
    }

    private static void addForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void readMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<>();
        for (int i = indexOf(body, delimiter, 0); i >= 0; i = indexOf(body, delimiter, i + delimiter.length)) {
            marks.add(i);
        }
        for (int m = 0; m + 1 < marks.size(); m++) {
            int start = marks.get(m) + delimiter.length + 2;
            int end = marks.get(m + 1) - 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) {
                continue;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, end);
            if (attribute(headers, "filename") != null) {
                request.files.computeIfAbsent(name, k -> new ArrayList<>()).add(content);
            } else {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
