package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;

/**
 * Slow melee mob whose bite slows the player. It lunges with a burst of speed when the player is
 * just out of reach.
 */
public class Zombie extends Mob {

    private static final int ATTACK_REACH = 4;        // px slop after bbox separation
    private static final int ATTACK_DAMAGE = 5;
    private static final int ATTACK_COOLDOWN = 40;    // ticks
    /** Bite chills the player — at {@link #BITE_SLOW_FACTOR} speed for {@link #BITE_SLOW_TICKS}. */
    private static final int BITE_SLOW_TICKS = 45;
    private static final double BITE_SLOW_FACTOR = 0.5;
    /** Within this radius the zombie can lunge at the player for a burst of speed. */
    private static final int LUNGE_TRIGGER_RADIUS = 90;
    private static final int LUNGE_DURATION_TICKS = 20;
    private static final double LUNGE_SPEED = 3.0;
    private static final int LUNGE_COOLDOWN_TICKS = 90;

    private int attackCooldown = 0;
    private int lungeTicksLeft = 0;
    private int lungeCooldown = 0;

    private static final Sprite[] BACK = {
            Sprite.ZOMBIE_BACK_1, Sprite.ZOMBIE_BACK_2, Sprite.ZOMBIE_BACK_3
    };
    private static final Sprite[] FRONT = {
            Sprite.ZOMBIE_FRONT_1, Sprite.ZOMBIE_FRONT_2, Sprite.ZOMBIE_FRONT_3
    };
    private static final Sprite[] SIDE = {
            Sprite.ZOMBIE_SIDE_1, Sprite.ZOMBIE_SIDE_2, Sprite.ZOMBIE_SIDE_3
    };

    public Zombie(int tx, int ty) {
        super(300);
        // Tile to pixel position, at 32 px per tile.
        x = tx << 5;
        y = ty << 5;
        setSprite(Sprite.ZOMBIE_FRONT_1);
        equipFireMageWeapon();
    }

    @Override
    public void update() {
        super.update();
        // Runs before chaseOrWander so a lunge started this frame already moves at LUNGE_SPEED.
        updateLunge();
        // Slow walk normally; a lunge gives a short burst of speed.
        chaseOrWander(150, lungeTicksLeft > 0 ? LUNGE_SPEED : 0.5);
        attackPlayerIfClose();
        if (getHealth() <= 0) {
            awardGlory();
            maybeDropDeathChest();
            remove();
        }
    }

    /** Tick down lunge / lunge-cooldown timers, and trigger a new lunge when the
     *  player is just out of melee reach but still within LUNGE_TRIGGER_RADIUS. */
    private void updateLunge() {
        // The cooldown starts only when a lunge ends. A lunge is 20 frames at 3.0, up to 60 px,
        // followed by 90 frames before another can trigger.
        if (lungeTicksLeft > 0) {
            lungeTicksLeft--;
            if (lungeTicksLeft == 0) lungeCooldown = LUNGE_COOLDOWN_TICKS;
            return;
        }
        if (lungeCooldown > 0) {
            lungeCooldown--;
            return;
        }
        if (isPlayerJustOutOfReach()) {
            lungeTicksLeft = LUNGE_DURATION_TICKS;
        }
    }

    /** True when the player is within the lunge trigger radius but outside actual melee reach. */
    private boolean isPlayerJustOutOfReach() {
        if (!level.isPlayerInRange(this, LUNGE_TRIGGER_RADIUS)) return false;
        Player p = level.getPlayer(0);
        // No lunge when a bite can already land.
        if (isWithinMeleeReach(p)) return false;
        double dx = x - p.getX(), dy = y - p.getY();
        // Comparing squares avoids a square root.
        return dx * dx + dy * dy <= LUNGE_TRIGGER_RADIUS * LUNGE_TRIGGER_RADIUS;
    }

    private boolean isWithinMeleeReach(Player p) {
        double reachX = (getSprite().getWidth() + p.getSprite().getWidth()) / 2.0 + ATTACK_REACH;
        double reachY = (getSprite().getHeight() + p.getSprite().getHeight()) / 2.0 + ATTACK_REACH;
        return Math.abs(x - p.getX()) <= reachX && Math.abs(y - p.getY()) <= reachY;
    }

    private void attackPlayerIfClose() {
        // The counting frame returns, so bites land at most once every 41 frames.
        if (attackCooldown > 0) { attackCooldown--; return; }
        if (!level.isPlayerInRange(this, 100)) return;
        Player p = level.getPlayer(0);
        if (!isWithinMeleeReach(p)) return;
        p.removeHealth(ATTACK_DAMAGE);
        // Every bite both damages and slows, at half speed for 45 ticks.
        p.applySlow(BITE_SLOW_TICKS, BITE_SLOW_FACTOR);
        attackCooldown = ATTACK_COOLDOWN;
    }

    @Override
    public void render(Screen screen) {
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
