package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.core.Texture;
import com.dalravia.entity.FireZone;

/**
 * Volcano caster that holds its ground once in range: it fires bolts at the player and, every few
 * seconds, rings the player's position with burning FireZones.
 */
public class FireMage extends Mob {

    // No sheet of its own: it wears the frost mage's frames.
    private static final Sprite[] BACK  = Sprite.frames(32, 0, Texture.frostMage);
    private static final Sprite[] FRONT = Sprite.frames(32, 1, Texture.frostMage);
    private static final Sprite[] SIDE  = Sprite.frames(32, 2, Texture.frostMage);

    private static final int    CHASE_RANGE = 300;
    private static final double CHASE_SPEED = 1.2;
    /** Inside this distance it stops walking and casts. */
    private static final int    CAST_RANGE  = 220;

    private static final int BOLT_COOLDOWN = 60;

    private static final int    RING_COOLDOWN = 240;
    private static final int    RING_ZONES    = 6;
    /** Ring radius in px; a zone burns within 16 px, so the player has to step through the fire. */
    private static final double RING_RADIUS   = 40;

    private int ringCooldown = RING_COOLDOWN / 4;

    public FireMage(int tx, int ty) {
        super(110);
        x = tx << 5;
        y = ty << 5;
        setSprite(FRONT[0]);
        equipFireMageWeapon().setDamage(7);
    }

    @Override
    public void update() {
        super.update();
        if (ringCooldown > 0) ringCooldown--;
        if (level.isPlayerInRange(this, CAST_RANGE)) {
            walking = false;
            Player player = level.getPlayer(0);
            faceToward(player.getX() - x, player.getY() - y);
            cast(player);
        } else {
            chaseOrWander(CHASE_RANGE, CHASE_SPEED);
        }
        if (getHealth() <= 0) {
            onDeath();
        }
    }

    private void cast(Player player) {
        if (ringCooldown <= 0) {
            for (int i = 0; i < RING_ZONES; i++) {
                double angle = 2 * Math.PI * i / RING_ZONES;
                int px = (int) (player.getX() + Math.cos(angle) * RING_RADIUS);
                int py = (int) (player.getY() + Math.sin(angle) * RING_RADIUS);
                level.addEntity(new FireZone(px, py, this));
            }
            ringCooldown = RING_COOLDOWN;
        } else if (fireRate <= 0) {
            shoot(x, y, Math.atan2(player.getY() - y, player.getX() - x));
            fireRate = BOLT_COOLDOWN;
        }
    }

    @Override
    public void render(Screen screen) {
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
