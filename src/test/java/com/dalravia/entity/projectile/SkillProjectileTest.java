/*
 * Fires Knife, Meteor, Orbiter and HomingBolt for the player in a corridor between two solid
 * columns and checks bouncing, damage on repeated landings, pulsed strikes and homing. Each shot
 * is stepped directly until a tick limit is reached or it removes itself.
 */
package com.dalravia.entity.projectile;

import com.dalravia.core.Sprite;
import com.dalravia.entity.mob.Player;
import com.dalravia.entity.mob.Zombie;
import com.dalravia.input.KeyHandler;
import com.dalravia.level.Level;
import com.dalravia.network.RunSession;
import com.dalravia.network.User;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class SkillProjectileTest {

    private Level level;
    private Player player;

    @BeforeEach
    void setUp() {
        RunSession.setUser(new User("t"));
        // Solid columns 2 and 8 around an open corridor.
        level = new Level(16, 16) {{ Arrays.fill(tiles, 1); for (int ty = 0; ty < 16; ty++) tiles[2 + ty * 16] = tiles[8 + ty * 16] = 0; }};
        // Pixel (176, 176) is the middle of tile (5, 5), between the walls at pixels 64 to 95 and
        // 256 to 287.
        player = new Player(176, 176, new KeyHandler());
        level.addPlayer(player);
    }

    private static void run(Drawable shot, int ticks) {
        for (int i = 0; i < ticks && !shot.isRemoved(); i++) shot.update();
    }

    @Test
    void knifeRicochetsUntilItsBouncesAreUsed() {
        // At 5 px per tick from x = 176 the knife meets the east wall at x = 256 on tick 16, since
        // 176 + 5 × 16 = 256.
        Knife knife = new Knife(176, 176, 0, player, Sprite.blade, 5, 10000, 0xFFFFFFFF, 5, 1);
        level.addEntity(knife);

        run(knife, 30);                // off the east wall (tick 16), heading back west
        assertFalse(knife.isRemoved());
        assertTrue(knife.getX() < 250);
        run(knife, 25);                // the west wall (tick 47) is one contact too many
        assertTrue(knife.isRemoved());
    }

    @Test
    void meteorHurtsWhereItLandsOncePerLanding() {
        Zombie zombie = new Zombie(5, 5);
        level.addEntity(zombie);
        // Three landings of 7 each take 21 from the zombie's 300, and the meteor must remove
        // itself within the 1000 ticks.
        Meteor meteor = new Meteor(zombie.getX(), zombie.getY(), player, Sprite.meteor, 3, 0xFFFF7A49, 7, 200, 1000, 2);
        level.addEntity(meteor);

        run(meteor, 1000);

        assertTrue(meteor.isRemoved());
        assertEquals(300 - 3 * 7, zombie.getHealth());
    }

    @Test
    void orbiterStrikesOncePerPulseUpToTheCount() {
        Zombie zombie = new Zombie(5, 5);
        level.addEntity(zombie);
        Orbiter orbiter = new Orbiter(zombie.getX(), zombie.getY(), 0, player, Sprite.blade, 0, 100, 0xFFFFFFFF, 4);
        orbiter.setPulse(3, 3.5);
        level.addEntity(orbiter);

        run(orbiter, 8);               // pulses at ticks 1 and 5
        // Two pulses of 4 leave 292 after eight ticks; the third and last pulse comes before
        // removal, leaving 288.
        assertEquals(300 - 2 * 4, zombie.getHealth());
        run(orbiter, 100);
        assertTrue(orbiter.isRemoved());
        assertEquals(300 - 3 * 4, zombie.getHealth());
    }

    @Test
    void homingBoltCurvesIntoAMobItWasNotAimedAt() {
        Zombie zombie = new Zombie(6, 5);                      // centre (192, 160)
        level.addEntity(zombie);
        HomingBolt bolt = new HomingBolt(100, 160, 0.5, player, Sprite.homingBolt, 4, 400, 0xFFFFFFFF, 6);
        level.addEntity(bolt);                                       // straight on it would pass 50 px low

        run(bolt, 100);

        // One hit of 6 leaves 294, so the bolt struck once even though it started at angle 0.5 rad
        // instead of along the zombie's row.
        assertEquals(294, zombie.getHealth());
    }
}
