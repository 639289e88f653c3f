/*
 * Runs a treasure chest and a blast trap on a small floor level with one player, checking that the
 * chest drops loot the player can pick up and that the trap hurts the player once. setUp gives
 * each test a fresh user, level and player, and a reset DamageTracker count.
 */
package com.dalravia.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravia.entity.mob.Player;
import com.dalravia.entity.mob.TresureChest;
import com.dalravia.input.KeyHandler;
import com.dalravia.level.Level;
import com.dalravia.network.RunSession;
import com.dalravia.network.User;
import com.dalravia.util.DamageTracker;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChestAndTrapTest {

    private Level level;
    private Player player;

    @BeforeEach
    void setUp() {
        RunSession.setUser(new User("tester"));
        DamageTracker.reset();
        // With no biome textures the level reads tile ids as dungeon codes, so filling every tile
        // with 1 makes the whole map dirt floor.
        level = new Level(20, 20) {{ Arrays.fill(tiles, 1); }};
        player = new Player(5 << 5, 5 << 5, new KeyHandler());
        level.addPlayer(player);
    }

    @Test
    void brokenChestPopsLootThatThePlayerPicksUp() {
        TresureChest chest = new TresureChest(10, 10, TresureChest.Frame.GOLD, 5);
        level.addEntity(chest);
        chest.removeHealth(100000);
        chest.update();
        List<FloatingItem> loot = level.getEntities().stream()
                .filter(FloatingItem.class::isInstance).map(FloatingItem.class::cast).collect(Collectors.toList());
        assertTrue(!loot.isEmpty());
        assertEquals(1, DamageTracker.getChestsCracked());

        int before = player.getInventory().getItems().size();
        player.setX(loot.get(0).getX());
        player.setY(loot.get(0).getY());
        loot.get(0).update();
        assertTrue(loot.get(0).isRemoved());
        assertEquals(before + 1, player.getInventory().getItems().size());
    }

    @Test
    void blastTrapHurtsThePlayerInsideItsRadiusOnce() {
        level.addEntity(new BlastTrap(5, 5, 0, 0, 20, 20));
        // The player sits in the players list, not the entity list, so index 0 is the trap;
        // entries are dropped only by Level.tick, which these tests never call.
        for (int i = 0; i < 60; i++) level.getEntities().get(0).update();
        // 15 / 10 is integer division, so the expected health is 100 - 14 = 86.
        assertEquals(100 - (15 - 15 / 10), player.getHealth());
        // Health still at 86 after 59 more updates shows the trap did not strike again in that
        // span.
        for (int i = 0; i < 59; i++) level.getEntities().get(0).update();
        assertEquals(86, player.getHealth());
    }
}
