package com.dalravia.entity;

import com.dalravia.core.Screen;
import com.dalravia.entity.mob.Player;
import com.dalravia.entity.particle.Particle;

/**
 * Area denial: telegraphs a horizontal or vertical line across the region,
 * then sweeps it across the room. The player is hit at most once per
 * sweep. Orientation and start direction (+1 or -1) are randomised per
 * cycle.
 *
 * Phases:
 *   TELEGRAPH (60 ticks)  - flashing outline telegraphing the lane.
 *   SWEEPING              - translucent beam moving SWEEP_STEP px per tick
 *                           until it reaches the far side.
 *   COOLDOWN  (60 ticks)  - invisible pause until the next cycle.
 */
public class SweepingBeam extends Entity {

    private enum Phase { TELEGRAPH, SWEEPING, COOLDOWN }
    private enum Orientation { HORIZONTAL, VERTICAL }

    private static final int TELEGRAPH_TICKS = 60;
    private static final int SWEEP_TICKS     = 60;
    private static final int SWEEP_STEP      = 4;     // px per tick
    /**
     * Keeps the beam 32 px inside the region on every side, both along the sweep and across it.
     */
    private static final int MARGIN          = 32;
    private static final int HIT_DAMAGE      = 15;
    private static final int BEAM_THICKNESS  = 32;

    private static final int PULSE_INTERVAL  = 6;

    private static final int COLOR_WARN      = 0xFFB967FF; // Soft violet telegraph lines
    private static final int COLOR_WARN_ALT  = 0xFF5A2E80; // Darker violet pulse phase
    private static final int COLOR_SWEEP     = 0xFF9B4DCC; // Bright beam
    private static final int SWEEP_ALPHA     = 0xA0;
    private static final int COLOR_PARTICLE  = 0xFFB967FF; // Spark trail along the beam

    // Particles spawned per tick during the SWEEPING phase.
    private static final int SPAWNS_PER_TICK = 2;

    private final int regionX;
    private final int regionY;
    private final int regionWidth;
    private final int regionHeight;

    private Phase phase = Phase.TELEGRAPH;
    private int timer = TELEGRAPH_TICKS;

    private Orientation orientation;
    private int direction;
    private double sweepPos;
    private double startPos;
    private double endPos;
    private boolean hitThisSweep;

    public SweepingBeam(int tileX, int tileY, int tileWidth, int tileHeight) {
        // Unlike the other traps, the region is stored in pixels here, not tiles.
        this.regionX      = tileX << 5;
        this.regionY      = tileY << 5;
        this.regionWidth  = tileWidth << 5;
        this.regionHeight = tileHeight << 5;
        reset();
        // Keep x/y at the centre of the current rect.
        syncCenter();
    }

    /**
     * x/y track the centre of the drawn rect. During COOLDOWN the sweep rect sits at endPos.
     */
    private void syncCenter() {
        int[] rect = phase == Phase.TELEGRAPH ? telegraphRect() : sweepRect();
        this.x = rect[0] + rect[2] / 2.0;
        this.y = rect[1] + rect[3] / 2.0;
    }

    /**
     * Example: a 10-tile (320 px) tall region at y 0 gives lo 32 and hi 256, so a sweep takes 56
     * ticks at 4 px. A region under 96 px (2 * MARGIN + BEAM_THICKNESS) on that axis has hi < lo,
     * and the sweep ends on its first tick.
     */
    private void reset() {
        this.orientation = random.nextBoolean() ? Orientation.HORIZONTAL : Orientation.VERTICAL;
        this.direction   = random.nextBoolean() ? 1 : -1;

        double lo, hi;
        if (orientation == Orientation.HORIZONTAL) {
            lo = regionY + MARGIN;
            hi = regionY + regionHeight - MARGIN - BEAM_THICKNESS;
        } else {
            lo = regionX + MARGIN;
            hi = regionX + regionWidth - MARGIN - BEAM_THICKNESS;
        }
        if (direction > 0) {
            this.startPos = lo;
            this.endPos   = hi;
        } else {
            this.startPos = hi;
            this.endPos   = lo;
        }
        this.sweepPos = startPos;
    }

    @Override
    public void update() {
        switch (phase) {
            case TELEGRAPH: tickTelegraph(); break;
            case SWEEPING:  tickSweep();     break;
            case COOLDOWN:  tickCooldown();  break;
        }
        // Keep x/y at the centre of the rect as it moves.
        syncCenter();
    }

    private void tickTelegraph() {
        timer--;
        if (timer <= 0) {
            // Clearing hitThisSweep at the start of each sweep allows exactly one hit per sweep.
            phase = Phase.SWEEPING;
            hitThisSweep = false;
        }
    }

    private void tickSweep() {
        // Spawn a few sparks inside the current beam rect per tick.
        for (int spawn = 0; spawn < SPAWNS_PER_TICK; spawn++) {
            int[] rect = sweepRect();
            // Math.max(1, …) keeps the nextInt bound positive when the beam rect has zero or
            // negative size.
            int px = rect[0] + random.nextInt(Math.max(1, rect[2]));
            int py = rect[1] + random.nextInt(Math.max(1, rect[3]));
            level.addEntity(new Particle(px, py, 16, COLOR_PARTICLE));
        }

        // Hits are checked before the step, and once more at endPos after the clamp, so the final
        // lane is never skipped.
        damageIfInside();
        sweepPos += direction * SWEEP_STEP;
        // The finish test depends on direction. Any overshoot past endPos is clamped below.
        boolean finished = direction > 0 ? sweepPos >= endPos : sweepPos <= endPos;
        if (finished) {
            sweepPos = endPos;
            damageIfInside();
            phase = Phase.COOLDOWN;
            // Cooldown lasts 60 ticks.
            timer = 60;
        }
    }

    /**
     * Tests the player's position point against the half-open beam rect. Later calls in the same
     * sweep do nothing once a hit has landed.
     */
    private void damageIfInside() {
        if (hitThisSweep) return;
        Player player = level.getPlayer();
        int[] rect = sweepRect();
        double x = player.getX();
        double y = player.getY();
        if (x < rect[0] || x >= rect[0] + rect[2]) return;
        if (y < rect[1] || y >= rect[1] + rect[3]) return;
        hitThisSweep = true;
        player.removeHealth(HIT_DAMAGE);
        com.dalravia.GameCanvas.addShake(3, 10);
    }

    private void tickCooldown() {
        timer--;
        if (timer <= 0) {
            reset();
            phase = Phase.TELEGRAPH;
            timer = TELEGRAPH_TICKS;
        }
    }

    private int[] sweepRect() {
        if (orientation == Orientation.HORIZONTAL) {
            return new int[]{ regionX + MARGIN, (int) sweepPos,
                    regionWidth - 2 * MARGIN, BEAM_THICKNESS };
        }
        return new int[]{ (int) sweepPos, regionY + MARGIN,
                BEAM_THICKNESS, regionHeight - 2 * MARGIN };
    }

    @Override
    public void render(Screen screen) {
        if (phase == Phase.COOLDOWN) return;

        int[] rect = phase == Phase.TELEGRAPH ? telegraphRect() : sweepRect();
        // Rects are in world pixels and are shifted by the screen scroll for drawing.
        int drawX = rect[0] - screen.xOffset;
        int drawY = rect[1] - screen.yOffset;
        if (phase == Phase.TELEGRAPH) {
            // The colour flips every 6 ticks of the telegraph countdown.
            int color = (timer / PULSE_INTERVAL) % 2 == 0 ? COLOR_WARN : COLOR_WARN_ALT;
            screen.drawRectOutline(drawX, drawY, rect[2], rect[3], color, false);
        } else {
            // Translucent beam while sweeping.
            screen.blendRect(drawX, drawY, rect[2], rect[3], COLOR_SWEEP, SWEEP_ALPHA);
        }
    }

    /**
     * The telegraph shows the lane at startPos, where the sweep begins.
     */
    private int[] telegraphRect() {
        if (orientation == Orientation.HORIZONTAL) {
            return new int[]{ regionX + MARGIN, (int) startPos,
                    regionWidth - 2 * MARGIN, BEAM_THICKNESS };
        }
        return new int[]{ (int) startPos, regionY + MARGIN,
                BEAM_THICKNESS, regionHeight - 2 * MARGIN };
    }
}
