/*
 * Starts a local HTTP server on a free port, points ApiClient at it and serves fixed JSON bodies
 * under the webservice's API path. One shared status field sets the response code for every
 * request and is reset to 200 before each test, so the same handlers can answer with success or
 * failure.
 */
package com.dalravia.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Serves the chat and leaderboard JSON from a local server and reads it through MessageApi and
 * AuthApi, so the DTOs are parsed by the same Gson setup the game uses.
 */
class PayloadFetchTest {

    private static final String BASE = "/dalravia-webservice/api";
    private static HttpServer server;
    /**
     * Volatile because the server's handler thread reads it while the test thread writes it.
     */
    private static volatile int status;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when ApiClient is
        // configured.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve(BASE + "/message/receive", "{\"messages\":[{\"user\":{\"name\":\"ann\"},\"message\":\"hi\",\"created\":1700000000123}]}");
        serve(BASE + "/user/leaderboard", "{\"users\":[{\"name\":\"ann\",\"bestGlory\":50},{\"name\":\"bob\",\"bestGlory\":20}]}");
        server.start();
        ApiClient.configure("127.0.0.1", String.valueOf(server.getAddress().getPort()), "http");
    }

    private static void serve(String path, String json) {
        server.createContext(path, exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            // The body is sent whatever the status, so a failing answer still carries valid JSON
            // and only the code marks the failure.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    @BeforeEach
    void answerOk() {
        status = 200;
    }

    @Test
    void messageCreatedIsReadFromEpochMillis() {
        Message message = MessageApi.fetchMessages().getMessages().get(0);
        assertEquals("ann", message.getUser().getName());
        assertEquals("hi", message.getMessage());
        // The created field arrives as epoch milliseconds and must keep its full millisecond
        // value.
        assertEquals(1700000000123L, message.getCreated().getTime());
    }

    @Test
    void leaderboardKeepsServerOrder() {
        Leaderboard leaderboard = AuthApi.fetchLeaderboard();
        assertEquals(2, leaderboard.getUsers().size());
        assertEquals("ann", leaderboard.getUsers().get(0).getName());
        assertEquals(50, leaderboard.getUsers().get(0).getBestGlory());
    }

    @Test
    void callsLeaveNoConnectionOpen() throws Exception {
        // Counts this process's open file descriptors on Linux before and after 30 calls; the
        // pause gives sockets time to close, and the margin of 10 allows for unrelated
        // descriptors.
        int before = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 30; i++) AuthApi.fetchLeaderboard();
        Thread.sleep(500);
        assertTrue(new File("/proc/self/fd").list().length - before < 10, "sockets left open");
    }

    @Test
    void failedFetchGivesEmptyPayloads() {
        status = 500;
        // A 500 answer yields empty lists rather than null, even though the body holds data.
        assertTrue(AuthApi.fetchLeaderboard().getUsers().isEmpty());
        assertTrue(MessageApi.fetchMessages().getMessages().isEmpty());
    }
}
