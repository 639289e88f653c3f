/*
 * Runs a browser sign-in through Steam's OpenID endpoint on a background daemon thread and reports
 * the outcome to a callback. runLoginFlow makes a random state value and starts a loopback HTTP
 * server on a fixed port. It then opens the system browser at a login URL whose return address
 * points back to that server with the state attached, and waits up to TIMEOUT_SECONDS for the
 * callback request. The handler checks the state, answers the browser with a small HTML page, puts
 * one LoginResult into a single-slot queue and stops the server. Each return point of runLoginFlow
 * calls onResult once, on the flow thread.
 */
package com.dalravia.network;

import com.sun.net.httpserver.HttpServer;

import java.awt.Desktop;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class SteamLogin {

	public interface ResultCallback {
		void onResult(LoginResult result);
	}

	/**
	 * Exactly one field is set: params on success, error otherwise. The constructor is private, so
	 * only this class creates results.
	 */
	public static class LoginResult {
		public final Map<String, String> params;
		public final String error;

		private LoginResult(Map<String, String> params, String error) {
			this.params = params;
			this.error = error;
		}
	}

	private static final int LOCAL_PORT = 51740;
	/**
	 * The realm and the return address both name the loopback address and this port, so the server
	 * has to bind exactly this port.
	 */
	private static final String LOCAL_BASE_URL = "http://127.0.0.1:" + LOCAL_PORT + "/";
	private static final String CALLBACK_URL = LOCAL_BASE_URL + "callback";
	private static final long TIMEOUT_SECONDS = 120;

	public static void startLogin(final ResultCallback callback) {
		Thread t = new Thread(() -> runLoginFlow(callback), "steam-oauth-flow");
		t.setDaemon(true);
		t.start();
	}

	private static void runLoginFlow(ResultCallback callback) {
		String state = generateState();
		// With capacity one, only the first offer is kept; offer returns false on a full queue, so
		// a second callback request before shutdown is dropped.
		BlockingQueue<LoginResult> queue = new ArrayBlockingQueue<>(1);

		HttpServer server;
		try {
			// The server binds only to the loopback interface. If the port is already in use, the
			// flow ends with an error result instead of an exception.
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), LOCAL_PORT), 0);
		} catch (IOException e) {
			e.printStackTrace();
			callback.onResult(new LoginResult(null, "Could not start local listener"));
			return;
		}

		server.createContext("/callback", exchange -> {
			try {
				Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
				// csrf is removed, so the map handed back holds only the other query parameters.
				String csrf = params.remove("csrf");
				String mode = params.get("openid.mode");

				String html;
				// The state has to match the value placed in the return address, so a request that
				// did not start from this login attempt is refused.
				if (csrf != null && csrf.equals(state)) {
					// id_res marks a positive assertion; any other mode, such as cancel, is
					// reported as cancelled.
					if ("id_res".equals(mode)) {
						html = buildResultPage("Login successful", "You can close this tab and return to the Launcher.");
						queue.offer(new LoginResult(params, null));
					} else {
						html = buildResultPage("Login failed", "Steam login was cancelled.");
						queue.offer(new LoginResult(null, "cancelled"));
					}
				} else {
					html = buildResultPage("Login failed", "Invalid state - please try again from the Launcher.");
					queue.offer(new LoginResult(null, "state mismatch"));
				}

				// The page is encoded first because sendResponseHeaders needs the exact byte
				// length of the body.
				byte[] body = html.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream os = exchange.getResponseBody()) {
					os.write(body);
				}
			} finally {
				// stop(1) waits up to one second for active exchanges, and this exchange counts as
				// active until the handler returns, so stop runs on its own thread. Because it
				// sits in finally, the server also stops when writing the page fails.
				new Thread(() -> server.stop(1)).start();
			}
		});
		server.start();

		try {
			// The browser opens only after server.start, so the listener is ready before the
			// browser can come back.
			Desktop.getDesktop().browse(URI.create(buildSteamLoginUrl(state)));
		} catch (IOException | UnsupportedOperationException e) {
			server.stop(0);
			e.printStackTrace();
			callback.onResult(new LoginResult(null, "Could not open system browser"));
			return;
		}

		LoginResult result = null;
		try {
			// This blocks the flow thread. poll returns null after TIMEOUT_SECONDS (120 s), and an
			// interrupt also leaves result null, which is reported as a timeout.
			result = queue.poll(TIMEOUT_SECONDS, TimeUnit.SECONDS);
		} catch (InterruptedException ignored) {
		}

		if (result == null) {
			// The handler never ran, so the server is stopped here; when a result did arrive, the
			// handler has already stopped it.
			server.stop(0);
			callback.onResult(new LoginResult(null, "Login timed out please try again"));
			return;
		}
		callback.onResult(result);
	}

	private static String buildResultPage(String title, String message) {
		return "<html><body style=\"font-family:sans-serif;text-align:center;padding-top:4em\">"
			+ "<h2>" + title + "</h2>"
			+ "<p>" + message + "</p>"
			+ "</body></html>";
	}

	private static String buildSteamLoginUrl(String csrf) {
		try {
			// The return address carries the state as its own query parameter and is then encoded
			// as a whole into openid.return_to, so Steam sends csrf back next to its openid.*
			// parameters.
			String returnTo = CALLBACK_URL + "?csrf=" + URLEncoder.encode(csrf, "UTF-8");
			return "https://steamcommunity.com/openid/login"
				+ "?openid.ns=" + URLEncoder.encode("http://specs.openid.net/auth/2.0", "UTF-8")
				+ "&openid.mode=checkid_setup"
				+ "&openid.return_to=" + URLEncoder.encode(returnTo, "UTF-8")
				+ "&openid.realm=" + URLEncoder.encode(LOCAL_BASE_URL, "UTF-8")
				+ "&openid.identity=" + URLEncoder.encode("http://specs.openid.net/auth/2.0/identifier_select", "UTF-8")
				+ "&openid.claimed_id=" + URLEncoder.encode("http://specs.openid.net/auth/2.0/identifier_select", "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static String generateState() {
		// 16 random bytes give a 22-character URL-safe Base64 string without padding, which needs
		// no escaping in a query.
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}

	/**
	 * A null query gives an empty map. Pairs without '=' are skipped, and for a repeated key the
	 * last value wins.
	 */
	private static Map<String, String> parseQuery(String query) {
		Map<String, String> result = new HashMap<>();
		if (query == null) {
			return result;
		}
		for (String pair : query.split("&")) {
			int idx = pair.indexOf('=');
			if (idx < 0) {
				continue;
			}
			try {
				result.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
			} catch (UnsupportedEncodingException ignored) {
			}
		}
		return result;
	}
}
