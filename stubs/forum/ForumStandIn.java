/*
 * Stand-in for the community forum's sign-in service (Invision Community 5 with OAuth 2.0 device
 * authorization, RFC 8628), which can't be had here. Run as `java stubs/forum/ForumStandIn.java
 * PORT`; it listens on 127.0.0.1 and keeps everything in memory: oauth/device/ hands out codes,
 * device?code= is the page where a member name is approved or denied, oauth/token/ answers the
 * launcher's polling, api/core/me names the token's member and oauth/revoke/ forgets a token.
 * Each event is printed on a line of its own.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ForumStandIn {
    /** A device code's state: null name while pending, "" once denied, the member's name once approved. */
    private record Device(String userCode, String name) {
    }

    private static final Map<String, Device> DEVICES = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    public static void main(final String[] args) throws IOException {
        final int port = Integer.parseInt(args[0]);
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final String base = "http://127.0.0.1:" + port + "/";
        server.createContext("/oauth/device/", exchange -> {
            final String deviceCode = UUID.randomUUID().toString();
            final String userCode = deviceCode.substring(0, 4).toUpperCase() + "-" + deviceCode.substring(9, 13).toUpperCase();
            DEVICES.put(deviceCode, new Device(userCode, null));
            System.out.println("code " + userCode);
            // expires_in says 600, but device codes never expire in this stub: a pending code
            // stays in DEVICES until it is approved or denied and then polled. Under RFC 8628 the
            // server stops honouring an expired code and answers expired_token.
            json(exchange, 200, "{\"device_code\":\"" + deviceCode + "\",\"user_code\":\"" + userCode
                    + "\",\"verification_uri\":\"" + base + "device\",\"verification_uri_complete\":\""
                    + base + "device?code=" + userCode + "\",\"expires_in\":600,\"interval\":1}");
        });
        server.createContext("/device", exchange -> {
            if (exchange.getRequestMethod().equals("POST")) {
                final Map<String, String> form = form(exchange);
                final boolean approve = "approve".equals(form.get("action"));
                final String name = approve ? form.getOrDefault("name", "").strip() : "";
                DEVICES.replaceAll((code, device) -> device.userCode().equals(form.get("code"))
                        && device.name() == null && (!approve || !name.isEmpty()) ? new Device(device.userCode(), name) : device);
                System.out.println((approve ? "approved " + name : "denied") + " for " + form.get("code"));
                page(exchange, approve ? "Signed in as " + escape(name) + ". Go back to the launcher." : "Sign-in denied.");
                return;
            }
            final String code = escape(exchange.getRequestURI().getQuery() == null ? "" : exchange.getRequestURI().getQuery().replaceFirst("^code=", ""));
            page(exchange, "<p>Check that the launcher shows <b>" + code + "</b>.</p><form method=\"post\">"
                    + "<input type=\"hidden\" name=\"code\" value=\"" + code + "\">Member name <input name=\"name\"> "
                    + "<button name=\"action\" value=\"approve\">Approve</button> "
                    + "<button name=\"action\" value=\"deny\">Deny</button></form>");
        });
        server.createContext("/oauth/token/", exchange -> {
            // Only device_code is read; the grant_type and client_id that RFC 8628 token requests
            // carry are not checked.
            final String deviceCode = form(exchange).getOrDefault("device_code", "");
            final Device device = DEVICES.get(deviceCode);
            if (device == null) {
                json(exchange, 400, "{\"error\":\"expired_token\"}");
            } else if (device.name() == null) {
                json(exchange, 400, "{\"error\":\"authorization_pending\"}");
            } else if (device.name().isEmpty()) {
                DEVICES.remove(deviceCode);
                json(exchange, 400, "{\"error\":\"access_denied\"}");
            } else {
                DEVICES.remove(deviceCode);
                final String token = UUID.randomUUID().toString();
                TOKENS.put(token, device.name());
                System.out.println("token for " + device.name());
                json(exchange, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\"}");
            }
        });
        server.createContext("/api/core/me", exchange -> {
            final String name = TOKENS.get(exchange.getRequestHeaders()
                    .getOrDefault("Authorization", java.util.List.of("")).get(0).replaceFirst("^Bearer ", ""));
            json(exchange, name == null ? 401 : 200, name == null ? "{\"error\":\"invalid_token\"}"
                    : "{\"name\":\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
        });
        server.createContext("/oauth/revoke/", exchange -> {
            final String name = TOKENS.remove(form(exchange).getOrDefault("token", ""));
            System.out.println("revoked " + (name == null ? "unknown token" : "token for " + name));
            json(exchange, 200, "{}");
        });
        server.start();
        System.out.println("listening " + base);
    }

    private static Map<String, String> form(final HttpExchange exchange) throws IOException {
        final Map<String, String> fields = new HashMap<>();
        for (final String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            final String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String escape(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void page(final HttpExchange exchange, final String body) throws IOException {
        send(exchange, 200, "text/html; charset=utf-8", "<!doctype html><title>Forum sign-in</title>" + body);
    }

    private static void json(final HttpExchange exchange, final int status, final String body) throws IOException {
        send(exchange, status, "application/json", body);
    }

    private static void send(final HttpExchange exchange, final int status, final String type, final String body) throws IOException {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
