/*
 * Wraps the user endpoints of ApiClient: sign-in through Discord, Steam or a stored session,
 * logout, profile changes, a leaderboard fetch and a keep-alive call. The three sign-in methods
 * first clear RunSession's user and post a JSON body. On status 200 they parse the response into a
 * User, which becomes the session user. One shared Gson instance reads and writes the bodies, and
 * most results are reduced to a boolean through ApiClient.isSuccess.
 */
package com.dalravia.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;

public class AuthApi {
	private static Gson gson = new GsonBuilder().create();

	/**
	 * The result depends only on the status, so a 200 whose body fails to parse still returns true
	 * while RunSession's user stays null.
	 */
	public static boolean loginWithDiscord(String code, String codeVerifier, String redirectUri) {
		String json = "{\"code\":\"" + code + "\", \"codeVerifier\":\"" + codeVerifier + "\", \"redirectUri\":\"" + redirectUri + "\"}";
		// The user is cleared before the request, so a failed or null response leaves no earlier
		// user in the session.
		RunSession.setUser(null);
		HttpResponse response = ApiClient.post("/user/oauth/discord", json);
		if (ApiClient.isSuccess(response)) {
			try {
				JsonReader jsonReader = new JsonReader(new InputStreamReader(response.getEntity().getContent()));
				User user = gson.fromJson(jsonReader, User.class);
				RunSession.setUser(user);
			} catch (Exception e) {
				// getUser() returns null here, because setUser(user) runs only after a successful
				// parse and the user was cleared above.
				ErrorLogger.logError("Failed to login with Discord", e, RunSession.getUser());
			}
		}
		if (response != null) {
			System.out.println("Discord login: " + response.getStatusLine());
		}
		return ApiClient.isSuccess(response);
	}

	/**
	 * Unlike the other bodies, this one is built by Gson from a map, so the given parameters are
	 * sent as a nested JSON object under openidParams, with their strings escaped by Gson.
	 */
	public static boolean loginWithSteam(Map<String, String> openidParams) {
		Map<String, Object> body = new HashMap<>();
		body.put("openidParams", openidParams);
		String json = gson.toJson(body);
		RunSession.setUser(null);
		HttpResponse response = ApiClient.post("/user/oauth/steam", json);
		if (ApiClient.isSuccess(response)) {
			try {
				JsonReader jsonReader = new JsonReader(new InputStreamReader(response.getEntity().getContent()));
				User user = gson.fromJson(jsonReader, User.class);
				RunSession.setUser(user);
			} catch (Exception e) {
				ErrorLogger.logError("Failed to login with Steam", e, RunSession.getUser());
			}
		}
		if (response != null) {
			System.out.println("Steam login: " + response.getStatusLine());
		}
		return ApiClient.isSuccess(response);
	}

	/**
	 * Same flow as the two sign-ins, only without the status line printed to the console.
	 */
	public static boolean resumeSession(String sessionId) {
		String json = "{\"sessionId\":\"" + sessionId + "\"}";
		RunSession.setUser(null);
		HttpResponse response = ApiClient.post("/user/session/resume", json);
		if (ApiClient.isSuccess(response)) {
			try {
				JsonReader jsonReader = new JsonReader(new InputStreamReader(response.getEntity().getContent()));
				User user = gson.fromJson(jsonReader, User.class);
				RunSession.setUser(user);
			} catch (Exception e) {
				ErrorLogger.logError("Failed to resume session", e, RunSession.getUser());
			}
		}
		return ApiClient.isSuccess(response);
	}

	/**
	 * The response is discarded, so the caller gets no sign of success or failure, and
	 * RunSession's user is left unchanged.
	 */
	public static void logout(String sessionId) {
		String json = "{\"sessionId\":\"" + sessionId + "\"}";
		ApiClient.post("/user/logout", json);
	}

	public static boolean setGender(String sessionId, String gender) {
		String json = "{\"sessionId\":\"" + sessionId + "\", \"gender\":\"" + gender + "\"}";
		HttpResponse response = ApiClient.post("/user/gender", json);
		return ApiClient.isSuccess(response);
	}

	/**
	 * Returns the raw status code instead of a boolean, or -1 when ApiClient gave back no
	 * response.
	 */
	public static int setName(String sessionId, String name) {
		// Backslashes are escaped first, so the backslashes added for quotes are not doubled
		// again; for example, a"b becomes a\"b.
		String escapedName = name.replace("\\", "\\\\").replace("\"", "\\\"");
		String json = "{\"sessionId\":\"" + sessionId + "\", \"name\":\"" + escapedName + "\"}";
		HttpResponse response = ApiClient.post("/user/name", json);
		return response == null ? -1 : response.getStatusLine().getStatusCode();
	}

	/**
	 * Every failure, whether no response, a non-200 status or a parse error, yields an empty
	 * Leaderboard instead of null.
	 */
	public static Leaderboard fetchLeaderboard() {
		HttpResponse response = ApiClient.get("/user/leaderboard");
		if (ApiClient.isSuccess(response)) {
			try {
				JsonReader jsonReader = new JsonReader(new InputStreamReader(response.getEntity().getContent()));
				return gson.fromJson(jsonReader, Leaderboard.class);
			} catch (Exception e) {
				ErrorLogger.logError("Failed to login", e, RunSession.getUser());
			}
		}
		return new Leaderboard();
	}

	/**
	 * The whole response, not just its status, is printed when one arrived. The method returns
	 * true only for status 200.
	 */
	public static boolean heartbeat(String sessionId) {
		String json = "{\"sessionId\":\"" + sessionId + "\"}";
		HttpResponse response = ApiClient.post("/user/heartbeat", json);
		if (response != null) {
			System.out.println(response.toString());
		}
		return ApiClient.isSuccess(response);
	}
}
