package com.dalravia.network;

import com.sun.net.httpserver.HttpServer;

import java.awt.Desktop;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Client side entry point for Discord login (Authorization Code flow with PKCE).
 * Opens the system browser on Discord's authorize URL and receives the redirect on a short-lived
 * loopback listener on a fixed localhost port (the redirect URI).
 * The client id is read from {@code /discord.properties}.
 */
public class DiscordOAuth {

    // fixed loopback port + path so the redirect URI can be registered in the Discord application
    private static final int CALLBACK_PORT = 51739;

    /**
     * Must match the redirect URI registered with the Discord application and the one sent when
     * exchanging the code (see getRedirectUri).
     */
    private static final String REDIRECT_URI = "http://127.0.0.1:" + CALLBACK_PORT + "/callback";

    /**
     * Bounds how long runLoginFlow waits for the redirect before reporting a timeout.
     */
    private static final long LOGIN_TIMEOUT_SECONDS = 120;

    /**
     * Read once at class initialisation. Falls back to an empty client id when the resource or key
     * is absent.
     */
    private static final String clientId = loadClientId();

    public interface LoginCallback {
        // result contains either a code or an error message
        void onResult(LoginResult result, String codeVerifier);
    }

    /**
     * Holds either an authorization code (success) or an error description (failure).
     */
    public static class LoginResult {
        public final String authCode;
        public final String errorMessage;

        private LoginResult(String authCode, String errorMessage) {
            this.authCode = authCode;
            this.errorMessage = errorMessage;
        }
    }

    /**
     * Start the login flow, callback is invoked once a code (or error message) is obtained,
     * together with the PKCE {@code codeVerifier} that belongs to it
     */
    public static void startLogin(LoginCallback callback) {
        // Daemon thread, so the blocking wait of up to LOGIN_TIMEOUT_SECONDS neither stalls the
        // caller nor keeps the JVM alive.
        Thread flow = new Thread(() -> runLoginFlow(callback), "discord-oauth-flow");
        flow.setDaemon(true);
        flow.start();
    }

    public static String getRedirectUri() {
        return REDIRECT_URI;
    }

    private static String loadClientId() {
        Properties props = new Properties();
        try (InputStream in = DiscordOAuth.class.getResourceAsStream("/discord.properties")) {
            if (in != null) {
                props.load(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return props.getProperty("discord.clientId", "");
    }

    /**
     * Stand up the loopback listener, open the browser, wait (bounded) for Discord to call back, and resolve the callback
     */
    private static void runLoginFlow(LoginCallback callback) {
        // PKCE, a fresh random verifier per login
        String codeVerifier = generateCodeVerifier();
        String codeChallenge = computeCodeChallenge(codeVerifier);
        // anti CSRF value carried in the authorize URL, random per login to block forged callbacks
        String state = generateNonce();
        // Capacity 1, so the first callback result wins. offer returns false for any later one
        // instead of blocking the handler thread.
        BlockingQueue<LoginResult> resultQueue = new ArrayBlockingQueue<>(1);
        HttpServer server;
        try {
            // Bound to loopback only, so other hosts cannot reach it. Fails when the fixed port is
            // already in use, reported as "Could not start local listener".
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), CALLBACK_PORT), 0);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onResult(new LoginResult(null, "Could not start local listener"), codeVerifier);
            return;
        }

        server.createContext("/callback", exchange -> {
            try {
                // The raw query keeps its percent-encoding, so parseQuery splits on & and = before
                // decoding. Encoded & or = inside a value therefore cannot split a pair.
                Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
                String error = params.get("error");
                String gotState = params.get("state");
                String code = params.get("code");
                String html;
                // An error parameter is handled before the state check, so Discord's own error
                // text is shown and reported.
                if (error != null) {
                    html = buildResultPage("Login failed", escapeHtml(error));
                    // Underscores become spaces for display, e.g. "access_denied" is reported as
                    // "access denied".
                    resultQueue.offer(new LoginResult(null, error.replace('_', ' ')));
                } else if (gotState == null || !gotState.equals(state)) {
                    html = buildResultPage("Login failed", "Invalid state - please try again from the Launcher.");
                    resultQueue.offer(new LoginResult(null, "state mismatch"));
                } else {
                    html = buildResultPage("Login successful", "You can close this tab and return to the Launcher.");
                    // The code is passed as received. A callback with matching state but no code
                    // yields a result with both fields null.
                    resultQueue.offer(new LoginResult(code, null));
                }
                byte[] body = html.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(body);
                }
            } finally {
                // stop shortly after, so the browser has time to receive the response
                new Thread(() -> server.stop(1)).start();
            }
        });
        // Started before the browser opens so the listener is ready when the redirect arrives.
        server.start();

        try {
            Desktop.getDesktop().browse(URI.create(buildAuthorizeUrl(codeChallenge, state)));
        } catch (IOException | UnsupportedOperationException e) {
            // Frees the fixed port so a later attempt can bind it again.
            server.stop(0);
            e.printStackTrace();
            callback.onResult(new LoginResult(null, "Could not open system browser"), codeVerifier);
            return;
        }

        LoginResult result;
        try {
            // Returns null if nothing arrives within the timeout.
            result = resultQueue.poll(LOGIN_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // An interrupt is treated the same as a timeout.
            result = null;
        }
        if (result == null) {
            // No callback arrived, so the handler never scheduled its stop. Stopping here frees
            // the port.
            server.stop(0);
            callback.onResult(new LoginResult(null, "Login timed out please try again"), codeVerifier);
            return;
        }
        callback.onResult(result, codeVerifier);
    }

    /**
     * Small page shown in the user's browser after Discord redirects back
     */
    private static String buildResultPage(String title, String message) {
        // title and message are inserted verbatim, so any text taken from the request must go
        // through escapeHtml first.
        return "<html><body style=\"font-family:sans-serif;text-align:center;padding-top:4em\">"
                + "<h2>" + title + "</h2><p>" + message + "</p></body></html>";
    }

    // escapes text taken from the callback query before it is placed in the result page
    private static String escapeHtml(String text) {
        // & is replaced first so the entities produced by the later replacements are not escaped a
        // second time.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Build Discord's OAuth2 authorize URL for the authorization code flow
     */
    private static String buildAuthorizeUrl(String codeChallenge, String state) {
        try {
            return "https://discord.com/oauth2/authorize"
                    + "?response_type=code"
                    + "&client_id=" + URLEncoder.encode(clientId, "UTF-8")
                    + "&redirect_uri=" + URLEncoder.encode(REDIRECT_URI, "UTF-8")
                    + "&scope=" + URLEncoder.encode("identify", "UTF-8")
                    // echoed back in the callback, we compare it to the value we generated to block CSRF
                    + "&state=" + URLEncoder.encode(state, "UTF-8")
                    // PKCE: Proof Key for Code Exchange: SHA256 hash of the verifier
                    + "&code_challenge=" + URLEncoder.encode(codeChallenge, "UTF-8")
                    + "&code_challenge_method=S256";
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e); // UTF-8 is always supported
        }
    }

    /**
     * Generate a high-entropy, URL-safe PKCE code verifier
     */
    private static String generateCodeVerifier() {
        // 32 random bytes encode to 43 base64url characters without padding, the minimum PKCE
        // verifier length.
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /**
     * Derive the PKCE code challenge from the verifier via S256
     */
    private static String computeCodeChallenge(String codeVerifier) {
        try {
            // The verifier is pure base64url, so US-ASCII encoding is lossless. The 32-byte digest
            // encodes to 43 characters.
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(codeVerifier.getBytes("US-ASCII"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new RuntimeException(e); // SHA-256 and US-ASCII are always available
        }
    }

    // random URL-safe value used as the anti-CSRF state
    private static String generateNonce() {
        // 16 random bytes encode to 22 base64url characters.
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /**
     * A null query gives an empty map, and pairs without '=' are skipped. Splitting happens at the
     * first '=', and a repeated key keeps its last value: "a=1&b&a=2=3" gives {a="2=3"}.
     */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int idx = pair.indexOf('=');
            if (idx < 0) {
                continue;
            }
            try {
                params.put(
                        URLDecoder.decode(pair.substring(0, idx), "UTF-8"),
                        URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported
            }
        }
        return params;
    }
}
