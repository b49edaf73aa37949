/*
 * Signs a member in through the community forum (Invision Community 5) with the OAuth 2.0 device
 * authorization grant (RFC 8628): request() asks the forum for a device and user code, the member
 * approves the user code on the forum's page, and Request.await() polls the token endpoint until
 * the forum answers with a token or refuses. The forum's address comes from the system property
 * zone.forum, so a launcher can be pointed at another forum without a rebuild.
 */
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONObject;

final class ForumIdentity {
    private static final String CLIENT = "zone-launcher";
    private static final String SCOPE = "profile";
    private static final HttpClient HTTP =
            HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    private final URI forum;
    private final String token;
    private final String name;

    private ForumIdentity(final URI forum, final String token, final String name) {
        this.forum = forum;
        this.token = token;
        this.name = name;
    }

    static Request request() throws IOException, InterruptedException {
        final URI forum = URI.create(System.getProperty("zone.forum", "https://outpost.example/"));
        final JSONObject answer = post(forum.resolve("oauth/device/"), "client_id", CLIENT, "scope", SCOPE);
        return new Request(forum, answer.getString("device_code"), answer.getString("user_code"),
                URI.create(answer.getString("verification_uri_complete")), answer.optInt("interval", 5));
    }

    String name() {
        return name;
    }

    /**
     * Sent asynchronously and never awaited, so neither a slow forum nor a failure reaches the UI
     * thread; the token is forgotten locally either way.
     */
    void signOut() {
        HTTP.sendAsync(form(forum.resolve("oauth/revoke/"), "client_id", CLIENT, "token", token),
                HttpResponse.BodyHandlers.discarding()).exceptionally(error -> null);
    }

    static final class Request {
        private final URI forum;
        private final String deviceCode;
        private final String userCode;
        private final URI browserUrl;
        private final int interval;

        private Request(final URI forum, final String deviceCode, final String userCode,
                final URI browserUrl, final int interval) {
            this.forum = forum;
            this.deviceCode = deviceCode;
            this.userCode = userCode;
            this.browserUrl = browserUrl;
            this.interval = interval;
        }

        String displayCode() {
            return userCode;
        }

        URI browserUrl() {
            return browserUrl;
        }

        /**
         * Polls every interval seconds; authorization_pending waits again, slow_down adds five
         * seconds as RFC 8628 asks, and any other error, such as access_denied or expired_token,
         * ends the wait with an IOException. Interruption ends it as well.
         */
        ForumIdentity await() throws IOException, InterruptedException {
            int seconds = interval;
            while (true) {
                Thread.sleep(seconds * 1000L);
                final JSONObject answer = post(forum.resolve("oauth/token/"),
                        "grant_type", "urn:ietf:params:oauth:grant-type:device_code",
                        "device_code", deviceCode, "client_id", CLIENT);
                if (answer.has("access_token")) {
                    final String token = answer.getString("access_token");
                    final HttpRequest me = HttpRequest.newBuilder(forum.resolve("api/core/me"))
                            .header("Authorization", "Bearer " + token).build();
                    return new ForumIdentity(forum, token, json(HTTP.send(me, HttpResponse.BodyHandlers.ofString()))
                            .getString("name"));
                }
                final String error = answer.optString("error");
                if (error.equals("slow_down")) {
                    seconds += 5;
                } else if (!error.equals("authorization_pending")) {
                    throw new IOException("Forum sign-in ended: " + error);
                }
            }
        }
    }

    /**
     * OAuth errors come as JSON with status 400, so the body is read whatever the status.
     */
    private static JSONObject post(final URI endpoint, final String... fields)
            throws IOException, InterruptedException {
        return json(HTTP.send(form(endpoint, fields), HttpResponse.BodyHandlers.ofString()));
    }

    private static JSONObject json(final HttpResponse<String> response) {
        return new JSONObject(response.body());
    }

    private static HttpRequest form(final URI endpoint, final String... fields) {
        final StringBuilder body = new StringBuilder();
        for (int index = 0; index < fields.length; index += 2) {
            body.append(index == 0 ? "" : "&").append(fields[index]).append('=')
                    .append(URLEncoder.encode(fields[index + 1], StandardCharsets.UTF_8));
        }
        return HttpRequest.newBuilder(endpoint)
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
    }
}
