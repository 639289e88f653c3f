package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.core.Texture;
import com.dalravia.entity.FrostBlast;
import com.dalravia.entity.particle.Particle;

/**
 * Snow caster that backs away from a player who comes close and, from range, channels briefly
 * and then drops a FrostBlast where the player stands. It has no projectiles; the blast's fuse is
 * the player's chance to step out.
 */
public class FrostMage extends Mob {

    private static final Sprite[] BACK  = Sprite.frames(32, 0, Texture.frostMage);
    private static final Sprite[] FRONT = Sprite.frames(32, 1, Texture.frostMage);
    private static final Sprite[] SIDE  = Sprite.frames(32, 2, Texture.frostMage);

    private static final int    DETECT_RANGE  = 280;
    private static final int    RETREAT_RANGE = 110;
    private static final double RETREAT_SPEED = 1.4;

    private static final int CHANNEL_TICKS  = 20;
    private static final int CAST_COOLDOWN  = 130;
    private static final int CHANNEL_COLOR  = 0xFF8FE0FF;

    private int castCooldown = CAST_COOLDOWN / 2;
    private int channelTicks = 0;

    public FrostMage(int tx, int ty) {
        super(100);
        x = tx << 5;
        y = ty << 5;
        setSprite(FRONT[0]);
        equipFireMageWeapon();
    }

    @Override
    public void update() {
        super.update();
        walking = false;
        if (channelTicks > 0) {
            channel();
        } else if (level.isPlayerInRange(this, DETECT_RANGE)) {
            Player player = level.getPlayer(0);
            double dx = player.getX() - x;
            double dy = player.getY() - y;
            double dist = Math.sqrt(dx * dx + dy * dy);
            if (dist < RETREAT_RANGE && dist > 0) {
                move(-dx / dist * RETREAT_SPEED, -dy / dist * RETREAT_SPEED);
                walking = true;
            }
            faceToward(dx, dy);
            if (castCooldown > 0) castCooldown--;
            else channelTicks = CHANNEL_TICKS;
        }
        if (getHealth() <= 0) {
            onDeath();
        }
    }

    /** Holds still sparkling; on the last tick the blast lands on the player's current spot. */
    private void channel() {
        level.addEntity(new Particle((int) x, (int) y - 16, 14, CHANNEL_COLOR));
        if (--channelTicks > 0) return;
        Player player = level.getPlayer(0);
        level.addEntity(new FrostBlast((int) player.getX(), (int) player.getY()));
        castCooldown = CAST_COOLDOWN;
    }

    @Override
    public void render(Screen screen) {
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
