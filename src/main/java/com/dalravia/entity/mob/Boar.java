/*
 * Runs the boar as a four-state machine that update drives once per tick. ROAM ambles at random
 * until the charge cooldown has run out and the player is in sight. PAW turns toward the player
 * for PAW_TICKS, then fixes a unit charge direction. CHARGE moves along that line until it gores
 * the player, stops dead (DAZED) or runs out of ticks. stateTicks is the countdown for whichever
 * state is active, and every way out of a charge sets chargeCooldown.
 */
package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.core.Texture;
import com.dalravia.entity.particle.Particle;

/**
 * Jungle boar: roots about until it spots the player, paws the ground, then charges in a straight
 * line until it gores the player or runs into a wall, which leaves it dazed.
 */
public class Boar extends Mob {

    private static final Sprite[] BACK  = Sprite.frames(32, 0, Texture.boar);
    private static final Sprite[] FRONT = Sprite.frames(32, 1, Texture.boar);
    private static final Sprite[] SIDE  = Sprite.frames(32, 2, Texture.boar);

    private static final int    SPOT_RANGE     = 220;
    /**
     * The dust check sees stateTicks at 30, 24, 18, 12 and 6, so one paw throws five puffs.
     */
    private static final int    PAW_TICKS      = 30;
    private static final int    CHARGE_TICKS   = 60;
    /**
     * A charge that runs its full length covers 60 × 5 = 300 px, which carries it past SPOT_RANGE.
     */
    private static final double CHARGE_SPEED   = 5.0;
    /**
     * Counts down only in ROAM, so after a daze the boar waits 60 + 90 ticks before it paws again.
     */
    private static final int    CHARGE_COOLDOWN = 90;
    private static final int    DAZE_TICKS     = 60;

    private static final int    ATTACK_REACH    = 4;
    private static final int    GORE_DAMAGE     = 15;
    private static final int    KNOCKBACK_TICKS = 12;
    private static final double KNOCKBACK_SPEED = 4.5;
    private static final int    DUST_COLOR      = 0xFF8B7355;

    private enum State { ROAM, PAW, CHARGE, DAZED }

    private State state = State.ROAM;
    private int stateTicks = 0;
    private int chargeCooldown = 0;
    /**
     * A unit vector fixed when PAW ends, so the charge does not steer. It is reused as the
     * knockback direction.
     */
    private double chargeDirX;
    private double chargeDirY;

    public Boar(int tx, int ty) {
        super(150);
        x = tx << 5;
        y = ty << 5;
        setSprite(FRONT[0]);
        equipFireMageWeapon();
    }

    @Override
    public void update() {
        super.update();
        switch (state) {
            case ROAM -> updateRoam();
            case PAW -> updatePaw();
            case CHARGE -> updateCharge();
            case DAZED -> {
                walking = false;
                if (--stateTicks <= 0) state = State.ROAM;
            }
        }
        if (getHealth() <= 0) {
            onDeath();
        }
    }

    private void updateRoam() {
        if (chargeCooldown > 0) chargeCooldown--;
        if (chargeCooldown <= 0 && level.isPlayerInRange(this, SPOT_RANGE)) {
            state = State.PAW;
            stateTicks = PAW_TICKS;
            walking = false;
            return;
        }
        // It only ambles about at random; the charge is its one way to close in.
        xa = 0;
        ya = 0;
        moveRandom(80, 8);
        walking = xa != 0 || ya != 0;
        if (walking) move(xa, ya);
    }

    /** Telegraph: stands facing the player, kicking up dust, then locks the charge line. */
    private void updatePaw() {
        walking = false;
        Player player = level.getPlayer(0);
        double dx = player.getX() - x;
        double dy = player.getY() - y;
        faceToward(dx, dy);
        if (stateTicks % 6 == 0) level.addEntity(new Particle((int) x, (int) y + 12, 16, DUST_COLOR));
        if (--stateTicks > 0) return;
        double dist = Math.sqrt(dx * dx + dy * dy);
        // If the player is exactly on the boar there is no direction to divide by, so it abandons
        // the charge and cools down.
        if (dist <= 0) {
            state = State.ROAM;
            chargeCooldown = CHARGE_COOLDOWN;
            return;
        }
        chargeDirX = dx / dist;
        chargeDirY = dy / dist;
        state = State.CHARGE;
        stateTicks = CHARGE_TICKS;
    }

    private void updateCharge() {
        // Saved so a move that changes neither coordinate can be spotted below.
        double oldX = x, oldY = y;
        move(chargeDirX * CHARGE_SPEED, chargeDirY * CHARGE_SPEED);
        walking = true;
        Player player = level.getPlayer(0);
        double reachX = (getSprite().getWidth() + player.getSprite().getWidth()) / 2.0 + ATTACK_REACH;
        double reachY = (getSprite().getHeight() + player.getSprite().getHeight()) / 2.0 + ATTACK_REACH;
        // With two 32-px-wide sprites, reachX is (32 + 32) / 2 + 4 = 36 px between centres.
        if (Math.abs(x - player.getX()) <= reachX && Math.abs(y - player.getY()) <= reachY) {
            player.removeHealth(GORE_DAMAGE);
            player.applyKnockback(KNOCKBACK_TICKS, chargeDirX, chargeDirY, KNOCKBACK_SPEED);
            state = State.ROAM;
            chargeCooldown = CHARGE_COOLDOWN;
            return;
        }
        // Not moving at all means a wall stopped it (or it is stunned): it stands dazed.
        if (x == oldX && y == oldY) {
            state = State.DAZED;
            stateTicks = DAZE_TICKS;
            chargeCooldown = CHARGE_COOLDOWN;
            return;
        }
        // Reached only while still moving and not touching the player: the charge simply ends.
        if (--stateTicks <= 0) {
            state = State.ROAM;
            chargeCooldown = CHARGE_COOLDOWN;
        }
    }

    @Override
    public void render(Screen screen) {
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
