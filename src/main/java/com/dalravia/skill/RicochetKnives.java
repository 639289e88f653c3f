/*
 * Throws a fan of bouncing knives from the player's current position along the aim angle, and px
 * and py are not used. Damage is computed once, and every knife gets the same value and bounce
 * limit.
 */
package com.dalravia.skill;

import com.dalravia.core.Sprite;
import com.dalravia.entity.projectile.Knife;
import com.dalravia.entity.mob.Player;
import com.dalravia.level.Level;

public class RicochetKnives extends SpecialAttack {

    private static final int KNIFE_COUNT = 4;
    private static final double SPREAD_STEP = 0.20; // radians between knives
    private static final double KNIFE_SPEED = 5.0;
    private static final double KNIFE_RANGE = 250;
    private static final int KNIFE_BOUNCES = 4;
    private static final double HIT_MULTIPLIER = 3.0;

    public RicochetKnives() {
        super("Ricochet Knives", 25, 240);
    }

    @Override
    public void cast(Player player, Level level, double px, double py, double angle) {
        // The hit count passed to computeHitDamage is the bounce count, the same value each knife
        // receives as KNIFE_BOUNCES.
        int damage = computeHitDamage(player, HIT_MULTIPLIER, KNIFE_BOUNCES);
        int particle = player.getEquippedWeapon().getParticleColor();
        for (int i = 0; i < KNIFE_COUNT; i++) {
            // Four knives centre on index 1.5, giving offsets of -0.3, -0.1, 0.1 and 0.3 radians,
            // so no knife flies exactly along the aim.
            double offset = (i - (KNIFE_COUNT - 1) / 2.0) * SPREAD_STEP;
            level.addEntity(new Knife(player.getX(), player.getY(), angle + offset, player,
                    Sprite.blade, KNIFE_SPEED, KNIFE_RANGE, particle, damage, KNIFE_BOUNCES));
        }
    }
}
