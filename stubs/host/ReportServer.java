/**
 * Stand-in for the platform's report server, on 127.0.0.1: keeps each request it gets, checks the
 * signs of the four entry reports with its key and answers {"code":1}, or {"code":0} on a wrong sign.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportServer {

    public static class Request {
        public final String path;
        public final Map<String, String> fields;
        public final String json;
        public final String answer;

        Request(String path, Map<String, String> fields, String json, String answer) {
            this.path = path;
            this.fields = fields;
            this.json = json;
            this.answer = answer;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final String key;

    // Port 0 takes a free one.
    public ReportServer(int port, String key) throws IOException {
        this.key = key;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        boolean json = exchange.getRequestHeaders().getFirst("Content-Type").startsWith("application/json");
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : json || body.isEmpty() ? new String[0] : body.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String signed = null;
        if (path.endsWith("/select_server") || path.endsWith("/create_role")) {
            signed = fields.get("guid") + fields.get("gid") + fields.get("sid") + fields.get("time") + key;
        } else if (path.endsWith("/pre_enter") || path.endsWith("/enter_game")) {
            signed = fields.get("uid") + fields.get("login_account") + fields.get("device_info") + fields.get("gid") + fields.get("time") + key;
        }
        String answer = signed == null || md5(signed).equals(fields.get("sign")) ? "{\"code\":1}" : "{\"code\":0,\"msg\":\"sign error\"}";
        requests.add(new Request(path, fields, json ? body : null, answer));
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
