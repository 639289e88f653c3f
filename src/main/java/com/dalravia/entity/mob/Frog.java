package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.core.Texture;
import com.dalravia.entity.particle.Particle;

/**
 * Jungle frog: it sits, then hops toward the player in quick leaps. Between hops it can flick its
 * tongue at a player within reach, stinging them and yanking them toward itself.
 */
public class Frog extends Mob {

    private static final Sprite[] BACK  = Sprite.frames(32, 0, Texture.frog);
    private static final Sprite[] FRONT = Sprite.frames(32, 1, Texture.frog);
    private static final Sprite[] SIDE  = Sprite.frames(32, 2, Texture.frog);

    private static final int    HOP_RANGE  = 240;
    private static final int    SIT_TICKS  = 45;
    private static final int    HOP_TICKS  = 10;
    private static final double HOP_SPEED  = 3.5;   // a hop covers up to 35 px

    private static final int    TONGUE_RANGE    = 90;
    private static final int    TONGUE_DAMAGE   = 5;
    private static final int    TONGUE_COOLDOWN = 100;
    private static final int    PULL_TICKS      = 8;
    private static final double PULL_SPEED      = 3.0;
    private static final int    TONGUE_COLOR    = 0xFFE86A8A;

    private int sitTicks = SIT_TICKS;
    private int hopTicks = 0;
    private int tongueCooldown = 0;
    private double hopDirX;
    private double hopDirY;

    public Frog(int tx, int ty) {
        super(70);
        x = tx << 5;
        y = ty << 5;
        setSprite(FRONT[0]);
        equipFireMageWeapon();
    }

    @Override
    public void update() {
        super.update();
        if (tongueCooldown > 0) tongueCooldown--;
        if (hopTicks > 0) {
            hopTicks--;
            move(hopDirX * HOP_SPEED, hopDirY * HOP_SPEED);
            walking = true;
        } else {
            walking = false;
            tongueIfInReach();
            if (--sitTicks <= 0) startHop();
        }
        if (getHealth() <= 0) {
            onDeath();
        }
    }

    /** Leaps at the player when in range, otherwise in a random direction. */
    private void startHop() {
        sitTicks = SIT_TICKS;
        double dx, dy;
        if (level.isPlayerInRange(this, HOP_RANGE)) {
            Player player = level.getPlayer(0);
            dx = player.getX() - x;
            dy = player.getY() - y;
        } else {
            double angle = random.nextDouble() * Math.PI * 2;
            dx = Math.cos(angle);
            dy = Math.sin(angle);
        }
        double dist = Math.sqrt(dx * dx + dy * dy);
        if (dist <= 0) return;
        hopDirX = dx / dist;
        hopDirY = dy / dist;
        hopTicks = HOP_TICKS;
    }

    private void tongueIfInReach() {
        if (tongueCooldown > 0 || !level.isPlayerInRange(this, TONGUE_RANGE)) return;
        Player player = level.getPlayer(0);
        double dx = player.getX() - x;
        double dy = player.getY() - y;
        double dist = Math.max(1, Math.sqrt(dx * dx + dy * dy));
        faceToward(dx, dy);
        // The tongue drawn as a line of particles from mouth to player.
        for (int i = 1; i <= 6; i++) {
            level.addEntity(new Particle((int) (x + dx * i / 6), (int) (y + dy * i / 6), 12, TONGUE_COLOR));
        }
        player.removeHealth(TONGUE_DAMAGE);
        // Pulled back along the tongue, toward the frog.
        player.applyKnockback(PULL_TICKS, -dx / dist, -dy / dist, PULL_SPEED);
        tongueCooldown = TONGUE_COOLDOWN;
    }

    @Override
    public void render(Screen screen) {
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
