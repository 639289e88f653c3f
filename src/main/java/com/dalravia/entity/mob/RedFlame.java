/*
 * A flame enemy that fires a three-shot spread aimed at the first player, with the aim swinging
 * from side to side over time. Its weapon is weak, short-ranged and slow, and its projectiles
 * rotate.
 */
package com.dalravia.entity.mob;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Weapon;

public class RedFlame extends AbstractFlame {

    /** Oscillation amplitude and step for the aimed sweep (radians). */
    private static final double SWEEP_AMPLITUDE = 0.5;
    private static final double SWEEP_STEP      = 0.05;

    private double sweepAngle = 0;

    public RedFlame(int x, int y) {
        super(x, y);
        Weapon w = equipFireMageWeapon();
        w.setDamage(3);
        w.setProjectileRotating(true);
        w.setRange(180);
        w.setProjectileSprite(Sprite.redFlameProjectile);
        w.setSpeed(1.5);
    }

    @Override protected Sprite getFrame1() { return Sprite.redFlame1; }
    @Override protected Sprite getFrame2() { return Sprite.redFlame2; }
    @Override protected Sprite getFrame3() { return Sprite.redFlame3; }

    @Override
    protected void updateShooting() {
        if (this.fireRate <= 0) {
            // The aim points at player 0 plus a sine offset. At sweepAngle 0 the offset is zero,
            // and it peaks at 0.5 radians when sweepAngle nears 1.57, after about 31 bursts of
            // 0.05.
            double ang = Math.atan2(level.getPlayer(0).getY() - y, level.getPlayer(0).getX() - x)
                    + Math.sin(sweepAngle) * SWEEP_AMPLITUDE;
            sweepAngle += SWEEP_STEP;
            shoot(x, y, ang);
            // The two side shots sit 0.15 radians either side of the swept aim.
            shoot(x, y, ang + 0.15);
            shoot(x, y, ang - 0.15);
            this.fireRate = 20;
        }
    }
}
