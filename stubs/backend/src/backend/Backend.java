/*
 * Stand-in for the app's REST backend, which cannot be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver and Gson) that serves the routes of APIInterface from an in-memory store,
 * loaded from a JSON data file at start. Every answer is computed from that store and from what
 * the app sends; per-user state is keyed by the Authorization token.
 * Run on its own: java backend.Backend [port] [data file]  (defaults: 8080, stubs/backend/data.json)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Backend {
    static final Gson GSON = new Gson();
    private static final String PAGE = "text/html";
    public final JsonObject store;
    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    private final AtomicInteger served = new AtomicInteger();
    private int nextId = 1;

    /** A request as a route sees it: the caller's token, the {names} of its path, and its body. */
    public static class Request {
        public String token;
        /** The HTTP status of the answer; a route sets it to answer an error. */
        public int status = 200;
        public final Map<String, String> params = new HashMap<>();
        public JsonObject body = new JsonObject();
    }

    public interface Handler {
        JsonObject handle(Request request);
    }

    private static class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.handler = handler;
        }
    }

    private Backend(int port, JsonObject data) throws IOException {
        store = data;
        route("POST", "reports/view", request -> {
            JsonObject view = request.body.deepCopy();
            view.addProperty("token", request.token);
            list("view_reports").add(view);
            return answer(200, null);
        });
        Teachers.register(this);
        Syllabus.register(this);
        Reports.register(this);
        StudentTests.register(this);
        TeacherStore.register(this);
        Batches.register(this);
        StudentStore.register(this);
        TestReports.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static Backend start(int port, JsonObject data) throws IOException {
        return new Backend(port, data);
    }

    public static Backend start(int port, String dataFile) throws IOException {
        try (Reader reader = new FileReader(dataFile)) {
            return start(port, GSON.fromJson(reader, JsonObject.class));
        }
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/backend/data.json");
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.getPort() + "/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Requests answered so far, and whether one is being answered now. */
    public int getServed() {
        return served.get();
    }

    public boolean isBusy() {
        return inFlight.get() > 0;
    }

    public void stop() {
        server.stop(0);
    }

    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            JsonObject answer;
            int status = 200;
            Request request = new Request();
            Handler handler = match(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), request);
            request.token = exchange.getRequestHeaders().getFirst("Authorization");
            if (handler == null) {
                status = 404;
                answer = answer(404, "No such route");
            } else if (request.token == null || request.token.isEmpty()) {
                status = 401;
                answer = answer(401, "Not signed in");
            } else {
                readBody(exchange, request);
                synchronized (this) {
                    answer = handler.handle(request);
                }
                status = request.status;
            }
            byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            String type = "application/json; charset=utf-8";
            if (answer.has(PAGE)) {
                bytes = answer.get(PAGE).getAsString().getBytes(StandardCharsets.UTF_8);
                type = PAGE + "; charset=utf-8";
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            served.incrementAndGet();
            inFlight.decrementAndGet();
        }
    }

    private Handler match(String method, String path, Request request) {
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        for (Route route : routes) {
            if (!route.method.equals(method) || route.pattern.length != parts.length) {
                continue;
            }
            request.params.clear();
            boolean matches = true;
            for (int i = 0; i < parts.length && matches; i++) {
                if (route.pattern[i].startsWith("{")) {
                    request.params.put(route.pattern[i].replaceAll("[{}]", ""), decode(parts[i]));
                } else {
                    matches = route.pattern[i].equals(parts[i]);
                }
            }
            if (matches) {
                return route.handler;
            }
        }
        return null;
    }

    /** A JSON body is kept as it is; a form body and the query become string fields. */
    private static void readBody(HttpExchange exchange, Request request) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String text;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[4096];
            for (int n; (n = reader.read(buffer)) > 0; ) {
                builder.append(buffer, 0, n);
            }
            text = builder.toString();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json") && !text.isEmpty()) {
            request.body = GSON.fromJson(text, JsonObject.class);
        } else {
            addForm(request.body, text);
        }
        addForm(request.body, query);
    }

    private static void addForm(JsonObject into, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            into.addProperty(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            return text;
        }
    }

    static JsonObject answer(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        if (message != null) {
            answer.addProperty("message", message);
        }
        return answer;
    }

    /** An HTML page instead of JSON. */
    static JsonObject page(String html) {
        JsonObject page = new JsonObject();
        page.addProperty(PAGE, html);
        return page;
    }

    /** The store's list under key, created empty when the data file has none. */
    JsonArray list(String key) {
        if (!store.has(key)) {
            store.add(key, new JsonArray());
        }
        return store.getAsJsonArray(key);
    }

    /** The element of the store's list whose field equals value, or null. */
    JsonObject find(String key, String field, String value) {
        for (JsonElement element : list(key)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    /** A new id, prefix plus a number, that no element of the store's list under key has. */
    String newId(String key, String prefix) {
        String id;
        do {
            id = prefix + nextId++;
        } while (find(key, "_id", id) != null);
        return id;
    }

    static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }
}
