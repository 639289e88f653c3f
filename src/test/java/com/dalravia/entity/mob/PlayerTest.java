/*
 * Exercises potion use, wall collision, killer attribution and burn damage on a 20 by 20 floor map
 * with one wall column. Each test gets a fresh level with the player at tile (5, 5), and the
 * damage tracker is cleared first so no earlier test's record carries over.
 */
package com.dalravia.entity.mob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravia.input.KeyHandler;
import com.dalravia.item.consumables.HealthPotion;
import com.dalravia.level.Level;
import com.dalravia.network.RunSession;
import com.dalravia.network.User;
import com.dalravia.util.DamageTracker;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayerTest {

    private Level level;
    private Player player;

    @BeforeEach
    void setUp() {
        RunSession.setUser(new User("tester"));
        DamageTracker.reset();
        // Floor everywhere but a wall column at tile x = 10.
        level = new Level(20, 20) {{
            Arrays.fill(tiles, 1);
            for (int y = 0; y < 20; y++) tiles[10 + y * width] = 6;
        }};
        // Shifting by 5 multiplies by 32, turning tile (5, 5) into pixel (160, 160).
        player = new Player(5 << 5, 5 << 5, new KeyHandler());
        level.addPlayer(player);
    }

    @Test
    void healthPotionHealsAndIsUsedUp() {
        int potions = player.getInventory().countOf(HealthPotion.class);
        player.setHealth(50);
        ((HealthPotion) player.getInventory().getConsumables().stream()
                .filter(HealthPotion.class::isInstance).findFirst().get()).consume(player);
        // From 50 the potion adds 25 to reach 75, and using it removes one potion from the
        // inventory.
        assertEquals(75, player.getHealth());
        assertEquals(potions - 1, player.getInventory().countOf(HealthPotion.class));
    }

    @Test
    void wallsStopMovement() {
        Zombie zombie = new Zombie(8, 5);
        level.addEntity(zombie);
        // Forty steps of 2 px would carry the zombie 80 px, from x = 256 to 336, past the wall's
        // edge at 320, so a stop in between shows collision.
        for (int i = 0; i < 40; i++) zombie.move(2, 0);
        assertTrue(zombie.getX() < 10 << 5, "walked into the wall: " + zombie.getX());
        assertTrue(zombie.getX() > 8 << 5, "did not move at all");
    }

    @Test
    void lethalHitNamesTheNearestHostileAsKiller() {
        // The chest is as close as the zombie, one tile off, so the name must come from the
        // hostile mob rather than from distance alone.
        level.addEntity(new TresureChest(5, 6));
        level.addEntity(new Zombie(6, 5));
        player.removeHealth(500);
        assertEquals(0, player.getHealth());
        assertEquals("Zombie", DamageTracker.getKillerName());
    }

    @Test
    void burnPulsesDamageThroughDefense() {
        Zombie zombie = new Zombie(3, 3);
        level.addEntity(zombie);
        zombie.applyBurn(90, 10, player);
        for (int i = 0; i < 90; i++) zombie.update();
        // Three pulses of 10 over the 90 ticks take 30 off the zombie's 300.
        assertEquals(300 - 3 * 10, zombie.getHealth());
    }
}
