package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.entity.particle.Particle;

// Turtle — slow pursuer that stops, winds up, then sprays a long directed wavefront
// along the ground toward the player. The spray spawns as a stream of particles
// advancing outward in the locked direction, and deals damage on a tick while the player is
// inside it. It stands still while winding up and spraying.
public class Turtle extends Mob {

    private static final Sprite[] BACK  = { Sprite.turtleBack0, Sprite.turtleBack1, Sprite.turtleBack2 };
    private static final Sprite[] FRONT = { Sprite.turtleFront0, Sprite.turtleFront1, Sprite.turtleFront2 };
    private static final Sprite[] SIDE  = { Sprite.turtleSide0, Sprite.turtleSide1, Sprite.turtleSide2 };

    private static final int  DETECT_RANGE        = 300;
    private static final double CHASE_SPEED       = 1.2;
    private static final int  SPRAY_RANGE         = 260;   // start a spray within this distance
    private static final int  SPRAY_COOLDOWN      = 110;

    // States.
    private enum State { CHASE, WINDUP, SPRAYING }
    private State state = State.CHASE;

    private static final int WINDUP_TICKS = 18;            // telegraph before the spray fires
    private static final int WINDUP_PARTICLE_INTERVAL = 4; // ticks between windup particle bursts
    private int stateTicks = 0;
    private int sprayCooldown = 0;

    // Active spray — direction locked at windup, wavefront grows outward over the duration.
    private static final int    SPRAY_DURATION   = 45;     // max ticks the spray lasts
    private static final double WAVEFRONT_SPEED  = 8.0;    // px per tick the wavefront advances
    private static final int    SPRAY_MAX_DISTANCE = 320;  // px — cap on the wavefront's reach
    private static final int    SPRAY_OVERSHOOT  = 40;     // px — targeting distance past the player

    private static final int    HIT_RADIUS       = 26;     // px — distance to the sprayed segment to apply damage
    private static final int    PULSE_INTERVAL   = 10;     // ticks between applied damage pulses
    private static final int    PULSE_DAMAGE     = 7;
    private static final int    PARTICLES_PER_TICK = 6;   // spawn density while spraying

    private static final int[] SPRAY_COLORS = {
            0xFF1B5E9B, // dark blue
            0xFF29ABE2, // light blue
            0xFFBEEFFF, // pale blue
    };

    private double lockedDirX;
    private double lockedDirY;
    private double travelDistance;    // clamped target distance for this spray
    private double wavefrontProgress; // current reach of the wavefront along the direction
    private int pulseCooldown;

    public Turtle(int tx, int ty) {
        super(180); // tanky
        // Shifting by 5 multiplies by 32, so tx = 3 places the Turtle at x = 96.
        x = tx << 5;
        y = ty << 5;
        setSprite(Sprite.turtleFront0);
        equipFireMageWeapon();
    }

    @Override
    public void update() {
        super.update();
        // This counts down every tick in every state, but it is only set when a spray ends, so in
        // practice it runs down while chasing.
        if (sprayCooldown > 0) sprayCooldown--;

        switch (state) {
            case CHASE:    updateChase();    break;
            case WINDUP:   updateWindup();   break;
            case SPRAYING: updateSpraying(); break;
        }

        // The health check runs after the state step, so a Turtle killed this tick still finishes
        // its windup or spray tick before it is removed.
        if (getHealth() <= 0) {
            awardGlory();
            maybeDropDeathChest();
            remove();
        }
    }

    // CHASE — chase or wander; once the player is in spray range and the cooldown is over, start a windup.
    private void updateChase() {
        if (sprayCooldown <= 0 && level.isPlayerInRange(this, SPRAY_RANGE)) {
            state = State.WINDUP;
            stateTicks = WINDUP_TICKS;
            // Clear any chase velocity so the Turtle stops on the tick the windup starts.
            xa = 0;
            ya = 0;
            walking = false;
            return;
        }
        chaseOrWander(DETECT_RANGE, CHASE_SPEED);
    }

    // WINDUP — stand still, orient at the player, and lock the spray direction at the end.
    private void updateWindup() {
        xa = 0;
        ya = 0;
        walking = false;

        Player player = level.getPlayer(0);
        double px = player.getX() - x;
        double py = player.getY() - y;
        faceToward(px, py);

        // Telegraph: small burst at the mouth in a random spray color.
        if (stateTicks % WINDUP_PARTICLE_INTERVAL == 0) {
            int color = SPRAY_COLORS[random.nextInt(SPRAY_COLORS.length)];
            level.addEntity(new Particle((int) x, (int) y, 16, color));
        }

        stateTicks--;
        if (stateTicks <= 0) {
            // Lock onto the player's current position as the spray's goalpost. The wavefront
            // tries to reach a bit past this point, but is capped at SPRAY_MAX_DISTANCE if the
            // player is too far away.
            double dist = Math.sqrt(px * px + py * py);
            // If the player stands exactly on the Turtle, px and py are 0 and the direction stays
            // (0, 0), so the whole spray stays at the mouth.
            if (dist <= 0) dist = 1;
            lockedDirX = px / dist;
            lockedDirY = py / dist;
            // Example: a player 150 px away gives 190 px of reach. At 300 px away the reach is
            // 340, capped to 320.
            travelDistance = Math.min(dist + SPRAY_OVERSHOOT, SPRAY_MAX_DISTANCE);
            wavefrontProgress = 0;
            pulseCooldown = 0; // damage may apply on the first spraying tick
            state = State.SPRAYING;
            stateTicks = SPRAY_DURATION;
        }
    }

    // SPRAYING — render a wavefront of particles advancing outward from the mouth in the
    // locked direction. Damage applies to the player when they are near the sprayed segment.
    // The spray ends when the wavefront reaches travelDistance or the ticks run out.
    private void updateSpraying() {
        xa = 0;
        ya = 0;
        walking = false;
        faceToward(lockedDirX, lockedDirY);

        // Advance the visible wavefront front edge each tick.
        wavefrontProgress = Math.min(wavefrontProgress + WAVEFRONT_SPEED, travelDistance);

        // Spawn particles along the sprayed stretch, with lateral spread that widens
        // with distance so the spray reads like a cone.
        double perpX = -lockedDirY;
        // The locked direction rotated 90 degrees. It has unit length because the direction was
        // normalised.
        double perpY =  lockedDirX;
        for (int i = 0; i < PARTICLES_PER_TICK; i++) {
            // Position somewhere within [0, wavefrontProgress].
            double along = random.nextDouble() * wavefrontProgress;
            // Half-width is 6 px at the mouth and 28 px at travelDistance. For example, halfway
            // along a 190 px spray it is 17 px.
            double spreadMax = 6.0 + 22.0 * (along / Math.max(1.0, travelDistance)); // widens with distance
            double side = (random.nextDouble() * 2.0 - 1.0) * spreadMax;
            double sx = x + lockedDirX * along + perpX * side;
            double sy = y + lockedDirY * along + perpY * side;
            int color = SPRAY_COLORS[random.nextInt(SPRAY_COLORS.length)];
            // The third argument ranges from 18 to 32, because nextInt(15) returns 0 to 14.
            level.addEntity(new Particle((int) sx, (int) sy, 18 + random.nextInt(15), color));
        }

        // Front-edge tip — extra particle at the wavefront so the eye tracks it.
        double tipX = x + lockedDirX * wavefrontProgress;
        double tipY = y + lockedDirY * wavefrontProgress;
        level.addEntity(new Particle((int) tipX, (int) tipY, 14, SPRAY_COLORS[2]));

        // Damage pulses while the player is within HIT_RADIUS of the segment from the mouth
        // to the wavefront tip.
        if (pulseCooldown > 0) {
            pulseCooldown--;
        } else {
            Player player = level.getPlayer(0);
            // The segment ends at the current tip, so a player past the wavefront is out of reach
            // until it arrives.
            if (distanceToSegment(player.getX(), player.getY(), x, y, tipX, tipY) <= HIT_RADIUS) {
                player.removeHealth(PULSE_DAMAGE);
                // The cooldown is only set on a hit, and a miss retries next tick. After a hit,
                // the next check comes 11 ticks later, so a 40-tick spray deals at most 4 pulses
                // of 7.
                pulseCooldown = PULSE_INTERVAL;
            }
        }

        stateTicks--;
        // At 8 px per tick the 320 px cap is reached in 40 ticks, before SPRAY_DURATION (45) runs
        // out. The spray still draws and deals damage on its final tick.
        if (stateTicks <= 0 || wavefrontProgress >= travelDistance) {
            state = State.CHASE;
            sprayCooldown = SPRAY_COOLDOWN;
        }
    }

    // Distance from point (px, py) to the segment (ax, ay)-(bx, by).
    private static double distanceToSegment(double px, double py, double ax, double ay, double bx, double by) {
        double abX = bx - ax;
        double abY = by - ay;
        double lengthSq = abX * abX + abY * abY;
        // t is the projection of the point onto the segment, clamped to [0, 1]. A zero-length
        // segment measures to (ax, ay). For example, with a = (0, 0) and b = (100, 0), the point
        // (50, 20) is 20 away and (130, 0) is 30 away.
        double t = Math.max(0.0, Math.min(1.0, lengthSq <= 0.0 ? 0.0 : ((px - ax) * abX + (py - ay) * abY) / lengthSq));
        double closestX = ax + t * abX;
        double closestY = ay + t * abY;
        double dx = px - closestX;
        double dy = py - closestY;
        return Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public void render(Screen screen) {
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
