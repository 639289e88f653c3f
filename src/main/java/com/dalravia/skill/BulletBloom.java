/*
 * Fires a full ring of bullets outward from the cast point. The hit damage is computed once and
 * shared by every pellet, and each bullet is added to the level as its own entity.
 */
package com.dalravia.skill;

import com.dalravia.core.Sprite;
import com.dalravia.entity.projectile.Bullet;
import com.dalravia.entity.mob.Player;
import com.dalravia.level.Level;

public class BulletBloom extends SpecialAttack {

    private static final int    PELLET_COUNT   = 12;
    private static final double BULLET_SPEED   = 70.0;
    private static final double BULLET_SPREAD  = 2.5;

    private static final double BASE_MULTIPLIER = 4.5;

    private static final int MAX_HITS = 6;

    private static final Sprite[] BULLET_SPRITES = {
        Sprite.bloomBullet1, Sprite.bloomBullet2, Sprite.bloomBullet3
    };

    public BulletBloom() {
        super("Bullet Bloom", 45, 360);
    }

    @Override
    public void cast(Player player, Level level, double px, double py, double angle) {
        int damage = computeHitDamage(player, BASE_MULTIPLIER, MAX_HITS);
        int particle = player.getEquippedWeapon().getParticleColor();

        for (int i = 0; i < PELLET_COUNT; i++) {
            // Pellets are spaced 2π/12 radians (30°) apart, so pellet 3 flies at π/2 and the ring
            // closes evenly.
            double a = i * (2 * Math.PI / PELLET_COUNT);
            // Sprites cycle in order by i % 3, and only pellet 0 passes true as the last argument.
            Bullet b = new Bullet(px, py, a, BULLET_SPEED, player,
                    BULLET_SPRITES[i % BULLET_SPRITES.length], BULLET_SPREAD, particle, damage, i == 0);
            level.addEntity(b);
        }
    }
}
