/*
 * Runs a FrostMage near a player on open floor for 100 ticks and checks that exactly one
 * FrostBlast lands on the player's exact pixel position.
 */
package com.dalravia.entity.mob;

import com.dalravia.entity.FrostBlast;
import com.dalravia.input.KeyHandler;
import com.dalravia.level.Level;
import com.dalravia.network.RunSession;
import com.dalravia.network.User;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FrostMageTest {

    @Test
    void dropsAFrostBlastWhereThePlayerStands() {
        RunSession.setUser(new User("t"));
        Level level = new Level(32, 32) {{ Arrays.fill(tiles, 1); }};
        Player p = new Player(320, 320, new KeyHandler());
        level.addPlayer(p);
        FrostMage mage = new FrostMage(5, 10);   // 160 px away: in range, not close enough to retreat
        level.addEntity(mage);

        // Only the mage is updated, so the player never moves from (320, 320) and the blast can be
        // compared with that fixed spot.
        for (int i = 0; i < 100; i++) mage.update();

        List<FrostBlast> blasts = level.getEntities().stream()
                .filter(e -> e instanceof FrostBlast).map(e -> (FrostBlast) e).toList();
        assertEquals(1, blasts.size());
        assertEquals(320, blasts.get(0).getX());
        assertEquals(320, blasts.get(0).getY());
    }
}
