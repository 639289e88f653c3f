/*
 * Answers every request to the run endpoint with one status and body that each test sets through
 * answer(), then drives RunApi against that server. Results land in RunSession, where the tests
 * read them back: run id, glory, quest state, pending messages, and the inventory that a Player
 * built afterwards picks up. The session user is set once for all tests.
 */
package com.dalravia.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravia.entity.mob.Player;
import com.dalravia.input.KeyHandler;
import com.dalravia.item.consumables.HealthPotion;
import com.dalravia.item.swords.TieredSword;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs RunApi against a local server whose answer each test sets.
 */
class RunApiTest {

    private static HttpServer server;
    /**
     * Both fields are volatile because the server thread reads what the test thread writes.
     */
    private static volatile int status;
    private static volatile String body;

    @BeforeAll
    static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/dalravia-webservice/api/run", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        ApiClient.configure("127.0.0.1", String.valueOf(server.getAddress().getPort()), "http");
        RunSession.setUser(new User("tester"));
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    /**
     * Sets code and body together before the call that sends the request.
     */
    private static void answer(int code, String json) {
        status = code;
        body = json;
    }

    @Test
    void startRunTellsRefusalsApart() {
        answer(403, "");
        // 403 maps to BANNED and 426 to OUTDATED_CLIENT, while a 200 whose body lacks the run
        // fields counts as FAILED.
        assertEquals(RunApi.RunStartResult.BANNED, RunApi.startRun("s"));
        answer(426, "");
        assertEquals(RunApi.RunStartResult.OUTDATED_CLIENT, RunApi.startRun("s"));
        answer(200, "{\"status\":\"ACTIVE\"}");
        assertEquals(RunApi.RunStartResult.FAILED, RunApi.startRun("s"));
    }

    @Test
    void startedRunGivesThePlayerItsInventory() {
        answer(200, "{\"runId\":\"r1\",\"glory\":4,\"questResetsRemaining\":3,\"items\":["
                + "{\"itemType\":\"tiered_sword\",\"tier\":2,\"quantity\":1,\"equipped\":true},"
                + "{\"itemType\":\"tiered_bow\",\"tier\":1,\"quantity\":1},"
                + "{\"itemType\":\"health_potion\",\"tier\":0,\"quantity\":3},"
                + "{\"itemType\":\"unknown_thing\",\"tier\":1,\"quantity\":1}]}");
        assertEquals(RunApi.RunStartResult.OK, RunApi.startRun("s"));
        assertEquals("r1", RunSession.getRunId());
        assertEquals(4, RunSession.getUser().getCurrGlory());

        // The player is built after the run starts, so its starting gear comes from the run's item
        // list.
        Player player = new Player(0, 0, new KeyHandler());
        assertTrue(player.getEquippedWeapon() instanceof TieredSword);
        assertEquals(2, player.getEquippedWeapon().getTierValue());
        // Only the bow remains as an equippable, because the sword is equipped and the unknown
        // item type adds nothing.
        assertEquals(1, player.getInventory().getEquippables().size());
        assertEquals(3, player.getInventory().countOf(HealthPotion.class));
    }

    @Test
    void runEventAppliesTheSnapshotAndAnnouncesACompletedQuest() throws Exception {
        answer(200, "{\"runId\":\"r1\",\"glory\":31,\"questResetsRemaining\":2,"
                + "\"quests\":[{\"mobType\":\"com.dalravia.entity.mob.Skeleton\",\"progress\":5,\"targetCount\":5,\"completed\":true}],"
                + "\"completedMobType\":\"com.dalravia.entity.mob.Skeleton\",\"completedGloryReward\":25}");
        // The answer may be applied after reportKill returns, so the test polls for the message up
        // to 100 times at 20 ms intervals, about two seconds in all.
        RunApi.reportKill("s", "r1", "com.dalravia.entity.mob.Skeleton", "standard");
        String message = null;
        for (int i = 0; i < 100 && message == null; i++) {
            Thread.sleep(20);
            message = RunSession.consumePendingMessage();
        }
        // The message joins the simple class name with the reward: Skeleton, DONE, +25 GLORY.
        assertEquals("Skeleton DONE +25 GLORY", message);
        // Glory and the reset count are taken from the snapshot in the answer, 31 and 2.
        assertEquals(31, RunSession.getUser().getCurrGlory());
        assertEquals(2, RunSession.getQuestResetsRemaining());
        assertTrue(RunSession.getQuests().get(0).isCompleted());
    }
}
