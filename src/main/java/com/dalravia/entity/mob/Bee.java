package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.core.Texture;

/**
 * Swarm bee: buzzes in a loop around the spot it spawned on until it is roused, by the player
 * coming close or by a hit, and a roused bee rouses every bee near it. Roused bees chase and sting
 * with poison.
 */
public class Bee extends Mob {

    private static final Sprite[] BACK  = Sprite.frames(32, 0, Texture.bee);
    private static final Sprite[] FRONT = Sprite.frames(32, 1, Texture.bee);
    private static final Sprite[] SIDE  = Sprite.frames(32, 2, Texture.bee);

    private static final int    ROUSE_RANGE  = 110;
    /** Bees within this many px of a roused bee join in. Covers a spawn cluster (±3 tiles). */
    private static final int    ALARM_RADIUS = 128;
    private static final int    CHASE_RANGE  = 300;
    private static final double CHASE_SPEED  = 2.8;
    private static final int    HOVER_RADIUS = 12;
    private static final double HOVER_RATE   = 0.12;  // radians of loop per tick

    private static final int ATTACK_REACH   = 4;
    private static final int STING_DAMAGE   = 2;
    private static final int STING_COOLDOWN = 60;
    private static final int POISON_TICKS   = 135;
    private static final int POISON_DAMAGE_PER_PULSE = 2;

    private final double homeX;
    private final double homeY;
    private boolean roused = false;
    private int stingCooldown = 0;

    public Bee(int tx, int ty) {
        super(30);
        x = tx << 5;
        y = ty << 5;
        homeX = x;
        homeY = y;
        setSprite(FRONT[0]);
        equipFireMageWeapon();
    }

    @Override
    public void update() {
        super.update();
        if (!roused && (level.isPlayerInRange(this, ROUSE_RANGE) || getHealth() < getMaxHealth())) {
            rouseSwarm();
        }
        if (roused) {
            chaseOrWander(CHASE_RANGE, CHASE_SPEED);
            stingIfClose();
        } else {
            hover();
        }
        // Wings never stop.
        walking = true;
        if (getHealth() <= 0) {
            onDeath();
        }
    }

    private void rouseSwarm() {
        roused = true;
        for (Mob mob : level.getMobsInRange(x, y, ALARM_RADIUS)) {
            if (mob instanceof Bee bee) bee.roused = true;
        }
    }

    /** Loops around home; each step aims at the next point on the circle. */
    private void hover() {
        double phase = counter * HOVER_RATE;
        double tx = homeX + Math.cos(phase) * HOVER_RADIUS;
        double ty = homeY + Math.sin(phase) * HOVER_RADIUS;
        move(tx - x, ty - y);
    }

    private void stingIfClose() {
        if (stingCooldown > 0) { stingCooldown--; return; }
        if (!level.isPlayerInRange(this, 100)) return;
        Player player = level.getPlayer(0);
        double reachX = (getSprite().getWidth() + player.getSprite().getWidth()) / 2.0 + ATTACK_REACH;
        double reachY = (getSprite().getHeight() + player.getSprite().getHeight()) / 2.0 + ATTACK_REACH;
        if (Math.abs(x - player.getX()) > reachX || Math.abs(y - player.getY()) > reachY) return;
        player.removeHealth(STING_DAMAGE);
        player.applyPoison(POISON_TICKS, POISON_DAMAGE_PER_PULSE, this);
        stingCooldown = STING_COOLDOWN;
    }

    @Override
    public void render(Screen screen) {
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
