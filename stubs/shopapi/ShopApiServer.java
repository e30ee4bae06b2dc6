package shopapi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the shop API server, serving on the loopback exactly the calls NineYiApiClient
 * makes: the shop's language settings and exchange rates from stubs/shop-data.json, push token
 * registration (API0001 when every field is given) and the favorite items.
 * Run by itself: ShopApiServer BASE_URL (the app's shop_api_base_url).
 */
public final class ShopApiServer {

    private static final String[] TOKEN_FIELDS = {"storedId", "token", "sessionId", "appIdentifier"};

    private static HttpServer server;

    /** Ids of the favorite items. */
    private static final Set<String> favorites = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws IOException {
        start(args[0]);
    }

    public static synchronized void start(String baseUrl) throws IOException {
        if (server != null) {
            return;
        }
        JsonObject data;
        try (Reader reader = new FileReader("stubs/shop-data.json", StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(baseUrl).getPort()), 0);
        server.createContext("/language", exchange -> reply(exchange, data.get("language").toString()));
        server.createContext("/currency/rates", exchange -> reply(exchange, data.get("rates").toString()));
        server.createContext("/push/token", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] parts = pair.split("=", 2);
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
            String code = "API0001";
            for (String field : TOKEN_FIELDS) {
                if (form.getOrDefault(field, "").isEmpty()) {
                    code = "API0002";
                }
            }
            reply(exchange, "{\"ReturnCode\":\"" + code + "\"}");
        });
        server.createContext("/favorite/", exchange -> {
            String itemId = exchange.getRequestURI().getPath().substring("/favorite/".length());
            if (exchange.getRequestMethod().equals("DELETE")) {
                favorites.remove(itemId);
            } else {
                favorites.add(itemId);
            }
            reply(exchange, "\"API0001\"");
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
