package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.entity.particle.Particle;

/**
 * The Wraith — a mob that <b>phases</b>. It runs a three-state cycle:
 *
 * <ol>
 *   <li><b>SHADOW</b> — once the player is within {@link #DETECT_RANGE}, drift
 *       toward them at {@link #DRIFT_SPEED}, the sprite flickering so the
 *       creature seems unstable. Once the player is within {@link #BLINK_RANGE}
 *       and {@link #blinkCooldown} has run out, jump to a random free spot
 *       {@link #BLINK_DISTANCE} px away from the player.</li>
 *   <li><b>MATERIALIZE</b> — spend {@link #MATERIALIZE_TICKS} frames actually
 *       rendered, holding still, facing the player and emitting particles. This
 *       is the telegraph the player needs to react and start dodging.</li>
 *   <li><b>STRIKE</b> — charge toward the player at {@link #STRIKE_SPEED}; on
 *       contact, deal {@link #STRIKE_DAMAGE} and fade. If {@link #STRIKE_TICKS}
 *       run out first, fade anyway.</li>
 * </ol>
 */
public class Wraith extends Mob {

    private static final Sprite[] BACK = {
            Sprite.WRAITH_BACK_1, Sprite.WRAITH_BACK_2, Sprite.WRAITH_BACK_3
    };
    private static final Sprite[] FRONT = {
            Sprite.WRAITH_FRONT_1, Sprite.WRAITH_FRONT_2, Sprite.WRAITH_FRONT_3
    };
    private static final Sprite[] SIDE = {
            Sprite.WRAITH_SIDE_1, Sprite.WRAITH_SIDE_2, Sprite.WRAITH_SIDE_3
    };

    /** Range at which the wraith senses the player. */
    private static final int DETECT_RANGE = 300;
    /** Drifting speed in the SHADOW phase. */
    private static final double DRIFT_SPEED = 1.2;
    /** Player distance within which the wraith may blink. */
    private static final int BLINK_RANGE = 200;
    /** Frames between blinks so the player has a beat to react. */
    private static final int BLINK_COOLDOWN = 220;
    /** Radius (in px) around the player on which the blink target is chosen. */
    private static final int BLINK_DISTANCE = 60;
    /** Random-target attempts before giving up if every spot near the player is solid. */
    private static final int BLINK_TRIES = 8;

    /** Frames spent materializing — the warning telegraph before the strike. */
    private static final int MATERIALIZE_TICKS = 22;
    /** Frames between particles emitted around the wraith during materialize. */
    private static final int MATERIALIZE_PARTICLE_INTERVAL = 4;
    private static final int PARTICLE_COLOR = 0xff554466;

    /** Strike duration, speed, reach slop and damage. */
    private static final int STRIKE_TICKS = 60;
    private static final double STRIKE_SPEED = 3.6;
    private static final int STRIKE_REACH = 4;
    private static final int STRIKE_DAMAGE = 14;

    /** Visual flicker cycle — in SHADOW the sprite is drawn only for the first
     *  FLICKER_VISIBLE_TICKS of every FLICKER_PERIOD ticks. */
    private static final int FLICKER_PERIOD = 10;
    private static final int FLICKER_VISIBLE_TICKS = 4;

    private enum State { SHADOW, MATERIALIZE, STRIKE }

    private State state = State.SHADOW;
    private int stateTicks = 0;
    private int blinkCooldown = 0;

    public Wraith(int tx, int ty) {
        super(85);
        // Tile coordinates to pixels, at 32 px per tile. Tile (3, 2) starts at (96, 64).
        x = tx << 5;
        y = ty << 5;
        setSprite(Sprite.WRAITH_FRONT_1);
        equipFireMageWeapon();
    }

    @Override
    public void update() {
        super.update();

        switch (state) {
            case SHADOW -> updateShadow();
            case MATERIALIZE -> updateMaterialize();
            case STRIKE -> updateStrike();
        }

        // Death is checked after the phase update, so the wraith still acts on the frame its
        // health reaches zero.
        if (getHealth() <= 0) {
            awardGlory();
            maybeDropDeathChest();
            remove();
        }
    }

    private void updateShadow() {
        // The cooldown only counts down here, so MATERIALIZE and STRIKE frames never shorten it.
        // After a blink, the next one comes no sooner than the 220th SHADOW frame.
        if (blinkCooldown > 0) blinkCooldown--;
        if (!level.isPlayerInRange(this, DETECT_RANGE)) {
            walking = false;
            return;
        }
        Player p = level.getPlayer(0);
        double dx = p.getX() - x;
        double dy = p.getY() - y;
        double dist = Math.sqrt(dx * dx + dy * dy);

        // tryBlink comes last so the cooldown is only restarted when the wraith is off cooldown
        // and the player is in range.
        if (blinkCooldown <= 0 && dist <= BLINK_RANGE && tryBlink(p)) {
            state = State.MATERIALIZE;
            stateTicks = MATERIALIZE_TICKS;
            return;
        }
        // Skipped at zero distance, where normalising the vector would divide by zero.
        if (dist > 0) {
            drift(dx / dist * DRIFT_SPEED, dy / dist * DRIFT_SPEED);
        }
    }

    /**
     * Pick a random free spot {@link #BLINK_DISTANCE} px from the player and
     * jump there. Returns false if every attempt landed on a solid tile, in
     * which case the wraith just keeps drifting. The blink cooldown restarts
     * either way.
     */
    private boolean tryBlink(Player p) {
        // Set before trying, so eight failed attempts still cost a full cooldown.
        blinkCooldown = BLINK_COOLDOWN;
        for (int i = 0; i < BLINK_TRIES; i++) {
            // The target lies on a 60 px circle around the player, not around the wraith, so the
            // jump length varies.
            double angle = random.nextDouble() * 2 * Math.PI;
            double tx = p.getX() + Math.cos(angle) * BLINK_DISTANCE;
            double ty = p.getY() + Math.sin(angle) * BLINK_DISTANCE;
            // The cast binds before the shift, so the pixel value is truncated and then divided by
            // 32. Only the landing tile is tested, not the path to it.
            if (level.getTile((int) tx >> 5, (int) ty >> 5).isSolid()) continue;
            // Burst-particle vanish at the old spot...
            for (int k = 0; k < 6; k++)
                level.addEntity(new Particle((int) x, (int) y, 20, PARTICLE_COLOR));
            // Moved between the two bursts so each burst appears at its own position.
            x = tx;
            y = ty;
            // ...and a matching burst at the new spot.
            for (int k = 0; k < 6; k++)
                level.addEntity(new Particle((int) x, (int) y, 20, PARTICLE_COLOR));
            return true;
        }
        return false;
    }

    private void updateMaterialize() {
        walking = false;
        // Aim the face directly at the player so the strike is unmistakable.
        Player p = level.getPlayer(0);
        faceToward(p.getX() - x, p.getY() - y);
        // Checked before the decrement. stateTicks runs from 22 down to 1, so particles appear at
        // 20, 16, 12, 8 and 4, five in all.
        if (stateTicks % MATERIALIZE_PARTICLE_INTERVAL == 0) {
            level.addEntity(new Particle((int) x, (int) y, 16, PARTICLE_COLOR));
        }
        // Pre-decrement gives exactly MATERIALIZE_TICKS frames in this phase.
        if (--stateTicks <= 0) {
            state = State.STRIKE;
            stateTicks = STRIKE_TICKS;
        }
    }

    private void updateStrike() {
        Player p = level.getPlayer(0);
        double dx = p.getX() - x;
        double dy = p.getY() - y;
        double dist = Math.sqrt(dx * dx + dy * dy);
        if (dist > 0) {
            drift(dx / dist * STRIKE_SPEED, dy / dist * STRIKE_SPEED);
        }
        // Sum of both half-sizes plus slop. Two 32 px wide sprites give 32 + 4 = 36 px.
        double reachX = (getSprite().getWidth() + p.getSprite().getWidth()) / 2.0 + STRIKE_REACH;
        double reachY = (getSprite().getHeight() + p.getSprite().getHeight()) / 2.0 + STRIKE_REACH;
        // Tested after this frame's move, so the charge can connect on the frame it closes the
        // gap. Damage lands once, since fadeOut leaves STRIKE immediately.
        if (Math.abs(x - p.getX()) <= reachX && Math.abs(y - p.getY()) <= reachY) {
            p.removeHealth(STRIKE_DAMAGE);
            fadeOut();
            return;
        }
        // At 3.6 px per frame, the 60-frame charge covers at most 216 px.
        if (--stateTicks <= 0) {
            // Strike missed — drift back to shadow rather than chase forever.
            fadeOut();
        }
    }

    /** Burst particles, drop back to SHADOW. Plays as both the success and miss
     *  end-of-strike transition. */
    private void fadeOut() {
        for (int k = 0; k < 6; k++)
            level.addEntity(new Particle((int) x, (int) y, 20, PARTICLE_COLOR));
        // blinkCooldown and stateTicks are left as they are. SHADOW ignores stateTicks, and the
        // cooldown was already restarted at blink time.
        state = State.SHADOW;
    }

    private void drift(double mx, double my) {
        x += mx;
        y += my;
        faceToward(mx, my);
        walking = true;
    }

    /**
     * With anim values 0–3 of every 10 drawn and 4–9 skipped, SHADOW shows 40% of frames.
     */
    @Override
    public void render(Screen screen) {
        // Shadow-only flicker — the visible-frame skip alternates with rendering
        // so the Wraith reads as unstable / nearly invisible while phasing.
        // Materialize and strike phases render normally so the player can react.
        if (state == State.SHADOW && (anim % FLICKER_PERIOD) >= FLICKER_VISIBLE_TICKS) return;
        // Skipped frames return before this, so the facing sprite only updates on frames that are
        // drawn.
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
