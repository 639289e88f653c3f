/*
 * A melee mob that chases or wanders at 2.5 pixels per tick and stings the player when their
 * sprite boxes overlap within reach. Each sting deals direct damage and applies poison. update
 * runs the parent tick, the chase, the sting and then the death check, so the sting can still land
 * on the tick the Scorpion reaches zero health.
 */
package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;

public class Scorpion extends Mob {

    // ── Sprites ───────────────────────────────────────────────────────────────
    private static final Sprite[] BACK  = { Sprite.scorpionBack0, Sprite.scorpionBack1, Sprite.scorpionBack2 };
    private static final Sprite[] FRONT = { Sprite.scorpionFront0, Sprite.scorpionFront1, Sprite.scorpionFront2 };
    private static final Sprite[] SIDE  = { Sprite.scorpionSide0, Sprite.scorpionSide1, Sprite.scorpionSide2 };

    // ── Chase tuning ──────────────────────────────────────────────────────────
    private static final double CHASE_SPEED = 2.5;
    private static final int    CHASE_RANGE = 200;   // pixels

    // ── Melee attack ──────────────────────────────────────────────────────────
    private static final int ATTACK_REACH   = 4;
    private static final int STING_DAMAGE   = 6;
    private static final int STING_COOLDOWN = 90;    // ticks
    private static final int POISON_TICKS   = 360;
    private static final int POISON_DAMAGE_PER_PULSE = 6;

    /**
     * Ticks left before the next sting. It is set to 90 by a sting and counts down only in
     * attackPlayerIfClose, so stings land at most every 91 ticks.
     */
    private int attackCooldown = 0;

    // ── Construction ─────────────────────────────────────────────────────────

    public Scorpion(int x, int y) {
        super(70);
        // Tile coordinates are shifted to pixels, where 1 tile is 32 pixels.
        this.x = x << 5;
        this.y = y << 5;
        setSprite(Sprite.scorpionFront0);
        equipFireMageWeapon();
    }

    // ── Update ────────────────────────────────────────────────────────────────

    @Override
    public void update() {
        super.update();

        chaseOrWander(CHASE_RANGE, CHASE_SPEED);

        attackPlayerIfClose();

        if (getHealth() <= 0) {
            awardGlory();
            maybeDropDeathChest();
            remove();
        }
    }

    private void attackPlayerIfClose() {
        if (attackCooldown > 0) {
            attackCooldown--;
            return;
        }
        // The 100-pixel range check must pass before the per-axis box test below decides whether
        // the sting lands.
        if (!level.isPlayerInRange(this, 100)) return;

        Player player = level.getPlayer(0);
        double reachX = (this.getSprite().getWidth() + player.getSprite().getWidth()) / 2.0 + ATTACK_REACH;
        double reachY = (this.getSprite().getHeight() + player.getSprite().getHeight()) / 2.0 + ATTACK_REACH;

        if (Math.abs(x - player.getX()) > reachX) return;
        if (Math.abs(y - player.getY()) > reachY) return;

        player.removeHealth(STING_DAMAGE);
        // Poison lasts 360 ticks at 6 per pulse, on top of the 6 direct damage.
        player.applyPoison(POISON_TICKS, POISON_DAMAGE_PER_PULSE, this);
        attackCooldown = STING_COOLDOWN;
    }

    // ── Render ────────────────────────────────────────────────────────────────

    @Override
    public void render(Screen screen) {
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
