/*
 * Each tick either carries on a locked dart or chases, then makes at most one attack. It darts
 * when dartCooldown has run out and the player is within DART_TRIGGER_RANGE. Otherwise it throws a
 * fireball when fireRate has run out and the player is within SHOOT_RANGE. dartTicks, dartDirX/Y
 * and dartCooldown carry a dart across ticks. Both attacks go through throwFireball, so they share
 * the fireRate cooldown.
 */
package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.core.Texture;
import com.dalravia.item.base.Weapon;

/**
 * Volcano skirmisher: closes in to lob burning fireballs, and when the player gets too close it
 * darts away, flinging one more fireball back over its shoulder.
 */
public class Imp extends Mob {

    private static final Sprite[] BACK  = Sprite.frames(32, 0, Texture.imp);
    private static final Sprite[] FRONT = Sprite.frames(32, 1, Texture.imp);
    private static final Sprite[] SIDE  = Sprite.frames(32, 2, Texture.imp);

    private static final int    CHASE_RANGE    = 260;
    private static final double CHASE_SPEED    = 2.0;
    private static final int    SHOOT_RANGE    = 190;
    private static final int    SHOOT_COOLDOWN = 55;

    private static final int    DART_TRIGGER_RANGE = 60;
    private static final int    DART_TICKS    = 14;
    private static final double DART_SPEED    = 5.0;
    private static final int    DART_COOLDOWN = 120;

    private int dartTicks = 0;
    private int dartCooldown = 0;
    private double dartDirX;
    private double dartDirY;

    public Imp(int tx, int ty) {
        super(60);
        x = tx << 5;
        y = ty << 5;
        setSprite(FRONT[0]);
        // Shots read their stats from this weapon, so every fireball burns on hit. Its range is
        // 190 + 30 = 220 px, 30 px beyond the farthest throw distance.
        Weapon weapon = equipFireMageWeapon();
        weapon.setDamage(5);
        weapon.setRange(SHOOT_RANGE + 30);
        weapon.setSpeed(3.0);
        weapon.setOnHitBurn(60, 2);
    }

    @Override
    public void update() {
        super.update();
        // This counts down every tick, so 14 of the 120 cooldown ticks pass during the dart
        // itself.
        if (dartCooldown > 0) dartCooldown--;
        if (dartTicks > 0) {
            dartTicks--;
            // During a dart, chasing and attacks are skipped, and the direction stays fixed even
            // if the player moves.
            move(dartDirX * DART_SPEED, dartDirY * DART_SPEED);
            walking = true;
        } else {
            chaseOrWander(CHASE_RANGE, CHASE_SPEED);
            // The dart is checked first, and its parting fireball ignores fireRate.
            if (dartCooldown <= 0 && level.isPlayerInRange(this, DART_TRIGGER_RANGE)) {
                startDart();
            } else if (fireRate <= 0 && level.isPlayerInRange(this, SHOOT_RANGE)) {
                throwFireball();
            }
        }
        if (getHealth() <= 0) {
            onDeath();
        }
    }

    /** Locks a direction straight away from the player and throws a parting fireball. */
    private void startDart() {
        Player player = level.getPlayer(0);
        double dx = x - player.getX();
        double dy = y - player.getY();
        double dist = Math.sqrt(dx * dx + dy * dy);
        // An imp standing exactly on the player has no direction to flee. No dart starts and
        // neither cooldown is set, so it tries again next tick.
        if (dist <= 0) return;
        dartDirX = dx / dist;
        dartDirY = dy / dist;
        dartTicks = DART_TICKS;
        dartCooldown = DART_COOLDOWN;
        throwFireball();
    }

    private void throwFireball() {
        Player player = level.getPlayer(0);
        // The fireball is aimed at where the player is at the moment of the throw. Resetting
        // fireRate here means a dart's parting fireball also delays the next regular throw by
        // SHOOT_COOLDOWN.
        shoot(x, y, Math.atan2(player.getY() - y, player.getX() - x));
        fireRate = SHOOT_COOLDOWN;
    }

    @Override
    public void render(Screen screen) {
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
