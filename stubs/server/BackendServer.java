// Stand-in for the app's own backend (every endpoint of app.util2.ApiUrls and the Retrofit APIs of
// app.network.api.ApiProvider): one small HTTP server on the JDK's com.sun.net.httpserver, its state in
// memory, each reply computed from the requests it was sent. The routes live in one class per part of the
// app (*Routes.java beside this file). The app reads its base URL from the system property app.base.url
// (app.util2.ApiUrls); the tests set it to http://127.0.0.1:18080/ (pom.xml) and start(0) binds that port.
// Run alone: `mvn -q compile exec:java -Dexec.mainClass=server.BackendServer`.
package server;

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
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One request, as a route sees it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, String> pathParams = new LinkedHashMap<>();
        public final String body;
        /** The body as sent: uploads (multipart) carry bytes that are not text. */
        public final byte[] raw;

        Call(String method, String path, String rawQuery, Map<String, String> headers, byte[] raw) {
            this.method = method;
            this.path = path;
            this.raw = raw;
            this.body = new String(raw, StandardCharsets.UTF_8);
            this.headers.putAll(headers);
            parseForm(rawQuery, query);
            String type = headers.getOrDefault("content-type", "");
            if (type.contains("x-www-form-urlencoded")) {
                parseForm(body, form);
            }
        }

        /** A value from the query, the form, the JSON body's top level or the path, in that order. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            JsonObject json = json();
            if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return pathParams.get(name);
        }

        /** The body as a JSON object, or null when it is not one. */
        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        /** The signed-in user's session token, from the headers the app sends. */
        public String token() {
            for (String h : new String[] {"authorization", "token", "auth-token", "x-auth-token"}) {
                String v = headers.get(h);
                if (v != null && !v.isEmpty()) return v.replaceFirst("(?i)^bearer\\s+", "");
            }
            return param("token");
        }

        /** The signed-in user, by the id that the app sends in its x_da_user_auth header; else the session token. */
        public String user() {
            String user = headers.get("x_da_user_auth");
            return user != null && !user.isEmpty() ? user : token();
        }

        private static void parseForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    /** A reply: status and body (an object or list, turned to JSON with Gson, or a String sent as is: HTML or JSON). */
    public static final class Reply {
        public final int status;
        public final Object body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    /** A JSON object from keys and values in turn: map("sts", 1, "msg", "ok"). */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** A whole-number parameter of the request, or the fallback when it is missing or not a number. */
    public static int intParam(Call call, String name, int fallback) {
        try {
            return Integer.parseInt(call.param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static Reply ok(Object body) {
        return new Reply(200, body);
    }

    /** The app's usual answer: {sts: 1, msg, data}. */
    public static Reply ok(String msg, Object data) {
        return ok(map("sts", 1, "msg", msg, "data", data));
    }

    /** An answer without data: {sts, msg}; sts 0 is a refusal that the app shows. */
    public static Reply status(int sts, String msg) {
        return ok(map("sts", sts, "msg", msg));
    }

    public static Reply error(int status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sts", 0);
        m.put("msg", message);
        m.put("message", message);
        return new Reply(status, m);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Function<Call, Reply> handler;

        Route(String method, String template, Function<Call, Reply> handler) {
            this.method = method;
            this.handler = handler;
            this.names = new ArrayList<>();
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            StringBuilder re = new StringBuilder();
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(template.substring(last)));
            this.pattern = Pattern.compile(re.toString());
        }
    }

    /** The state of the backend: one map of collections, shared by all routes, kept while the server runs. */
    public final Map<String, Map<String, Object>> store = new ConcurrentHashMap<>();

    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private boolean stopped;

    public Map<String, Object> table(String name) {
        return store.computeIfAbsent(name, k -> new ConcurrentHashMap<>());
    }

    /** Adds a route; the path is relative to the base URL, with {name} for a path segment (e.g. "api/v1/ticket/{id}"). */
    public BackendServer on(String method, String path, Function<Call, Reply> handler) {
        routes.add(new Route(method, "/" + path.replaceFirst("^/", ""), handler));
        return this;
    }

    /** The routes of every part of the app. */
    private void registerAll() {
        new SignInRoutes().register(this);
        new AccountRoutes().register(this);
        new VisitorRoutes().register(this);
        new HelpdeskRoutes().register(this);
        new PaymentRoutes().register(this);
        new AmenityRoutes().register(this);
        new CommunityRoutes().register(this);
        new ChatRoutes().register(this);
        new DailyHelpRoutes().register(this);
        new NotificationRoutes().register(this);
        new EngagementRoutes().register(this);
    }

    /**
     * Starts a server on 127.0.0.1 and points the app's setting app.base.url at it. Port 0: the port that the setting
     * already names on this machine, else any free one.
     */
    private static final java.util.logging.Logger RUNNING = java.util.logging.Logger.getLogger(BackendServer.class.getName());

    public static BackendServer start(int port) throws IOException {
        Matcher set = Pattern.compile("^http://127\\.0\\.0\\.1:(\\d+)/").matcher(System.getProperty("app.base.url", ""));
        if (port == 0 && set.find()) {
            port = Integer.parseInt(set.group(1));
        }
        // One server a process: one that a test left running gives its port to the new one. Each Robolectric sandbox
        // (a test in another graphics mode) loads this class anew, so the running server is kept where all of them see
        // it: as the handler of one logger, which stops it when closed.
        for (java.util.logging.Handler running : RUNNING.getHandlers()) {
            RUNNING.removeHandler(running);
            running.close();
        }
        BackendServer server = new BackendServer();
        server.registerAll();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        RUNNING.addHandler(new java.util.logging.Handler() {
            @Override
            public void publish(java.util.logging.LogRecord record) {
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
                server.stop();
            }
        });
        System.setProperty("app.base.url", server.baseUrl());
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        if (!stopped) http.stop(0);
        stopped = true;
    }

    /** True once stopped: by its test, or by a server started after it. */
    public boolean isStopped() {
        return stopped;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] raw = readAll(exchange.getRequestBody());
            if (path.startsWith("/storage/")) {
                byte[] bytes = com.google.firebase.storage.FirebaseStorage.getStoredBytes(path.substring("/storage/".length()));
                send(exchange, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes, "application/octet-stream");
                return;
            }
            if (path.startsWith("/files/")) { // files/<id>[/<name>], an upload of api/v1/fileupload/add: the file it carried
                String[] file = filePart((byte[]) table("uploadBytes").get(path.substring("/files/".length()).split("/")[0]));
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file[0].getBytes(StandardCharsets.ISO_8859_1),
                        file == null ? "application/octet-stream" : file[1]);
                return;
            }
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            Call call = new Call(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), headers, raw);
            Reply reply = null;
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (!m.matches() || !(r.method.equals(call.method) || r.method.equals("*"))) continue;
                call.pathParams.clear();
                for (int i = 0; i < r.names.size(); i++) call.pathParams.put(r.names.get(i), m.group(i + 1));
                reply = r.handler.apply(call);
                break;
            }
            if (reply == null) reply = error(404, "No route for " + call.method + " " + path);
            String text = reply.body instanceof String ? (String) reply.body : GSON.toJson(reply.body);
            String type = text.trim().startsWith("<") ? "text/html" : "application/json"; // web pages, else JSON
            send(exchange, reply.status, text.getBytes(StandardCharsets.UTF_8), type);
        } catch (RuntimeException e) {
            send(exchange, 500, GSON.toJson(error(500, String.valueOf(e)).body).getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    /** The first file of a multipart body (its bytes, one char a byte) and its content type; null when it has none. */
    private static String[] filePart(byte[] body) {
        String text = body == null ? "" : new String(body, StandardCharsets.ISO_8859_1);
        int name = text.indexOf("; filename=\"");
        int start = name < 0 ? -1 : text.indexOf("\r\n\r\n", name);
        if (start < 0 || text.indexOf("\r\n") < 0) return null;
        int end = text.indexOf("\r\n" + text.substring(0, text.indexOf("\r\n")), start + 4);
        Matcher type = Pattern.compile("Content-Type: ([^\r\n]+)").matcher(text.substring(name, start));
        return new String[] {text.substring(start + 4, end < 0 ? text.length() : end), type.find() ? type.group(1) : "application/octet-stream"};
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on " + server.baseUrl());
    }
}
