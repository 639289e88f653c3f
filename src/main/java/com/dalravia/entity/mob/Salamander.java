/*
 * A melee mob that chases or wanders, leaves FireZone entities behind it while walking, and bites
 * the player inside a box-shaped reach. update runs the parent tick, movement, the trail, the bite
 * and then the death check, so a Salamander at zero health still acts that tick before awarding
 * glory and removing itself. attackCooldown is counted down only inside attackPlayerIfClose.
 */
package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.entity.FireZone;

public class Salamander extends Mob {

    // ── Sprites ───────────────────────────────────────────────────────────────
    private static final Sprite[] BACK  = { Sprite.salamanderBack0, Sprite.salamanderBack1, Sprite.salamanderBack2 };
    private static final Sprite[] FRONT = { Sprite.salamanderFront0, Sprite.salamanderFront1, Sprite.salamanderFront2 };
    private static final Sprite[] SIDE  = { Sprite.salamanderSide0, Sprite.salamanderSide1, Sprite.salamanderSide2 };

    // ── Chase tuning ──────────────────────────────────────────────────────────
    private static final double CHASE_SPEED  = 2.0;
    private static final int    CHASE_RANGE  = 200;   // pixels

    // ── Fire trail ────────────────────────────────────────────────────────────
    // How often (in ticks) to drop a fire zone while walking.
    // Lower = denser trail, higher = sparser gaps to slip through.
    private static final int EMBER_DROP_INTERVAL = 10;

    // ── Melee attack ──────────────────────────────────────────────────────────
    private static final int ATTACK_REACH           = 4;
    private static final int BITE_DAMAGE            = 8;
    private static final int BITE_COOLDOWN          = 60;   // ticks
    private static final int BITE_BURN_TICKS        = 120;
    private static final int BITE_BURN_DAMAGE_PER_PULSE = 2;

    /**
     * Ticks left before the next bite, where 0 means ready. After a bite it is set to 60 and drops
     * by one per update, so bites are 61 ticks apart: 60 ticks count it down to 0, then the next
     * tick bites.
     */
    private int attackCooldown = 0;

    // ── Construction ─────────────────────────────────────────────────────────

    public Salamander(int x, int y) {
        super(130);
        // The arguments are tile coordinates. Shifting left by 5 multiplies by 32 to get pixels,
        // so tile 3 becomes x = 96.
        this.x = x << 5;
        this.y = y << 5;
        setSprite(Sprite.salamanderFront0);
        equipFireMageWeapon();
    }

    // ── Update ────────────────────────────────────────────────────────────────

    @Override
    public void update() {
        super.update();

        chaseOrWander(CHASE_RANGE, CHASE_SPEED);

        // Drop a fire zone every EMBER_DROP_INTERVAL ticks while walking.
        if (walking && counter % EMBER_DROP_INTERVAL == 0) {
            // This check follows chaseOrWander, so walking reflects this tick's movement. The zone
            // is placed at the mob's current pixel position and owned by this Salamander.
            level.addEntity(new FireZone((int) x, (int) y, this));
        }

        attackPlayerIfClose();

        if (getHealth() <= 0) {
            awardGlory();
            maybeDropDeathChest();
            remove();
        }
    }

    /**
     * Melee bite: when adjacent to the player and off cooldown,
     * deal a chunk of damage and apply a long, weak burn.
     */
    private void attackPlayerIfClose() {
        if (attackCooldown > 0) {
            attackCooldown--;
            return;
        }
        if (!level.isPlayerInRange(this, 100)) return;

        Player player = level.getPlayer(0);
        // Reach is half the summed sprite sizes plus ATTACK_REACH, tested on each axis, so the
        // area is a box rather than a circle. Two 32-pixel sprites give (32 + 32) / 2 + 4 = 36
        // pixels.
        double reachX = (this.getSprite().getWidth() + player.getSprite().getWidth()) / 2.0 + ATTACK_REACH;
        double reachY = (this.getSprite().getHeight() + player.getSprite().getHeight()) / 2.0 + ATTACK_REACH;

        if (Math.abs(x - player.getX()) > reachX) return;
        if (Math.abs(y - player.getY()) > reachY) return;

        player.removeHealth(BITE_DAMAGE);
        player.applyBurn(BITE_BURN_TICKS, BITE_BURN_DAMAGE_PER_PULSE, this);
        attackCooldown = BITE_COOLDOWN;
    }

    // ── Render ────────────────────────────────────────────────────────────────

    @Override
    public void render(Screen screen) {
        // The facing frame is chosen before super.render draws, so the drawn sprite matches this
        // frame's direction.
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
