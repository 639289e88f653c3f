/*
 * Checks that DeamonDragon reports a boss encounter to the run server only when the player is
 * near, and only once. A local HttpServer answers every request and counts encounter reports,
 * while a chest report sent last marks when all earlier reports have arrived.
 */
package com.dalravia.entity.mob;

import com.dalravia.input.KeyHandler;
import com.dalravia.level.Level;
import com.dalravia.network.ApiClient;
import com.dalravia.network.RunApi;
import com.dalravia.network.RunSession;
import com.dalravia.network.User;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.Test;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DeamonDragonTest {

    /** Counts the encounter reports on a local stand-in for the run server. */
    @Test
    void reportsTheEncounterOnceWhenThePlayerComesNear() throws Exception {
        AtomicInteger encounters = new AtomicInteger();
        CountDownLatch drained = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is then handed to ApiClient.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/run/boss-encounter")) encounters.incrementAndGet();
            if (path.endsWith("/run/chest")) drained.countDown();
            // A length of -1 sends the 204 with no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            ApiClient.setServer("localhost", String.valueOf(server.getAddress().getPort()));
            RunSession.setUser(new User("t"));
            Level level = new Level(32, 32) {{ Arrays.fill(tiles, 1); }};
            level.addPlayer(new Player(320, 320, new KeyHandler()));
            DeamonDragon near = new DeamonDragon(4, 10);   // 192 px from the player
            // Tile (30, 30) is (960, 960), about 905 px from the player.
            DeamonDragon far = new DeamonDragon(30, 30);
            level.addEntity(near);
            level.addEntity(far);

            for (int i = 0; i < 40; i++) {
                near.update();
                far.update();
            }
            // Reports go out in order on one thread, so once this one arrives the others have too.
            RunApi.reportChestOpen(null, null);
            assertTrue(drained.await(10, TimeUnit.SECONDS));
            // One report across 40 updates of each dragon means the near one reported once and the
            // far one never did.
            assertEquals(1, encounters.get());
        } finally {
            server.stop(0);
            ApiClient.setServer("localhost", "8080");
        }
    }
}
