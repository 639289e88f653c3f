/*
 * Places a FireMage 160 px from a player on an all-floor map, runs only the mage's update for 100
 * ticks, then checks that it has ringed the player's position with exactly six fire zones.
 */
package com.dalravia.entity.mob;

import com.dalravia.entity.FireZone;
import com.dalravia.input.KeyHandler;
import com.dalravia.level.Level;
import com.dalravia.network.RunSession;
import com.dalravia.network.User;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FireMageTest {

    @Test
    void ringsThePlayersSpotWithFireZones() {
        RunSession.setUser(new User("t"));
        // The anonymous subclass's initializer fills every tile with floor id 1, so no wall stands
        // between mage and player.
        Level level = new Level(32, 32) {{ Arrays.fill(tiles, 1); }};
        Player p = new Player(320, 320, new KeyHandler());
        level.addPlayer(p);
        FireMage mage = new FireMage(5, 10);   // 160 px west of the player, inside cast range
        level.addEntity(mage);

        for (int i = 0; i < 100; i++) mage.update();

        List<FireZone> zones = level.getEntities().stream()
                .filter(e -> e instanceof FireZone).map(e -> (FireZone) e).toList();
        assertEquals(6, zones.size());
        for (FireZone zone : zones) {
            // Each zone must sit 40 px from (320, 320), allowing 1.5 px for rounding.
            assertEquals(40, Math.hypot(zone.getX() - 320, zone.getY() - 320), 1.5);
        }
    }
}
