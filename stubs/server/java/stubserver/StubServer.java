/*
 * StubServer: a stand-in for the app's backend, the one server that CloudApi talks to through
 * R.string.server_url (http://127.0.0.1:8089/). It keeps real state in memory only (guests, users,
 * sessions, scans with their photos, one-time logins, recommendation progress) and answers every
 * call from that state; a restart forgets everything. Backend holds the state and the endpoints;
 * this class is the HTTP side (JDK com.sun.net.httpserver, JSON through Gson).
 *
 * Sessions are a cookie named SESSION. Errors are {"status", "code", "message"} bodies, which the
 * app reads into ServerException. The one part that is not the real thing is the foot measuring:
 * Backend derives a foot's figures from its stored photos by the simple rule stated at its top.
 *
 * Start: java -cp <classes>:<gson jar>:stubs/server/resources stubserver.StubServer [port]
 * (the folder stubs/server/resources holds stubserver/catalog.json, the products and links).
 * Settings are system properties, read on every request unless noted:
 *   stub.port               port when no argument is given (read at start; default 8089)
 *   stub.androidBuildNumber forceVersions.androidBuildNumber of GET about (default 12378; the
 *                           app shows its force-update dialog above 12378)
 *   stub.androidVersion     forceVersions.android of GET about (default "1.0")
 *   stub.retailerUrl        retailerUrl of GET about (default http://127.0.0.1:PORT/shop)
 * Tests call StubServer.start(port) and StubServer.stop(); each start begins with empty state.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    static final String COOKIE = "SESSION";

    private static HttpServer server;
    private static ExecutorService executor;

    private StubServer() {
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8089);
        int bound = start(port);
        System.out.println("StubServer listening on http://127.0.0.1:" + bound + "/");
    }

    /**
     * Binds 127.0.0.1:port (0 picks a free port) with fresh, empty state and returns the port.
     */
    public static synchronized int start(int port) {
        if (server != null) {
            throw new IllegalStateException("StubServer is running already");
        }
        Backend fresh = new Backend();
        HttpServer created;
        try {
            created = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot bind 127.0.0.1:" + port, e);
        }
        int bound = created.getAddress().getPort();
        fresh.port = bound;
        server = created;
        executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        server.createContext("/", exchange -> handle(fresh, exchange));
        server.start();
        return bound;
    }

    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
    }

    private static void handle(Backend backend, HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange, exchange.getRequestBody().readAllBytes());
            // One call at a time: the state is small and this keeps every answer consistent.
            synchronized (backend) {
                reply = backend.answer(call);
            }
        } catch (ApiError e) {
            reply = Reply.error(e.status, e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500, "SERVER_ERROR", String.valueOf(e));
        }
        try {
            if (reply.sessionCookie != null) {
                exchange.getResponseHeaders().add("Set-Cookie",
                        COOKIE + "=" + reply.sessionCookie + "; Path=/; HttpOnly");
            } else if (reply.clearCookie) {
                exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            exchange.getResponseBody().write(reply.body);
        } finally {
            exchange.close();
        }
    }

    /** One request: method, decoded path segments, query, body and the session cookie. */
    static final class Call {
        final String method;
        final String[] path;
        final Map<String, String> query;
        final String contentType;
        final byte[] body;
        final String sessionId;

        Call(HttpExchange exchange, byte[] body) {
            this.method = exchange.getRequestMethod();
            String rawPath = exchange.getRequestURI().getRawPath();
            String[] segments = rawPath.replaceFirst("^/", "").split("/", -1);
            for (int i = 0; i < segments.length; i++) {
                segments[i] = URLDecoder.decode(segments[i].replace("+", "%2B"), StandardCharsets.UTF_8);
            }
            this.path = segments;
            this.query = parsePairs(exchange.getRequestURI().getRawQuery(), "&");
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            this.contentType = type == null ? "" : type.toLowerCase();
            this.body = body;
            this.sessionId = sessionCookie(exchange.getRequestHeaders().get("Cookie"));
        }

        boolean is(String method, String path) {
            return this.method.equals(method) && String.join("/", this.path).equals(path);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object; a missing or malformed body is a 400. */
        JsonObject json() {
            try {
                JsonElement element = new JsonParser().parse(text());
                if (element.isJsonObject()) {
                    return element.getAsJsonObject();
                }
            } catch (JsonParseException e) {
                // answered below
            }
            throw new ApiError(400, "BAD_REQUEST", "The request body must be a JSON object.");
        }

        Map<String, String> form() {
            return parsePairs(text(), "&");
        }

        private static Map<String, String> parsePairs(String raw, String separator) {
            Map<String, String> pairs = new HashMap<>();
            if (raw == null || raw.isEmpty()) {
                return pairs;
            }
            for (String pair : raw.split(separator)) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                pairs.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return pairs;
        }

        private static String sessionCookie(List<String> headers) {
            if (headers == null) {
                return null;
            }
            for (String header : headers) {
                for (String part : header.split(";")) {
                    String[] nameValue = part.trim().split("=", 2);
                    if (nameValue.length == 2 && nameValue[0].equals(COOKIE)) {
                        return nameValue[1].replace("\"", "");
                    }
                }
            }
            return null;
        }
    }

    /** An answer: status, body, and whether to open (sessionCookie) or end the session cookie. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        String sessionCookie;
        boolean clearCookie;

        private Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        static Reply json(JsonElement body) {
            return new Reply(200, "application/json; charset=utf-8", body.toString());
        }

        static Reply ok() {
            return json(new JsonPrimitive(true));
        }

        static Reply html(int status, String body) {
            return new Reply(status, "text/html; charset=utf-8", body);
        }

        static Reply error(int status, String code, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("status", status);
            error.addProperty("code", code);
            error.addProperty("message", message);
            return new Reply(status, "application/json; charset=utf-8", error.toString());
        }
    }

    /** A refused call; becomes an error body with the given HTTP status. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
