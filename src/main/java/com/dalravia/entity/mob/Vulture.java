package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;

// Vulture — a circling stalker. It approaches the player, orbits them at a wobbling radius
// (reversing direction when hit), then hovers, dives at the player along a locked direction,
// and climbs away before circling again.
public class Vulture extends Mob {

    private static final Sprite[] BACK  = { Sprite.vultureBack0, Sprite.vultureBack1, Sprite.vultureBack2 };
    private static final Sprite[] FRONT = { Sprite.vultureFront0, Sprite.vultureFront1, Sprite.vultureFront2 };
    private static final Sprite[] SIDE  = { Sprite.vultureSide0, Sprite.vultureSide1, Sprite.vultureSide2 };

    private static final int ENGAGE_RANGE = 260;     // chase the player within this range
    private static final double APPROACH_SPEED = 2.6;
    private static final int CIRCLE_ENTER_RANGE = 150; // start circling when the player is this close
    private static final int DISENGAGE_RANGE = 360;  // player too far out → approach again
    private static final double CIRCLE_SPEED = 3.4;  // fast strafe while circling
    private static final int ORBIT_RADIUS = 100;     // preferred circling distance from the player
    // Per-tick adjustments toward the ring within a circling bout — see updateCircle.
    private static final int WOBBLE_AMPLITUDE = 14;
    private static final int WOBBLE_PERIOD_TICKS = 75; // ticks per full ±WOBBLE_AMPLITUDE cycle
    private static final double RADIAL_GAIN = 0.05;
    private static final double RADIAL_MAX = 1.6;
    private static final int DIRECTION_FLIP_COOLDOWN = 20;
    private static final int CIRCLE_MIN_TICKS = 90;
    private static final int CIRCLE_EXTRA_TICKS = 60;

    private static final int DIVE_TRIGGER_RANGE = 170;
    private static final int HOVER_TICKS = 22;
    private static final double DIVE_SPEED = 7.0;
    private static final int DIVE_TICKS = 16;
    private static final int DIVE_DAMAGE = 9;
    private static final int ATTACK_REACH = 4;
    private static final int CLIMB_TICKS = 45;
    private static final double CLIMB_SPEED = 2.8;

    // State. Every CIRCLE bout ends with a HOVER windup (telegraph + lock-on), then the
    // DIVE swoop, then a CLIMB away from the player, then back to CIRCLE.
    private enum State { APPROACH, CIRCLE, HOVER, DIVE, CLIMB }

    private State state = State.APPROACH;
    private int stateTicks = 0;
    private int circleTicks = 0;
    private int orbitDirection = 1; // +1 or -1, the orbit's turning direction
    private int flipCooldown = 0;   // ticks before another direction flip is allowed
    private int lastHealth;
    private double diveDirX;
    private double diveDirY;

    public Vulture(int tx, int ty) {
        super(75);
        x = tx << 5;
        y = ty << 5;
        setSprite(Sprite.vultureFront0);
        equipFireMageWeapon();
        // This is the baseline for spotting hits. updateCircle compares against it to decide when
        // to reverse the orbit.
        lastHealth = getHealth();
        orbitDirection = (random.nextBoolean()) ? 1 : -1;
    }

    @Override
    public void update() {
        super.update();
        switch (state) {
            case APPROACH: updateApproach(); break;
            case CIRCLE:   updateCircle();   break;
            case HOVER:    updateHover();    break;
            case DIVE:     updateDive();     break;
            case CLIMB:    updateClimb();    break;
        }
        // This is updated after the state step every tick, in every state. A drop is therefore
        // only seen if it happened since the previous tick, and hits taken while diving or
        // climbing never cause a later flip.
        lastHealth = getHealth();
        if (getHealth() <= 0) onDeath();
    }

    // APPROACH — chase the player, then start circling once inside CIRCLE_ENTER_RANGE.
    private void updateApproach() {
        chaseOrWander(ENGAGE_RANGE, APPROACH_SPEED);
        if (level.isPlayerInRange(this, CIRCLE_ENTER_RANGE)) {
            startCircling();
        }
    }

    private void startCircling() {
        state = State.CIRCLE;
        // Each bout lasts 90 to 149 ticks, because nextInt(60) returns 0 to 59.
        circleTicks = CIRCLE_MIN_TICKS + random.nextInt(CIRCLE_EXTRA_TICKS);
    }

    // CIRCLE — orbit around the player's current position. Two layered motions:
    //   1. Tangent orbit at CIRCLE_SPEED.
    //   2. Slow RADIAL wobble around a sine-shifted ring radius — creates the
    //      fall-in / pull-back cycle so the orbit doesn't read as a mathematical circle.
    // After the timeout, the Vulture moves into a HOVER before diving — but only if
    // the player is close enough to be worth diving on.
    private void updateCircle() {
        Player player = level.getPlayer(0);
        double dx = x - player.getX();
        double dy = y - player.getY();
        double dist = Math.sqrt(dx * dx + dy * dy);
        // The dist == 0 case exits here, before the divisions by dist below.
        if (dist > DISENGAGE_RANGE || dist == 0) {
            state = State.APPROACH;
            return;
        }

        // Reverse the orbit when hit, at most once per DIRECTION_FLIP_COOLDOWN ticks.
        if (flipCooldown > 0) flipCooldown--;
        if (getHealth() < lastHealth && flipCooldown == 0) {
            orbitDirection = -orbitDirection;
            flipCooldown = DIRECTION_FLIP_COOLDOWN;
        }

        // 1. Radial wobble — sine offset on the desired radius.
        double phase = counter * (Math.PI * 2 / WOBBLE_PERIOD_TICKS);
        double wobble = WOBBLE_AMPLITUDE * Math.sin(phase);
        double preferredRadius = ORBIT_RADIUS + wobble;
        // Example: at dist 150 against a 100 px ring, the error is 50 and 50 × 0.05 = 2.5, clamped
        // to 1.6. At dist 110 the pull is 0.5.
        double radialError = dist - preferredRadius;

        // 2. Combine: tangent unit vector plus a clamped radial gain (pull-in for positive error,
        // push-out for negative).
        double radialStrength = Math.max(-RADIAL_MAX, Math.min(RADIAL_MAX, radialError * RADIAL_GAIN));

        // Tangent vector (perpendicular to (dx, dy)); sign by orbitDirection.
        double tx = -dy / dist * orbitDirection;
        double ty =  dx / dist * orbitDirection;
        double radialX = -dx / dist;
        double radialY = -dy / dist;

        // The tangent and radial vectors are perpendicular unit vectors, so the sum is normalised.
        // Speed is always CIRCLE_SPEED, and only the heading shifts toward the ring.
        double moveX = tx + radialX * radialStrength;
        double moveY = ty + radialY * radialStrength;
        double mag = Math.sqrt(moveX * moveX + moveY * moveY);
        if (mag > 0) {
            moveX /= mag;
            moveY /= mag;
            move(moveX * CIRCLE_SPEED, moveY * CIRCLE_SPEED);
            walking = true;
        }

        circleTicks--;
        // If the player is beyond 170 px when the timer ends, circling continues and the range is
        // rechecked every tick while circleTicks runs negative.
        if (circleTicks <= 0 && level.isPlayerInRange(this, DIVE_TRIGGER_RANGE)) {
            state = State.HOVER;
            stateTicks = HOVER_TICKS;
        }
    }

    // HOVER — the Vulture holds still, lines itself up on the player, and telegraphs the
    // swoop. diveDirX/Y is LOCKED at the end of the windup so the player can sidestep
    // without the Vulture re-targeting. The dive is committed.
    private void updateHover() {
        xa = 0;
        ya = 0;
        walking = false;
        Player player = level.getPlayer(0);
        double dx = player.getX() - x;
        double dy = player.getY() - y;
        faceToward(dx, dy);

        stateTicks--;
        if (stateTicks <= 0) {
            double dist = Math.sqrt(dx * dx + dy * dy);
            if (dist > 0) {
                diveDirX = dx / dist;
                diveDirY = dy / dist;
                state = State.DIVE;
                stateTicks = DIVE_TICKS;
            } else {
                // With the player exactly on top there is no direction to lock, so a new circling
                // bout starts with a fresh timer.
                startCircling();
            }
        }
    }

    // DIVE — straight swoop along the HOVER direction. Contact deals damage and starts the
    // CLIMB; if the dive times out without a hit (the player sidestepped), climb anyway.
    private void updateDive() {
        // The Vulture moves before the contact test, so the hit is judged at its new position. A
        // full dive covers at most 16 × 7 = 112 px.
        move(diveDirX * DIVE_SPEED, diveDirY * DIVE_SPEED);
        walking = true;

        Player player = level.getPlayer(0);
        // Contact means the sprite boxes overlap on both axes with 4 px of slack. For example, two
        // 32 px wide sprites connect within 36 px horizontally.
        double reachX = (getSprite().getWidth() + player.getSprite().getWidth()) / 2.0 + ATTACK_REACH;
        double reachY = (getSprite().getHeight() + player.getSprite().getHeight()) / 2.0 + ATTACK_REACH;
        if (Math.abs(x - player.getX()) <= reachX && Math.abs(y - player.getY()) <= reachY) {
            player.removeHealth(DIVE_DAMAGE);
            startClimb();
            return;
        }

        // A hit returns early, so the countdown only ends dives that missed.
        stateTicks--;
        if (stateTicks <= 0) {
            startClimb();
        }
    }

    private void startClimb() {
        state = State.CLIMB;
        stateTicks = CLIMB_TICKS;
    }

    // CLIMB — move radially away from the player so the next dive isn't chained.
    // The Vulture gains distance THEN returns to CIRCLE.
    private void updateClimb() {
        Player player = level.getPlayer(0);
        double dx = x - player.getX();
        double dy = y - player.getY();
        double dist = Math.sqrt(dx * dx + dy * dy);
        if (dist > 0) {
            // The Vulture moves straight away from the player for up to 45 × 2.8 = 126 px before
            // circling again.
            move((dx / dist) * CLIMB_SPEED, (dy / dist) * CLIMB_SPEED);
            walking = true;
        }
        stateTicks--;
        if (stateTicks <= 0) {
            startCircling();
        }
    }

    @Override
    public void render(Screen screen) {
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
