/*
 * Each tick the Skeleton picks a movement band from its straight-line distance to the player, then
 * fires an aimed projectile whenever its fireRate has run out and the player is detected. update
 * moves before shooting, so each shot starts from the position reached this tick. Its projectile
 * weapon is configured in the constructor, and its death check comes last.
 */
package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.item.base.Weapon;

/**
 * Ranged mob: keeps its distance from the player and shoots at them —
 * kite-and-shoot pattern.
 */
public class Skeleton extends Mob {

    // ── Sprites ───────────────────────────────────────────────────────────────
    private static final Sprite[] BACK  = { Sprite.skeletonBack0, Sprite.skeletonBack1, Sprite.skeletonBack2 };
    private static final Sprite[] FRONT = { Sprite.skeletonFront0, Sprite.skeletonFront1, Sprite.skeletonFront2 };
    private static final Sprite[] SIDE  = { Sprite.skeletonSide0, Sprite.skeletonSide1, Sprite.skeletonSide2 };

    // ── Movement tuning ───────────────────────────────────────────────────────
    private static final int    DETECT_RANGE     = 280;
    /**
     * Beyond 200 pixels it advances, below 130 it retreats, and from 130 to 200 inclusive it
     * stands still.
     */
    private static final int    PREFERRED_RANGE  = 200;
    private static final int    RETREAT_RANGE    = 130;
    private static final double MOVE_SPEED       = 1.8;

    // ── Shooting tuning ───────────────────────────────────────────────────────
    private static final int SHOOT_COOLDOWN = 70;

    // ── Construction ─────────────────────────────────────────────────────────

    public Skeleton(int x, int y) {
        super(120);
        this.x = x << 5;
        this.y = y << 5;
        setSprite(Sprite.skeletonFront0);
        Weapon weapon = equipFireMageWeapon();
        weapon.setDamage(8);
        // Projectile range equals DETECT_RANGE, so shots can reach any player that the detection
        // checks accept.
        weapon.setRange(DETECT_RANGE);
        weapon.setSpeed(4.5);
        weapon.setProjectileSprite(Sprite.skeletonProjectile);
        weapon.setProjectileRotating(false);
    }

    // ── Update ────────────────────────────────────────────────────────────────

    @Override
    public void update() {
        super.update();
        kite();
        shootIfInRange();
        if (getHealth() <= 0) {
            awardGlory();
            maybeDropDeathChest();
            remove();
        }
    }

    /**
     * Maintains a target distance from the player: advance if far,
     * retreat if too close, stand still inside the "sweet spot."
     */
    private void kite() {
        // Velocity is reset each tick, so it carries over only when a band below sets it.
        xa = 0;
        ya = 0;

        if (!level.isPlayerInRange(this, DETECT_RANGE)) {
            walking = false;
            return;
        }

        Player player = level.getPlayer(0);
        double dx = player.getX() - x;
        double dy = player.getY() - y;
        double dist = Math.sqrt(dx * dx + dy * dy);
        // When the player sits exactly on the Skeleton, there is no direction to normalise, so
        // movement and facing are skipped.
        if (dist <= 0) return;

        if (dist > PREFERRED_RANGE) {
            // Advance
            xa = dx / dist * MOVE_SPEED;
            ya = dy / dist * MOVE_SPEED;
        } else if (dist < RETREAT_RANGE) {
            // Back off
            xa = -dx / dist * MOVE_SPEED;
            ya = -dy / dist * MOVE_SPEED;
        }

        if (xa == 0 && ya == 0) {
            walking = false;
        } else {
            move(xa, ya);
            walking = true;
        }

        // dx and dy were measured before the move, so the Skeleton faces the player even while
        // backing away.
        faceToward(dx, dy);
    }

    private void shootIfInRange() {
        // The Skeleton waits while fireRate is positive, and a shot sets it to 70.
        if (fireRate > 0) return;
        if (!level.isPlayerInRange(this, DETECT_RANGE)) return;

        Player player = level.getPlayer(0);
        // atan2 gives the angle in radians from this mob to the player. A player directly below,
        // with dx = 0 and dy > 0, gives π/2.
        double angle = Math.atan2(player.getY() - y, player.getX() - x);
        shoot(x, y, angle);
        fireRate = SHOOT_COOLDOWN;
    }

    // ── Render ────────────────────────────────────────────────────────────────

    @Override
    public void render(Screen screen) {
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
