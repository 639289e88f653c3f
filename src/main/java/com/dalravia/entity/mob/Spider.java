package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;

/**
 * Fast melee mob: it zigzags toward the player, circles at close range, and roots the player on a
 * bite.
 */
public class Spider extends Mob {

    // ── Sprites ───────────────────────────────────────────────────────────────
    private static final Sprite[] BACK  = { Sprite.spiderBack0, Sprite.spiderBack1, Sprite.spiderBack2 };
    private static final Sprite[] FRONT = { Sprite.spiderFront0, Sprite.spiderFront1, Sprite.spiderFront2 };
    private static final Sprite[] SIDE  = { Sprite.spiderSide0, Sprite.spiderSide1, Sprite.spiderSide2 };

    // ── Chase / weave tuning ──────────────────────────────────────────────────
    private static final double CHASE_SPEED       = 3.5;
    private static final int    CHASE_RANGE       = 220;   // pixels
    private static final double WEAVE_STRENGTH    = 0.6;   // how hard the side-step is mixed in
    private static final int    WEAVE_SWITCH_TICKS = 10;   // direction of weave flips this often

    // ── Melee attack ──────────────────────────────────────────────────────────
    private static final int ATTACK_REACH  = 4;
    private static final int BITE_DAMAGE   = 4;
    private static final int BITE_COOLDOWN = 50;
    private static final int ROOT_TICKS    = 40;     // ticks of full slow on bite

    // Within this distance the spider circles the player instead of approaching.
    private static final int HOLD_RANGE = 36;
    private static final double HOLD_WEAVE_SPEED = 0.5;

    private int attackCooldown = 0;

    // ── Construction ─────────────────────────────────────────────────────────

    public Spider(int x, int y) {
        super(80);
        this.x = x << 5;
        this.y = y << 5;
        setSprite(Sprite.spiderFront0);
        equipFireMageWeapon();
    }

    // ── Update ────────────────────────────────────────────────────────────────

    @Override
    public void update() {
        super.update();

        weaveTowardPlayer();
        attackPlayerIfClose();

        if (getHealth() <= 0) {
            awardGlory();
            maybeDropDeathChest();
            remove();
        }
    }

    /**
     * Approach the player along a zigzag path: move toward them while
     * adding a perpendicular side-step that flips direction every WEAVE_SWITCH_TICKS.
     * Once within HOLD_RANGE, switch to a slow side-circling.
     */
    private void weaveTowardPlayer() {
        xa = 0; ya = 0;

        if (!level.isPlayerInRange(this, CHASE_RANGE)) {
            // Player out of range — pick a random drift step every 90 ticks.
            if (counter % 90 == 0) {
                // Each axis gets -1, 0 or 1. The step lasts only this tick, since xa and ya are
                // reset at the top of every call.
                xa = random.nextInt(3) - 1;
                ya = random.nextInt(3) - 1;
            }
        } else {
            Player player = level.getPlayer(0);
            double dx = player.getX() - x;
            double dy = player.getY() - y;
            double dist = Math.sqrt(dx * dx + dy * dy);
            if (dist > 0) {
                // Unit vector toward player.
                double ax = dx / dist;
                double ay = dy / dist;
                // Flip perpendicular sign on a timer to produce a zigzag.
                double sign = (counter / WEAVE_SWITCH_TICKS) % 2 == 0 ? 1.0 : -1.0;

                if (dist <= HOLD_RANGE) {
                    // Close to player — circle around slowly.
                    xa = -ay * sign * HOLD_WEAVE_SPEED;
                    ya = ax * sign * HOLD_WEAVE_SPEED;
                } else {
                    // The mixed vector is not normalised. Its length is sqrt(1 + 0.6²) ≈ 1.17, so
                    // the step is about 4.1 rather than 3.5.
                    xa = (ax - ay * WEAVE_STRENGTH * sign) * CHASE_SPEED;
                    ya = (ay + ax * WEAVE_STRENGTH * sign) * CHASE_SPEED;
                }
            }
        }

        if (xa == 0 && ya == 0) {
            walking = false;
        } else {
            move(xa, ya);
            walking = true;
        }
    }

    private void attackPlayerIfClose() {
        // The countdown skips the attack on ticks it runs, so bites land at most once every 51
        // updates.
        if (attackCooldown > 0) {
            attackCooldown--;
            return;
        }
        if (!level.isPlayerInRange(this, 100)) return;

        Player player = level.getPlayer(0);
        double reachX = (this.getSprite().getWidth() + player.getSprite().getWidth()) / 2.0 + ATTACK_REACH;
        double reachY = (this.getSprite().getHeight() + player.getSprite().getHeight()) / 2.0 + ATTACK_REACH;

        if (Math.abs(x - player.getX()) > reachX) return;
        if (Math.abs(y - player.getY()) > reachY) return;

        player.removeHealth(BITE_DAMAGE);
        // A factor of 0.0 for ROOT_TICKS (40) ticks matches the "full slow" the constant
        // describes.
        player.applySlow(ROOT_TICKS, 0.0);
        attackCooldown = BITE_COOLDOWN;
    }

    // ── Render ────────────────────────────────────────────────────────────────

    @Override
    public void render(Screen screen) {
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
