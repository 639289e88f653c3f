/*
 * Runs a repeating cycle driven by one shared countdown: 60 ticks of a pulsing ring with scattered
 * sparks, a single detonation, then 60 invisible ticks before the trap moves and starts over. The
 * detonation hurts the player once if their position lies within 40 px of the trap's position. To
 * move, it first tries tiles around the player that also fall inside the tile region given to the
 * constructor, then any open tile in that region. update must run once per tick for these tick
 * counts to hold.
 */
package com.dalravia.entity;

import com.dalravia.core.Screen;
import com.dalravia.entity.mob.Player;
import com.dalravia.entity.particle.Particle;

/**
 * Area denial: a circular warning pulses for {@link #TELEGRAPH_TICKS},
 * then detonates - dealing fixed burst damage to the player if inside the
 * radius, spawning a particle burst, and after a cooldown relocating near
 * the current player, or elsewhere in its region.
 */
public class BlastTrap extends Entity {

    /**
     * Only TELEGRAPH is drawn; COOLDOWN renders nothing and only counts down to the next move.
     */
    private enum Phase { TELEGRAPH, COOLDOWN }

    private static final int TELEGRAPH_TICKS  = 60;
    private static final int COOLDOWN_TICKS   = 60;
    private static final int BLAST_RADIUS     = 40;
    private static final int RING_THICKNESS   = 4;
    private static final int BLAST_DAMAGE     = 15;
    private static final int PULSE_INTERVAL   = 6;

    private static final int COLOR_WARN       = 0xFFE74C3C; // Red warning
    private static final int COLOR_WARN_ALT   = 0xFF7A2118; // Dark red pulse
    private static final int COLOR_PARTICLE   = 0xFFE74C3C; // Sparks during the telegraph
    private static final int COLOR_BLAST      = 0xFFFF6B35; // Detonation particle colour

    // Spawn a spark every N ticks during the telegraph.
    private static final int SPAWN_INTERVAL = 8;
    private static final int BLAST_PARTICLES = 20;

    /**
     * The region bounds are in tiles, not pixels; both placement searches keep the trap's tile
     * inside them.
     */
    private final int regionX;
    private final int regionY;
    private final int regionWidth;
    private final int regionHeight;

    private Phase phase = Phase.TELEGRAPH;
    /**
     * Shared by both phases: it counts down the telegraph, then detonate reloads it with the
     * cooldown length and reset sets it back to the telegraph length.
     */
    private int timer = TELEGRAPH_TICKS;

    private static final int PLACEMENT_ATTEMPTS = 30;
    private static final int SCATTER_RANGE      = 5;

    /**
     * Counts the ticks between warning sparks; reset zeroes it so each telegraph's first spark
     * comes on its eighth tick.
     */
    private int spawnTimer = 0;

    public BlastTrap(int tileX, int tileY, int regionX, int regionY, int regionWidth, int regionHeight) {
        this.regionX       = regionX;
        this.regionY       = regionY;
        this.regionWidth   = regionWidth;
        this.regionHeight  = regionHeight;
        moveToTile(tileX, tileY);
    }

    private void moveToTile(int tileX, int tileY) {
        // Shifting left by 5 multiplies by 32, so tile (3, 2) puts the trap at pixel (96, 64).
        this.x = tileX << 5;
        this.y = tileY << 5;
    }

    @Override
    public void update() {
        switch (phase) {
            case TELEGRAPH: tickTelegraph(); break;
            case COOLDOWN:  tickCooldown();  break;
        }
    }

    private void tickTelegraph() {
        spawnTimer++;
        if (spawnTimer >= SPAWN_INTERVAL) {
            spawnTimer = 0;
            double angle = random.nextDouble() * Math.PI * 2;
            // The distance is uniform over 0..40 rather than weighted by area, so sparks cluster
            // toward the centre.
            double dist  = random.nextDouble() * BLAST_RADIUS;
            int px = (int) (x + Math.cos(angle) * dist);
            int py = (int) (y + Math.sin(angle) * dist);
            level.addEntity(new Particle(px, py, 18, COLOR_PARTICLE));
        }
        timer--;
        // The timer starts at 60 and drops once per tick, so the detonation happens on the 60th
        // telegraph update.
        if (timer <= 0) detonate();
    }

    private void detonate() {
        // Burst of particles across the blast radius.
        for (int spark = 0; spark < BLAST_PARTICLES; spark++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double dist  = random.nextDouble() * BLAST_RADIUS;
            int px = (int) (x + Math.cos(angle) * dist);
            int py = (int) (y + Math.sin(angle) * dist);
            level.addEntity(new Particle(px, py, 26, COLOR_BLAST));
        }

        Player player = level.getPlayer();
        double dx = player.getX() - x;
        double dy = player.getY() - y;
        // Compares squared distances to avoid a square root: a player 30 px right and 30 px down
        // gives 1800, above 1600, so they take no damage.
        if (dx * dx + dy * dy <= BLAST_RADIUS * (double) BLAST_RADIUS) {
            player.removeHealth(BLAST_DAMAGE);
            com.dalravia.GameCanvas.addShake(3, 10);
        }

        // Switching the phase here means the next update counts down the cooldown instead of
        // detonating again.
        phase = Phase.COOLDOWN;
        timer = COOLDOWN_TICKS;
    }

    private void tickCooldown() {
        timer--;
        if (timer <= 0) reset();
    }

    private void reset() {
        // If all 30 tries fail in both searches, the trap stays where it detonated and telegraphs
        // there again.
        if (!findSpotNearPlayer()) findSpotInRegion();
        phase = Phase.TELEGRAPH;
        timer = TELEGRAPH_TICKS;
        spawnTimer = 0;
    }

    private boolean findSpotNearPlayer() {
        Player player = level.getPlayer();
        // Shifting right by 5 turns pixel coordinates into tile coordinates.
        int tileX = (int) player.getX() >> 5;
        int tileY = (int) player.getY() >> 5;
        int range = 2 * SCATTER_RANGE + 1;

        for (int attempt = 0; attempt < PLACEMENT_ATTEMPTS; attempt++) {
            // nextInt(11) yields 0..10, so after subtracting 5 the candidate is up to five tiles
            // either side of the player.
            int cx = tileX + random.nextInt(range) - SCATTER_RANGE;
            int cy = tileY + random.nextInt(range) - SCATTER_RANGE;
            if (cx < regionX || cx >= regionX + regionWidth)  continue;
            if (cy < regionY || cy >= regionY + regionHeight) continue;
            if (level.getTile(cx, cy).isSolid()) continue;
            moveToTile(cx, cy);
            return true;
        }
        return false;
    }

    private void findSpotInRegion() {
        for (int attempt = 0; attempt < PLACEMENT_ATTEMPTS; attempt++) {
            // nextInt needs a positive bound, so regionWidth and regionHeight must each be at
            // least 1.
            int cx = regionX + random.nextInt(regionWidth);
            int cy = regionY + random.nextInt(regionHeight);
            if (level.getTile(cx, cy).isSolid()) continue;
            moveToTile(cx, cy);
            return;
        }
    }

    @Override
    public void render(Screen screen) {
        if (phase != Phase.TELEGRAPH) return;

        // timer / 6 changes every six ticks, so the ring alternates between the two reds in
        // six-tick bands.
        int color = (timer / PULSE_INTERVAL) % 2 == 0 ? COLOR_WARN : COLOR_WARN_ALT;
        screen.drawRing((int) x, (int) y, BLAST_RADIUS, RING_THICKNESS, color, true);
    }
}
