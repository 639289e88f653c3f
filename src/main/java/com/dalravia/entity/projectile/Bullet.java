package com.dalravia.entity.projectile;

import com.dalravia.core.Sprite;
import com.dalravia.entity.mob.Player;

/**
 * A Bullet Bloom pellet: flies straight out of the cast point at pxPerSecond for lifeSeconds,
 * so at 70 px/s for 2.5 s the ring spreads to 175 px. The leader pellet also flashes the bloom
 * at the cast point, once for the whole ring.
 */
public class Bullet extends Drawable {

    private static final double TICKS_PER_SECOND = 60.0;
    private static final int BLOOM_PARTICLES = 12;

    private final boolean leader;

    public Bullet(double x, double y, double angle, double pxPerSecond, Player owner, Sprite sprite,
                  double lifeSeconds, int particleColor, int damage, boolean leader) {
        super(x, y, angle, owner, sprite, pxPerSecond / TICKS_PER_SECOND, pxPerSecond * lifeSeconds,
                particleColor, damage);
        this.leader = leader;
    }

    @Override
    public void update() {
        if (leader && age == 0) burst(BLOOM_PARTICLES);
        super.update();
    }
}
