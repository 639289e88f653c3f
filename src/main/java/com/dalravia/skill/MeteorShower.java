/*
 * Drops a handful of meteors scattered around the cast point, each with the same damage, size,
 * lifetime and bounce count. One static Random is shared by every cast.
 */
package com.dalravia.skill;

import com.dalravia.core.Sprite;
import com.dalravia.entity.projectile.Meteor;
import com.dalravia.entity.mob.Player;
import com.dalravia.level.Level;

import java.util.Random;

public class MeteorShower extends SpecialAttack {

    private static final int METEOR_COUNT = 5;
    private static final int SPREAD_RADIUS = 40;
    private static final double HIT_MULTIPLIER = 4.0;

    private static final int METEOR_SIZE     = 48;
    private static final int METEOR_LIFETIME = 180;
    private static final int METEOR_BOUNCES  = 2;

    private static final Random random = new Random();

    public MeteorShower() {
        super("Meteor Shower", 40, 420);
    }

    @Override
    public void cast(Player player, Level level, double px, double py, double angle) {
        int damage = computeHitDamage(player, HIT_MULTIPLIER, METEOR_COUNT);

        for (int i = 0; i < METEOR_COUNT; i++) {
            // Random spread around the cast point
            double dx = (random.nextDouble() * 2 - 1) * SPREAD_RADIUS;
            double dy = (random.nextDouble() * 2 - 1) * SPREAD_RADIUS;
            double metX = px + dx;
            double metY = py + dy;

            // The fifth argument rises by 0.7 per meteor, giving 3.0, 3.7, 4.4, 5.1 and 5.8 for
            // the five meteors.
            Meteor meteor = new Meteor(metX, metY, player, Sprite.meteor,
                    3.0 + i * 0.7,
                    0xFFFF7A49,
                    damage,
                    METEOR_SIZE,
                    METEOR_LIFETIME,
                    METEOR_BOUNCES);
            level.addEntity(meteor);
        }
    }
}
