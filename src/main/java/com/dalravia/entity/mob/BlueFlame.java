package com.dalravia.entity.mob;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Weapon;

/**
 * Flame that turns a three-armed spiral while the player is near: short, frequent bursts whose
 * arms advance a fixed step each time.
 */
public class BlueFlame extends AbstractFlame {

    private static final int SPIRAL_RANGE = 300;
    private static final int ARMS = 3;
    /** Turn of the spiral between bursts (radians). */
    private static final double SPIRAL_STEP = 0.22;
    private static final int BURST_COOLDOWN = 9;

    private double spiralAngle = 0;

    public BlueFlame(int x, int y) {
        super(x, y);
        Weapon w = equipFireMageWeapon();
        w.setDamage(4);
        w.setProjectileRotating(true);
        w.setRange(240);
        w.setProjectileSprite(Sprite.blueFlameProjectile);
        w.setSpeed(2.2);
    }

    @Override protected Sprite getFrame1() { return Sprite.blueFlame1; }
    @Override protected Sprite getFrame2() { return Sprite.blueFlame2; }
    @Override protected Sprite getFrame3() { return Sprite.blueFlame3; }

    @Override
    protected void updateShooting() {
        if (this.fireRate > 0) return;
        // The spiral only turns while it fires, so it resumes where it stopped.
        if (!level.isPlayerInRange(this, SPIRAL_RANGE)) return;
        // Arms are evenly spaced, 120° apart, and all share the current spiral angle.
        for (int arm = 0; arm < ARMS; arm++) {
            shoot(x, y, spiralAngle + arm * 2 * Math.PI / ARMS);
        }
        spiralAngle += SPIRAL_STEP;
        this.fireRate = BURST_COOLDOWN;
    }
}
