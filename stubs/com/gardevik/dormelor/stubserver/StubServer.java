// Stand-in for the app's backend (the service URL of CloudTAddress): a small HTTP server on 127.0.0.1 with its own state.
package com.gardevik.dormelor.stubserver;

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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The app's backend, run on this machine. Each part of the app registers its calls in its own class
 * (one file per part, listed in {@link #parts()}); every call answers from {@link ServerState}.
 * <p>
 * Paths are matched without their leading slash; a path segment written as {@code {name}} matches any
 * one segment and is read with {@link Call#path(String)}. The tests start it with StubServerRule, the
 * start command with {@link #main(String[])}; the app reaches it through a private-cloud entry whose
 * site is {@link #site()}.
 */
public class StubServer {

    /** The calls of each part, registered in this one place. */
    private static Calls[] parts() {
        return new Calls[] {
                new StartCalls(),
                new AiBimPdfCalls(),
                new LoginCalls(),
                new CameraCalls(),
                new WorkCalls(),
                new MiniAppCalls(),
        };
    }

    public interface Calls {
        void register(StubServer server);
    }

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A reply other than 200 with a JSON body. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8",
                    GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** One request, as the handlers read it. */
    public static class Call {
        public final String method;
        public final String path;
        public final String body;
        /** The body as sent (uploaded files). */
        public final byte[] bytes;
        private final Map<String, String> query;
        private final Map<String, String> form;
        private final Map<String, String> pathParams;
        private final HttpExchange exchange;

        Call(HttpExchange exchange, String path, byte[] bytes, Map<String, String> pathParams) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.pathParams = pathParams;
            this.query = parseParams(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            this.form = type != null && type.contains("x-www-form-urlencoded") ? parseParams(body) : new HashMap<>();
        }

        /** A query or form parameter. */
        public String param(String name) {
            return query.containsKey(name) ? query.get(name) : form.get(name);
        }

        public String path(String name) {
            return pathParams.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The token of "Authorization: Bearer ...", or null. */
        public String bearer() {
            String auth = header("Authorization");
            return auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7) : null;
        }

        public String cookie(String name) {
            List<String> cookies = exchange.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String line : cookies) {
                    for (String part : line.split(";")) {
                        String[] kv = part.trim().split("=", 2);
                        if (kv.length == 2 && kv[0].equals(name)) {
                            return kv[1];
                        }
                    }
                }
            }
            return null;
        }

        public JsonObject json() {
            JsonElement element = body.isEmpty() ? null : JsonParser.parseString(body);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        public <T> T json(Class<T> type) {
            return GSON.fromJson(body, type);
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private ServerState state;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private HttpServer server;

    public StubServer(ServerState state) {
        reset(state);
    }

    /** Answers from now on from the given state (the calls register again against it). */
    public synchronized void reset(ServerState state) {
        this.state = state;
        routes.clear();
        for (Calls calls : parts()) {
            calls.register(this);
        }
    }

    public synchronized ServerState state() {
        return state;
    }

    /** Registers a call; the path is written without its leading slash. */
    public void on(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** host:port, the site of the private-cloud entry that points the app here. */
    public String site() {
        return "127.0.0.1:" + port();
    }

    /** The service URL the app builds from {@link #site()} (http, no SSL). */
    public String url() {
        return "http://" + site() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> pathParams = new HashMap<>();
            Reply reply;
            synchronized (this) {
                Handler handler = find(exchange.getRequestMethod(), path, pathParams);
                if (handler == null) {
                    reply = Reply.json(404, error("404", "no such call: " + exchange.getRequestMethod() + " " + path));
                } else {
                    Object result = handler.handle(new Call(exchange, path, body, pathParams));
                    reply = result instanceof Reply ? (Reply) result : Reply.json(200, result);
                }
            }
            for (Map.Entry<String, String> header : reply.headers.entrySet()) {
                exchange.getResponseHeaders().add(header.getKey(), header.getValue());
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Exception e) {
            byte[] text = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, text.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(text);
            }
        } finally {
            exchange.close();
        }
    }

    private Handler find(String method, String path, Map<String, String> pathParams) {
        Handler exact = routes.get(method + " " + path);
        if (exact != null) {
            return exact;
        }
        String[] segments = path.split("/");
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            String[] key = route.getKey().split(" ", 2);
            String[] pattern = key[1].split("/");
            if (!key[0].equals(method) || pattern.length != segments.length) {
                continue;
            }
            Map<String, String> found = new HashMap<>();
            boolean match = true;
            for (int i = 0; i < pattern.length && match; i++) {
                if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                    found.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
                } else {
                    match = pattern[i].equals(segments[i]);
                }
            }
            if (match) {
                pathParams.putAll(found);
                return route.getValue();
            }
        }
        return null;
    }

    /** The common failure body: success false with an error code and message. */
    public static Map<String, Object> error(String code, String message) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("success", false);
        map.put("errorCode", code);
        map.put("errorMsg", message);
        return map;
    }

    private static Map<String, String> parseParams(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        return map;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The start command's server: seeded state, port from -Dstubserver.port (0 = any). */
    public static StubServer startDefault() throws IOException {
        return new StubServer(ServerState.seeded()).start(Integer.getInteger("stubserver.port", 0));
    }

    public static void main(String[] args) throws IOException {
        StubServer server = startDefault();
        System.out.println("stand-in server at " + server.url());
    }
}
