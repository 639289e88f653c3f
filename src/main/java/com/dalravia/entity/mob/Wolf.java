package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;

// Wolf — stalks the player, stops to crouch as a telegraph, then LUNGES in a locked-on
// direction. On impact the lunge applies a BLEED. When the player is adjacent it also
// deals a small NIP. The crouch telegraph gives a watching player time to sidestep the lunge.
public class Wolf extends Mob {

    private static final Sprite[] BACK  = { Sprite.wolfBack0, Sprite.wolfBack1, Sprite.wolfBack2 };
    private static final Sprite[] FRONT = { Sprite.wolfFront0, Sprite.wolfFront1, Sprite.wolfFront2 };
    private static final Sprite[] SIDE  = { Sprite.wolfSide0, Sprite.wolfSide1, Sprite.wolfSide2 };

    // Hunt tuning.
    private static final double CHASE_SPEED = 2.4;
    private static final int CHASE_RANGE = 240;
    private static final int LUNGE_TRIGGER_RANGE = 150; // begin CROUCH only inside this bubble

    // Lunge tuning — the lethal move.
    private static final int CROUCH_TICKS = 18;
    private static final int LUNGE_TICKS = 12;
    private static final double LUNGE_SPEED = 7.0;
    private static final int LUNGE_COOLDOWN = 130;
    private static final int LUNGE_DAMAGE = 10;

    // Bleed tuning.
    private static final int BLEED_TICKS = 240;
    private static final int BLEED_DAMAGE_PER_PULSE = 3;

    // Contact reach for damage (px past sprite-bounds intersection).
    private static final int ATTACK_REACH = 4;

    private enum State { HUNT, CROUCH, LUNGE }

    private State state = State.HUNT;
    private int stateTicks = 0;
    private int lungeCooldown = 0;
    private double lungeDirX;
    private double lungeDirY;

    // The wolf only nips when the player is essentially adjacent.
    private int nipCooldown = 0;
    private static final int NIP_DAMAGE = 4;
    private static final int NIP_COOLDOWN = 45;

    public Wolf(int tx, int ty) {
        super(100);
        // Shifting by 5 multiplies by 32.
        x = tx << 5;
        y = ty << 5;
        setSprite(Sprite.wolfFront0);
        equipFireMageWeapon();
    }

    @Override
    public void update() {
        super.update();

        switch (state) {
            case HUNT:   updateHunt();   break;
            case CROUCH: updateCrouch(); break;
            case LUNGE:  updateLunge();  break;
        }

        if (getHealth() <= 0) {
            awardGlory();
            maybeDropDeathChest();
            remove();
        }
    }

    // HUNT — chase from far out and nip when in contact. Once the lunge cooldown is over,
    // the wolf begins the CROUCH within LUNGE_TRIGGER_RANGE.
    private void updateHunt() {
        chaseOrWander(CHASE_RANGE, CHASE_SPEED);
        // The nip runs before the cooldown return, so the wolf keeps nipping while the lunge
        // recharges.
        nipIfClose();
        // This counts down only while hunting, so the lunge cooldown is measured in hunt ticks.
        if (lungeCooldown > 0) {
            lungeCooldown--;
            return;
        }
        if (level.isPlayerInRange(this, LUNGE_TRIGGER_RANGE)) {
            state = State.CROUCH;
            stateTicks = CROUCH_TICKS;
        }
    }

    // Small chip damage when the player is within 100 px and touching the wolf's sprite
    // bounds (plus ATTACK_REACH), at most once per NIP_COOLDOWN ticks.
    private void nipIfClose() {
        if (nipCooldown > 0) {
            // A tick spent on the decrement does no check, so nips are at least 46 hunt ticks
            // apart.
            nipCooldown--;
            return;
        }
        // This 100 px range check comes before the per-axis sprite-bounds test below.
        if (!level.isPlayerInRange(this, 100)) return;
        Player player = level.getPlayer(0);
        double reachX = (getSprite().getWidth() + player.getSprite().getWidth()) / 2.0 + ATTACK_REACH;
        double reachY = (getSprite().getHeight() + player.getSprite().getHeight()) / 2.0 + ATTACK_REACH;
        if (Math.abs(x - player.getX()) > reachX || Math.abs(y - player.getY()) > reachY) return;
        player.removeHealth(NIP_DAMAGE);
        nipCooldown = NIP_COOLDOWN;
    }

    // CROUCH — telegraph pose. Hold still, face the player, and lock the lunge direction at
    // the end of the windup.
    private void updateCrouch() {
        xa = 0;
        ya = 0;
        walking = false;
        Player player = level.getPlayer(0);
        double px = player.getX() - x;
        double py = player.getY() - y;
        faceToward(px, py);
        stateTicks--;
        if (stateTicks <= 0) {
            // If the player is exactly on the wolf, no direction can be locked. The lunge is
            // skipped but still pays the full cooldown.
            double dist = Math.sqrt(px * px + py * py);
            if (dist > 0) {
                lungeDirX = px / dist;
                lungeDirY = py / dist;
                state = State.LUNGE;
                stateTicks = LUNGE_TICKS;
            } else {
                state = State.HUNT;
                lungeCooldown = LUNGE_COOLDOWN;
            }
        }
    }

    // LUNGE — fast straight-line travel toward the locked-on direction. Hits hard and
    // applies a BLEED on contact. If the player sidesteps the lunge whiffs — that's the
    // counter to the telegraph.
    private void updateLunge() {
        // The wolf moves before the contact test, so the hit is judged at its new position. A full
        // lunge covers at most 12 × 7 = 84 px.
        move(lungeDirX * LUNGE_SPEED, lungeDirY * LUNGE_SPEED);
        walking = true;
        Player player = level.getPlayer(0);
        double reachX = (getSprite().getWidth() + player.getSprite().getWidth()) / 2.0 + ATTACK_REACH;
        double reachY = (getSprite().getHeight() + player.getSprite().getHeight()) / 2.0 + ATTACK_REACH;
        // This uses the same sprite-box overlap test as the nip, with 4 px of slack on each axis.
        if (Math.abs(x - player.getX()) <= reachX && Math.abs(y - player.getY()) <= reachY) {
            player.removeHealth(LUNGE_DAMAGE);
            player.applyBleed(BLEED_TICKS, BLEED_DAMAGE_PER_PULSE, this);
            state = State.HUNT;
            lungeCooldown = LUNGE_COOLDOWN;
            return;
        }
        // A hit returns early, so this countdown only ends lunges that missed.
        stateTicks--;
        if (stateTicks <= 0) {
            // Missed — go back to hunting.
            state = State.HUNT;
            lungeCooldown = LUNGE_COOLDOWN;
        }
    }

    @Override
    public void render(Screen screen) {
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
