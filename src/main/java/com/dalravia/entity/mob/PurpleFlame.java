/*
 * A flame enemy that fires rings of eight projectiles, turning each ring a little further than the
 * last. Its constructor tunes the fire-mage weapon for hard, long-range, fast shots. The frame
 * getters and updateShooting override hooks from AbstractFlame.
 */
package com.dalravia.entity.mob;

import com.dalravia.core.Sprite;
import com.dalravia.util.Direction;
import com.dalravia.item.base.Weapon;

public class PurpleFlame extends AbstractFlame {

    /** How much the ring rotates between successive bursts (radians). */
    private static final double RING_ROTATION_STEP = 0.35;

    private double ringRotation = 0;

    public PurpleFlame(int x, int y) {
        super(x, y);
        Weapon w = equipFireMageWeapon();
        w.setDamage(14);
        w.setProjectileRotating(false);
        w.setRange(450);
        w.setProjectileSprite(Sprite.purpleFlameProjectile);
        w.setSpeed(6);
    }

    @Override protected Sprite getFrame1() { return Sprite.purpleFlame1; }
    @Override protected Sprite getFrame2() { return Sprite.purpleFlame2; }
    @Override protected Sprite getFrame3() { return Sprite.purpleFlame3; }

    @Override
    protected void updateShooting() {
        // A full ring is fired only once fireRate has dropped to zero or below.
        if (this.fireRate <= 0) {
            shoot(x, y, Direction.EAST + ringRotation);
            shoot(x, y, Direction.SOUTH_EAST + ringRotation);
            shoot(x, y, Direction.SOUTH + ringRotation);
            shoot(x, y, Direction.SOUTH_WEST + ringRotation);
            shoot(x, y, Direction.WEST + ringRotation);
            shoot(x, y, Direction.NORTH_WEST + ringRotation);
            shoot(x, y, Direction.NORTH + ringRotation);
            shoot(x, y, Direction.NORTH_EAST + ringRotation);
            // Each ring is offset 0.35 radians more than the one before, so the third ring is
            // turned 0.70 radians from the first.
            ringRotation += RING_ROTATION_STEP;
            this.fireRate = 130;
        }
    }
}
