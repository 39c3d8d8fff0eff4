/*
 * Stand-in for the project's backends (the app's /gateway API, the card module's DID registry and
 * credential service, the AI chat's REST and stream API), which can't be reached from here.
 * A small HTTP server on 127.0.0.1: each part installs its routes; tests and the README's start
 * command run it, and the system property "qzapp.host" points the code's hosts at it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInServer {

    /** The system property that points the code's hosts at this server. */
    public static final String HOST_PROPERTY = "qzapp.host";

    /** One route: answers a request with the body to send, or writes the exchange itself. */
    public interface Route {
        String handle(Request request) throws Exception;
    }

    /** What a route reads of a request. */
    public static class Request {
        public final HttpExchange exchange;
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        public final byte[] raw;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
            this.raw = read(exchange.getRequestBody());
            this.body = new String(raw, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
    }

    /** Starts the server with every part's routes on the given port (0: any free one). */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        CardBackend card = CardBackend.install(s);
        Gateway gateway = Gateway.install(s);
        AppCenter.install(s, gateway);
        Sites.install(s);
        ChatBackend.install(s);
        DidAuthorization.install(s, gateway, card);
        s.server.start();
        return s;
    }

    /** Starts the server and points the code's hosts at it. */
    public static StandInServer startAndPoint() throws IOException {
        StandInServer s = start(0);
        System.setProperty(HOST_PROPERTY, s.url());
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a route: an exact path, or a prefix ending in '/'. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        int code = 200;
        String answer;
        try {
            Request request = new Request(exchange);
            Route route = find(request.path);
            if (route == null) {
                code = 404;
                answer = "{\"code\":404,\"msg\":\"no route " + request.path + "\"}";
            } else {
                answer = route.handle(request);
                if (answer == null) {
                    return; // the route wrote the exchange itself
                }
            }
        } catch (Exception e) {
            code = 500;
            answer = "{\"code\":500,\"msg\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}";
        }
        send(exchange, code, "application/json;charset=utf-8", answer);
    }

    private Route find(String path) {
        Route exact = routes.get(path);
        if (exact != null) {
            return exact;
        }
        Route best = null;
        int length = -1;
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            if (e.getKey().endsWith("/") && path.startsWith(e.getKey()) && e.getKey().length() > length) {
                best = e.getValue();
                length = e.getKey().length();
            }
        }
        return best;
    }

    public static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The README's start: runs the server on the given port (default 8080) until stopped. */
    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + s.url());
    }
}
