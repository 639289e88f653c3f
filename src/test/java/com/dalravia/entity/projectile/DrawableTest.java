/*
 * Tests Drawable shots on a 16 by 16 floor map: each shot is stepped by hand for at most 60 ticks,
 * stopping early once it removes itself. The tests check whom a shot hits, what blocks it, what
 * the damage tracker records and which on-hit effects reach the target; every owner carries a
 * weapon from weapon(), and the hits show that weapon's damage and effects.
 */
package com.dalravia.entity.projectile;

import com.dalravia.core.Sprite;
import com.dalravia.entity.mob.Mob;
import com.dalravia.entity.mob.Player;
import com.dalravia.entity.mob.TresureChest;
import com.dalravia.entity.mob.Zombie;
import com.dalravia.input.KeyHandler;
import com.dalravia.item.base.FireMageWeapon;
import com.dalravia.item.base.Weapon;
import com.dalravia.level.Level;
import com.dalravia.network.RunSession;
import com.dalravia.network.User;
import com.dalravia.util.DamageTracker;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class DrawableTest {

    private Level level;
    private Player player;

    @BeforeEach
    void setUp() {
        RunSession.setUser(new User("t"));
        level = new Level(16, 16) {{ Arrays.fill(tiles, 1); }};
        player = new Player(80, 160, new KeyHandler());
        player.setSprite(Sprite.playerMaleFront1);
        player.setEquippedWeapon(weapon());
        level.addPlayer(player);
        // The tracker is cleared after the player joins the level, so pending damage starts at
        // zero in each test.
        DamageTracker.reset();
    }

    /** 10 damage, 4 px per tick, 400 px range. */
    static Weapon weapon() {
        Weapon w = new FireMageWeapon();
        w.setDamage(10);
        w.setSpeed(4);
        w.setRange(400);
        return w;
    }

    /**
     * Every shot flies along y = 160, the pixel row of tile row 5 where the zombies stand.
     */
    private Drawable fire(double x, double angle, Mob owner) {
        Drawable shot = new Drawable(x, 160, angle, owner);
        level.addEntity(shot);
        for (int i = 0; i < 60 && !shot.isRemoved(); i++) shot.update();
        return shot;
    }

    @Test
    void wallStopsTheShotBeforeTheMobBehindIt() {
        // Tile id 0 in column 6, pixels 192 to 223, lies between the shot's start at x = 80 and
        // the zombie at x = 256; the player is added again because the level was replaced.
        level = new Level(16, 16) {{ Arrays.fill(tiles, 1); for (int ty = 0; ty < 16; ty++) tiles[6 + ty * 16] = 0; }};
        level.addPlayer(player);
        Zombie zombie = new Zombie(8, 5);
        level.addEntity(zombie);

        Drawable shot = fire(80, 0, player);      // 60 ticks would carry it 240 px, past the zombie

        assertTrue(shot.isRemoved());
        assertEquals(300, zombie.getHealth());
    }

    @Test
    void playerShotHitsMobsButNeverThePlayer() {
        Zombie zombie = new Zombie(8, 5);
        level.addEntity(zombie);

        Drawable shot = fire(80, 0, player);   // starts on the player

        assertTrue(shot.isRemoved());
        assertEquals(100, player.getHealth());
        assertEquals(290, zombie.getHealth());
        // The 10 points the shot dealt are reported as pending damage, and draining returns them.
        assertEquals(10, DamageTracker.drainPendingDamage());
    }

    @Test
    void playerShotPassesAnOpenedChest() {
        TresureChest chest = new TresureChest(5, 5, TresureChest.Frame.BROWN, 1);
        // Health 0 marks the chest as opened, and the shot must fly through it at x = 160 to reach
        // the zombie.
        chest.setHealth(0);
        level.addEntity(chest);
        Zombie zombie = new Zombie(8, 5);
        level.addEntity(zombie);

        fire(80, 0, player);

        assertEquals(290, zombie.getHealth());
    }

    @Test
    void mobShotPassesMobsAndHitsThePlayerNamingTheShooter() {
        // The shooter stands off the map and is never added to the level; it only owns the shot
        // and supplies its weapon.
        Zombie shooter = new Zombie(-1, 5);
        shooter.setEquippedWeapon(weapon());
        Zombie inTheWay = new Zombie(1, 5);
        level.addEntity(inTheWay);

        // Heading east from x = 0, the shot crosses the zombie at x = 32 before it reaches the
        // player at x = 80.
        fire(0, 0, shooter);

        assertEquals(300, inTheWay.getHealth());
        assertEquals(91, player.getHealth());     // defense 1 takes a tenth
        assertEquals("Zombie", DamageTracker.getLastAttacker());
    }

    @Test
    void hitAppliesTheWeaponsOnHitEffects() {
        Weapon w = weapon();
        w.setOnHitPoison(60, 3);
        w.setOnHitFreeze(20);
        w.setOnHitBurn(90, 2);
        w.setOnHitSlow(40, 0.5);
        w.setOnHitKnockback(10, 2.0);
        player.setEquippedWeapon(w);
        List<String> applied = new ArrayList<>();
        // The subclass records each effect call as text instead of applying it, and s == player
        // checks that the effect's source is the shot's owner.
        level.addEntity(new Zombie(8, 5) {
            @Override public void applyPoison(int t, int d, Object s) { applied.add("poison " + t + " " + d + " " + (s == player)); }
            @Override public void applyFreeze(int t) { applied.add("freeze " + t); }
            @Override public void applyBurn(int t, int d, Object s) { applied.add("burn " + t + " " + d + " " + (s == player)); }
            @Override public void applySlow(int t, double f) { applied.add("slow " + t + " " + f); }
            @Override public void applyKnockback(int t, double dx, double dy, double sp) { applied.add("knock " + t + " " + dx + " " + dy + " " + sp); }
        });

        fire(80, 0, player);

        // The list is compared in order; the knockback direction (1.0, 0.0) is the unit vector of
        // angle 0, pointing east.
        assertEquals(List.of("poison 60 3 true", "freeze 20", "burn 90 2 true", "slow 40 0.5",
                "knock 10 1.0 0.0 2.0"), applied);
    }
}
