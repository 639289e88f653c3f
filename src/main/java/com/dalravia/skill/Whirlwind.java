/*
 * Surrounds the player with three rings of orbiting blades, then adds two explosions at the player
 * and shakes the screen. Each orbiter starts at the player's position, takes its ring's radius and
 * range, and is set to orbit with the same pulse settings before it is added.
 */
package com.dalravia.skill;

import com.dalravia.GameCanvas;
import com.dalravia.core.Sprite;
import com.dalravia.entity.projectile.Orbiter;
import com.dalravia.entity.effect.Explosion;
import com.dalravia.entity.mob.Player;
import com.dalravia.level.Level;

public class Whirlwind extends SpecialAttack {

    private static final int RAYS_PER_RING = 12;
    /**
     * Indexed together with RING_RANGES by ring number, and the loop is bounded by this array's
     * length, so RING_RANGES needs at least as many entries.
     */
    private static final double[] RING_RADII = { 5.5, 4.0, 2.8 };
    private static final double[] RING_RANGES = { 150, 120, 95 };
    private static final double RING_MULTIPLIER = 4.0;
    private static final int PULSE_COUNT = 10;
    private static final double PULSE_INTERVAL = 3.5;

    public Whirlwind() {
        super("Whirlwind", 40, 360);
    }

    @Override
    public void cast(Player player, Level level, double px, double py, double angle) {
        // One damage value, computed once, given to every orbiter in every ring.
        int damage = computeHitDamage(player, RING_MULTIPLIER, RING_RADII.length);
        int particle = player.getEquippedWeapon().getParticleColor();
        for (int ring = 0; ring < RING_RADII.length; ring++) {
            // Stagger each ring's starting angle so they interleave
            double ringAngle = ring * (2 * Math.PI / (RAYS_PER_RING * RING_RADII.length));
            for (int i = 0; i < RAYS_PER_RING; i++) {
                double a = i * (2 * Math.PI / RAYS_PER_RING);
                Orbiter orb = new Orbiter(player.getX(), player.getY(), ringAngle + a, player,
                        Sprite.blade, RING_RADII[ring], RING_RANGES[ring], particle, damage);
                orb.setOrbiting(true);
                orb.setPulse(PULSE_COUNT, PULSE_INTERVAL);
                level.addEntity(orb);
            }
        }
        level.addEntity(new Explosion((int) player.getX(), (int) player.getY(), 30, 28, level, particle));
        level.addEntity(new Explosion((int) player.getX(), (int) player.getY(), 60, 18, level, particle));
        GameCanvas.addShake(8, 26);
    }
}
