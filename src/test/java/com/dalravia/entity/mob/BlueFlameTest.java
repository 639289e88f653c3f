/*
 * Checks BlueFlame's firing: with the player 100 px away it fires two bursts of three shots, and
 * with the player 400 px away it fires none. setUp builds a 32 by 32 floor level, a player at the
 * given x on row 320 and the flame at tile (10, 10).
 */
package com.dalravia.entity.mob;

import com.dalravia.core.Sprite;
import com.dalravia.entity.projectile.Drawable;
import com.dalravia.input.KeyHandler;
import com.dalravia.level.Level;
import com.dalravia.network.RunSession;
import com.dalravia.network.User;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BlueFlameTest {

    private Level level;
    private BlueFlame flame;

    private void setUp(int playerX) {
        RunSession.setUser(new User("t"));
        level = new Level(32, 32) {{ Arrays.fill(tiles, 1); }};
        Player p = new Player(playerX, 320, new KeyHandler());
        // Shots test their hits against the player's sprite, which only rendering would set.
        p.setSprite(Sprite.playerMaleFront1);
        level.addPlayer(p);
        flame = new BlueFlame(10, 10);   // (320, 320)
        level.addEntity(flame);
    }

    @Test
    void twoBurstsFireThreeArmsTurnedOneStepApart() {
        setUp(420);
        for (int i = 0; i < 200 && level.getProjectiles().size() < 6; i++) flame.update();

        // A shot's heading is read off its first step.
        List<Double> angles = new ArrayList<>();
        for (Drawable shot : level.getProjectiles()) {
            double x0 = shot.getX(), y0 = shot.getY();
            shot.update();
            // Adding 2π before the remainder maps atan2's range of -π to π onto 0 to 2π, so the
            // headings sort into one order.
            angles.add((Math.atan2(shot.getY() - y0, shot.getX() - x0) + 2 * Math.PI) % (2 * Math.PI));
        }
        Collections.sort(angles);
        double arm = 2 * Math.PI / 3;
        // After sorting, the three arms sit 2π/3 apart and each second-burst shot trails its arm
        // by 0.22 radians.
        double[] expected = { 0, 0.22, arm, arm + 0.22, 2 * arm, 2 * arm + 0.22 };
        assertEquals(expected.length, angles.size());
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], angles.get(i), 1e-6);
    }

    @Test
    void holdsFireWhileThePlayerIsOutOfRange() {
        // The flame stands at x 320, so this puts the player 400 px to its right.
        setUp(320 + 400);
        for (int i = 0; i < 100; i++) flame.update();
        assertTrue(level.getProjectiles().isEmpty());
    }
}
