// Stand-in for the system web browser and for the Steam OpenID and Discord OAuth2 sign-in pages.
// Not part of the game: on a machine without a browser or those services, the XDG entry beside it
// (xdg/data/applications/dalravia-stub-browser.desktop) makes it the http/https handler, so the
// game's Desktop.browse(...) lands here. It signs in a stand-in account (env STUB_ACCOUNT, else the
// OS user name) at once and calls the game's loopback callback the way the provider would.
// Run: java stubs/signin/StubBrowser.java <url>

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StubBrowser {

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: StubBrowser <url>");
            System.exit(2);
        }
        URI uri = URI.create(args[0]);
        String account = System.getenv().getOrDefault("STUB_ACCOUNT", System.getProperty("user.name"));
        Map<String, String> q = parseQuery(uri.getRawQuery());
        String callback;
        if ("steamcommunity.com".equals(uri.getHost()) && "/openid/login".equals(uri.getPath())) {
            callback = steam(uri, q, account);
        } else if ("discord.com".equals(uri.getHost()) && "/oauth2/authorize".equals(uri.getPath())) {
            callback = discord(q, account);
        } else {
            System.err.println("[stub browser] no stand-in page for " + uri);
            System.exit(1);
            return;
        }
        System.err.println("[stub browser] signed in as '" + account + "', opening " + callback);
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create(callback)).GET().build(), HttpResponse.BodyHandlers.ofString());
        System.err.println("[stub browser] " + response.statusCode() + " " + response.body());
    }

    /** A positive assertion for checkid_setup, with the fields a Steam OpenID 2.0 provider signs. */
    static String steam(URI uri, Map<String, String> q, String account) throws Exception {
        String returnTo = q.get("openid.return_to");
        if (!"checkid_setup".equals(q.get("openid.mode")) || returnTo == null)
            throw new IllegalArgumentException("not an OpenID checkid_setup request: " + uri);
        // SteamID64 of an individual account: 76561197960265728 + a 32-bit account number.
        long steamId = 76561197960265728L + (hash(account) & 0xFFFFFFFFL);
        String id = "https://steamcommunity.com/openid/id/" + steamId;
        Map<String, String> p = new LinkedHashMap<>();
        p.put("openid.ns", q.getOrDefault("openid.ns", "http://specs.openid.net/auth/2.0"));
        p.put("openid.mode", "id_res");
        p.put("openid.op_endpoint", uri.getScheme() + "://" + uri.getHost() + uri.getPath());
        p.put("openid.claimed_id", id);
        p.put("openid.identity", id);
        p.put("openid.return_to", returnTo);
        byte[] nonce = new byte[6];
        new SecureRandom().nextBytes(nonce);
        p.put("openid.response_nonce", Instant.now().truncatedTo(ChronoUnit.SECONDS) + HexFormat.of().formatHex(nonce));
        p.put("openid.assoc_handle", Long.toString(hash(q.getOrDefault("openid.realm", returnTo)) & 0x7FFFFFFFL));
        String signed = "signed,op_endpoint,claimed_id,identity,return_to,response_nonce,assoc_handle";
        p.put("openid.signed", signed);
        // Key-value form of the signed fields, MACed with a key tied to the association handle.
        StringBuilder kv = new StringBuilder();
        for (String field : signed.split(","))
            kv.append(field).append(':').append(p.get("openid." + field)).append('\n');
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(sha256(p.get("openid.assoc_handle")), "HmacSHA256"));
        p.put("openid.sig", Base64.getEncoder().encodeToString(mac.doFinal(kv.toString().getBytes(StandardCharsets.UTF_8))));
        StringBuilder url = new StringBuilder(returnTo).append(returnTo.contains("?") ? '&' : '?');
        p.forEach((k, v) -> url.append(enc(k)).append('=').append(enc(v)).append('&'));
        return url.substring(0, url.length() - 1);
    }

    /** The authorization-code redirect; the code carries the user and the PKCE challenge it was issued for. */
    static String discord(Map<String, String> q, String account) throws Exception {
        String redirect = q.get("redirect_uri"), challenge = q.get("code_challenge");
        if (!"code".equals(q.get("response_type")) || redirect == null || challenge == null || !"S256".equals(q.get("code_challenge_method")))
            throw new IllegalArgumentException("not a PKCE S256 authorization-code request");
        // An 18-digit user id, like Discord's snowflakes.
        long subject = 100_000_000_000_000_000L + (hash("discord:" + account) & Long.MAX_VALUE) % 900_000_000_000_000_000L;
        String url = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + enc(subject + "." + challenge);
        return q.containsKey("state") ? url + "&state=" + enc(q.get("state")) : url;
    }

    static long hash(String s) throws Exception {
        return ByteBuffer.wrap(sha256(s)).getLong();
    }

    static byte[] sha256(String s) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> result = new LinkedHashMap<>();
        if (query == null) return result;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0)
                result.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return result;
    }
}
