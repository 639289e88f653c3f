package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.core.Texture;

/**
 * Beach scuttler: fast sideways, slow up and down, so it gets level with the player sideways first
 * and then creeps in to pinch. When hit it pulls into its shell for a while, standing still and armoured.
 */
public class Crab extends Mob {

    private static final Sprite[] BACK  = Sprite.frames(32, 0, Texture.crab);
    private static final Sprite[] FRONT = Sprite.frames(32, 1, Texture.crab);
    private static final Sprite[] SIDE  = Sprite.frames(32, 2, Texture.crab);

    private static final int    CHASE_RANGE    = 200;
    private static final double SCUTTLE_SPEED  = 2.4;   // along x
    private static final double CRAWL_SPEED    = 0.6;   // along y

    private static final int ATTACK_REACH   = 4;
    private static final int PINCH_DAMAGE   = 7;
    private static final int PINCH_COOLDOWN = 45;

    private static final int SHELL_TICKS    = 70;
    private static final int SHELL_COOLDOWN = 150;
    /** 7 tenths of every hit are shrugged off while in the shell. */
    private static final int SHELL_DEFENSE  = 7;

    private int pinchCooldown = 0;
    private int shellTicks = 0;
    private int shellCooldown = 0;
    private int lastHealth;

    public Crab(int tx, int ty) {
        super(90);
        x = tx << 5;
        y = ty << 5;
        lastHealth = getHealth();
        setSprite(SIDE[0]);
        equipFireMageWeapon();
    }

    @Override
    public void update() {
        super.update();
        if (shellCooldown > 0) shellCooldown--;
        // Any drop since the last tick sends it into the shell, unless it came out only recently.
        if (getHealth() < lastHealth && shellTicks == 0 && shellCooldown == 0 && getHealth() > 0) {
            shellTicks = SHELL_TICKS;
            defense = SHELL_DEFENSE;
        }
        lastHealth = getHealth();

        if (shellTicks > 0) {
            walking = false;
            if (--shellTicks == 0) {
                defense = 0;
                shellCooldown = SHELL_COOLDOWN;
            }
        } else {
            scuttle();
            pinchIfClose();
        }
        if (getHealth() <= 0) {
            onDeath();
        }
    }

    private void scuttle() {
        xa = 0;
        ya = 0;
        if (level.isPlayerInRange(this, CHASE_RANGE)) {
            Player player = level.getPlayer(0);
            double dx = player.getX() - x;
            double dy = player.getY() - y;
            // Each axis at its own speed, clamped so it stops on the player's line rather than
            // jittering across it.
            xa = Math.signum(dx) * Math.min(SCUTTLE_SPEED, Math.abs(dx));
            ya = Math.signum(dy) * Math.min(CRAWL_SPEED, Math.abs(dy));
        } else if (counter % 100 == 0) {
            xa = random.nextInt(3) - 1;
        }
        walking = xa != 0 || ya != 0;
        if (walking) move(xa, ya);
    }

    private void pinchIfClose() {
        if (pinchCooldown > 0) { pinchCooldown--; return; }
        if (!level.isPlayerInRange(this, 100)) return;
        Player player = level.getPlayer(0);
        double reachX = (getSprite().getWidth() + player.getSprite().getWidth()) / 2.0 + ATTACK_REACH;
        double reachY = (getSprite().getHeight() + player.getSprite().getHeight()) / 2.0 + ATTACK_REACH;
        if (Math.abs(x - player.getX()) > reachX || Math.abs(y - player.getY()) > reachY) return;
        player.removeHealth(PINCH_DAMAGE);
        pinchCooldown = PINCH_COOLDOWN;
    }

    @Override
    public void render(Screen screen) {
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
