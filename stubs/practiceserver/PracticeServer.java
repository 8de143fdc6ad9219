/*
 * Stand-in for the practice's server, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers the app's actions (AppCentralServlet, AuthenticationServlet, AppServlet) from the data in
 * seed.json, the way the app's request classes send them (action in a header or a form field,
 * form or JSON body) and with the JSON, XML or text the callers parse; it also takes the photos the
 * schedule uploads (ImageProcessor).
 */
package practiceserver;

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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class PracticeServer {

    public static final String CENTRAL = "/mobile/AppCentralServlet";
    public static final String AUTHENTICATION = "/mobile/AuthenticationServlet";
    public static final String APP = "/mobile/AppServlet";
    /** Where the schedule's photo upload goes (the app endpoint with ImageProcessor for AppServlet). */
    public static final String IMAGES = "/mobile/ImageProcessor";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One action: computes the answer (a String as it is, anything else as JSON) from the call. */
    public interface Action {
        Object handle(Call call);
    }

    private static PracticeServer running;

    public final PracticeData data;
    final Map<String, Action> actions = new HashMap<>();
    final Map<String, Action> centralActions = new HashMap<>();
    /** Actions of the sign-in itself, which come before a session (or use the request token). */
    final Set<String> openActions = new HashSet<>();
    HttpServer http;
    String baseUrl;

    public PracticeServer(PracticeData data) {
        this.data = data;
        AuthenticationActions.register(this);
        SettingsActions.register(this);
        ClinicalActions.register(this);
        PatientActions.register(this);
        ChargeActions.register(this);
        CallActions.register(this);
        PrescriptionActions.register(this);
    }

    /**
     * Starts the server with the seed data on a free port of 127.0.0.1, once per process, and
     * returns the central URL (http://127.0.0.1:port/mobile/AppCentralServlet).
     */
    public static synchronized String start() {
        if (running == null) {
            PracticeServer server = new PracticeServer(PracticeData.loadSeed());
            server.listen(0);
            running = server;
        }
        return running.baseUrl + CENTRAL;
    }

    /** The running server started by {@link #start()}, or null. */
    public static synchronized PracticeServer get() {
        return running;
    }

    public static void main(String[] args) throws InterruptedException {
        PracticeServer server = new PracticeServer(PracticeData.loadSeed());
        server.listen(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl + CENTRAL);
        Thread.currentThread().join();
    }

    public void listen(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Practice server cannot listen on 127.0.0.1:" + port, e);
        }
        // One context for the servlets, which merges repeated slashes in the path first, as a
        // servlet container does: a portal URL ending in "/" with "/AppServlet" appended reaches AppServlet.
        http.createContext("/", exchange -> {
            String path = path(exchange);
            if (path.startsWith(CENTRAL) || path.startsWith(AUTHENTICATION) || path.startsWith(APP) || path.startsWith(IMAGES)) {
                serve(exchange, path.startsWith(CENTRAL));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "practice-server");
            t.setDaemon(true);
            return t;
        }));
        // Started from a daemon thread, so that the server's dispatcher thread is a daemon too and
        // does not keep the process alive.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public String appEndpoint() {
        return baseUrl + APP;
    }

    public String authenticationEndpoint() {
        return baseUrl + AUTHENTICATION;
    }

    void on(String name, Action action) {
        actions.put(name.toLowerCase(), action);
    }

    void onCentral(String name, Action action) {
        centralActions.put(name.toLowerCase(), action);
        openActions.add(name.toLowerCase());
    }

    void onOpen(String name, Action action) {
        on(name, action);
        openActions.add(name.toLowerCase());
    }

    private void serve(HttpExchange exchange, boolean central) throws IOException {
        int code = 200;
        String body;
        try {
            Call call = readCall(exchange);
            Action action = central && centralActions.containsKey(call.action.toLowerCase())
                    ? centralActions.get(call.action.toLowerCase()) : actions.get(call.action.toLowerCase());
            if (action == null) {
                code = 400;
                body = "Unknown action: " + call.action;
            } else {
                body = render(handle(action, call));
            }
        } catch (RuntimeException e) {
            code = 500;
            body = "Server error: " + e;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String type = body.startsWith("<") ? "text/xml" : body.startsWith("{") || body.startsWith("[") ? "application/json" : "text/plain";
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object handle(Action action, Call call) {
        synchronized (data) {
            if (!openActions.contains(call.action.toLowerCase()) && data.sessionUid(call.get("access_token")) == null) {
                return "\"Invalid token request\"";
            }
            return action.handle(call);
        }
    }

    private static String render(Object answer) {
        if (answer instanceof String) {
            return (String) answer;
        }
        return GSON.toJson(answer);
    }

    private Call readCall(HttpExchange exchange) throws IOException {
        Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (!header.getValue().isEmpty()) {
                params.put(header.getKey(), header.getValue().get(0));
            }
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, params);
        }
        String body = readAll(exchange.getRequestBody());
        String contentType = params.getOrDefault("Content-Type", "");
        JsonElement json = null;
        if (contentType.startsWith("application/json")) {
            json = JsonParser.parseString(body.isEmpty() ? "null" : body);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        params.putIfAbsent(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } else if (contentType.startsWith("multipart/form-data")) {
            int boundary = body.indexOf("--");
            parseForm(boundary < 0 ? body : body.substring(0, boundary), params);
            params.put("file_content", body);
        } else {
            parseForm(body, params);
        }
        String action = params.getOrDefault("action", "");
        if (action.isEmpty() && path(exchange).startsWith(IMAGES)) {
            action = "uploadImage";
        }
        return new Call(action, params, json, this);
    }

    /** The request's path with repeated slashes merged. */
    private static String path(HttpExchange exchange) {
        return exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
    }

    private static void parseForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(key, value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /** One request as the server reads it: the action, every header and field, and a JSON body. */
    public static final class Call {
        public final String action;
        public final Map<String, String> params;
        public final JsonElement json;
        final PracticeServer server;

        Call(String action, Map<String, String> params, JsonElement json, PracticeServer server) {
            this.action = action;
            this.params = params;
            this.json = json;
            this.server = server;
        }

        /** A header or field, "" when absent. */
        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        /** The first of several names that the callers use for one field. */
        public String any(String... names) {
            for (String name : names) {
                if (!get(name).isEmpty()) {
                    return get(name);
                }
            }
            return "";
        }

        public long number(String... names) {
            try {
                return Long.parseLong(any(names));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The signed-in user: by access token, else by the uid field. */
        public JsonObject user() {
            Integer uid = server.data.sessionUid(get("access_token"));
            if (uid == null) {
                uid = (int) number("uid", "userId", "providerId");
            }
            return server.data.user(uid);
        }

        public int uid() {
            JsonObject user = user();
            return user == null ? (int) number("uid") : user.get("uid").getAsInt();
        }
    }
}
