/*
 * Sends and fetches chat messages through ApiClient, writing request bodies and parsing replies
 * with a Gson that uses DateTypeAdapter for Date fields.
 */
package com.dalravia.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpResponse;

public class MessageApi {

    private static Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, DateTypeAdapter.getInstance())
            .create();

    public static boolean sendMessage(String message, String sessionId) {
        // LinkedHashMap keeps message before sessionId in the JSON, e.g.
        // {"message":"hi","sessionId":"abc"}.
        Map<String, String> body = new LinkedHashMap<>();
        body.put("message", message);
        body.put("sessionId", sessionId);
        String json = gson.toJson(body);
        HttpResponse response = ApiClient.post("/message/send", json);
        return ApiClient.isSuccess(response);
    }

    public static Messages fetchMessages() {
        HttpResponse response = ApiClient.get("/message/receive");
        if (ApiClient.isSuccess(response)) {
            try {
                // Parses the JSON straight from the response body stream.
                JsonReader reader = new JsonReader(new InputStreamReader(response.getEntity().getContent()));
                return gson.fromJson(reader, Messages.class);
            } catch (Exception e) {
                ErrorLogger.logError("Failed to login", e, new Object[]{RunSession.getUser()});
            }
        }
        // Reached on an unsuccessful response or a read failure, so callers get an empty Messages
        // instead of null.
        return new Messages(Collections.emptyList());
    }

}
