/*
 * Launches a fan of homing bolts centred on the aim angle. Every bolt starts from the player's
 * current position rather than the px, py cast point, and all carry one damage value computed up
 * front.
 */
package com.dalravia.skill;

import com.dalravia.core.Sprite;
import com.dalravia.entity.projectile.HomingBolt;
import com.dalravia.entity.mob.Player;
import com.dalravia.level.Level;

public class HomingVolley extends SpecialAttack {

    private static final int VOLLEY_SIZE = 6;
    private static final double SPREAD_STEP = 0.2;
    private static final double BOLT_SPEED = 4;
    private static final double BOLT_RANGE = 400;
    private static final double HIT_MULTIPLIER = 3.5;

    public HomingVolley() {
        super("Homing Volley", 30, 300);
    }

    @Override
    public void cast(Player player, Level level, double px, double py, double angle) {
        int damage = computeHitDamage(player, HIT_MULTIPLIER, VOLLEY_SIZE);
        int particle = player.getEquippedWeapon().getParticleColor();
        for (int i = 0; i < VOLLEY_SIZE; i++) {
            // fan the bolts symmetrically around the aim angle
            double offset = (i - (VOLLEY_SIZE - 1) / 2.0) * SPREAD_STEP;
            HomingBolt bolt = new HomingBolt(player.getX(), player.getY(), angle + offset, player,
                    Sprite.homingBolt, BOLT_SPEED, BOLT_RANGE, particle, damage);
            level.addEntity(bolt);
        }
    }
}
