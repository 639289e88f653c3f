package com.dalravia.entity;

import com.dalravia.core.Screen;
import com.dalravia.entity.mob.Player;
import com.dalravia.entity.particle.Particle;

/**
 * Area denial: a ring on the ground pulses as a warning, then turns into
 * a lingering cloud that poisons the player while they stand in it.
 * After the cloud fades, the vent relocates near the current player
 * position, or elsewhere in its region.
 *
 * Phases:
 *   TELEGRAPH (45 ticks)    - The ring pulses with a warning colour.
 *   LINGERING (180 ticks)   - The cloud is active and applies poison
 *                             every tick to the player inside it.
 *   COOLDOWN (90 ticks)     - Invisible dormant period, then relocate.
 */
public class PoisonVent extends Entity {

    /**
     * The phases cycle in order. COOLDOWN returns to TELEGRAPH through relocate().
     */
    private enum Phase {
        TELEGRAPH, LINGERING, COOLDOWN,
    }

    private static final int TELEGRAPH_TICKS    = 45;
    private static final int LINGER_TICKS       = 180;
    private static final int COOLDOWN_TICKS     = 90;
    /**
     * VENT_RADIUS is the ring radius, the spark scatter radius and the poison radius. Changing
     * it changes all three.
     */
    private static final int VENT_RADIUS        = 44;
    private static final int RING_THICKNESS     = 4;

    private static final int POISON_DURATION    = 60;
    private static final int POISON_AMOUNT      = 6;
    private static final int PULSE_INTERVAL     = 6;

    private static final int COLOR_PRIMARY      = 0xFF4CD137; // Toxic bright green for the warning
    private static final int COLOR_SECONDARY    = 0xFF1B5E20; // Darker green for phase flip
    private static final int COLOR_ACCENT       = 0xFF4CD137; // Particles match the warning orb

    /** Tile-based spawn region (x, y, width, height in tiles). */
    private final int regionX;
    private final int regionY;
    private final int regionWidth;
    private final int regionHeight;

    private Phase phase = Phase.TELEGRAPH;
    private int timer = TELEGRAPH_TICKS;
    private int pulseCounter = 0;

    /**
     * Each search gives up after this many tries. If both give up, the vent keeps its current
     * tile.
     */
    private static final int PLACEMENT_ATTEMPTS = 30;
    private static final int SCATTER_RANGE      = 5;
    private static final int LINGER_SPAWNS      = 3;

    public PoisonVent(int tileX, int tileY, int regionX, int regionY, int regionWidth, int regionHeight) {
        this.regionX      = regionX;
        this.regionY      = regionY;
        this.regionWidth  = regionWidth;
        this.regionHeight = regionHeight;
        moveToTile(tileX, tileY);
    }

    private void moveToTile(int tileX, int tileY) {
        // Tiles are 32 px, so a shift by 5 converts tile to pixel.
        this.x = tileX << 5;
        this.y = tileY << 5;
    }

    @Override
    public void update() {
        switch (phase) {
            case TELEGRAPH: tickTelegraph(); break;
            case LINGERING: tickLingering(); break;
            case COOLDOWN:  tickCooldown();  break;
        }
    }

    private void tickTelegraph() {
        pulseCounter++;
        // One spark every 6 ticks, so a 45-tick telegraph shows 7 sparks.
        if (pulseCounter >= PULSE_INTERVAL) {
            pulseCounter = 0;
            spawnParticles(1);
        }

        timer--;
        if (timer <= 0) {
            phase = Phase.LINGERING;
            timer = LINGER_TICKS;
        }
    }

    private static final int SPARK_COUNT = 6;

    private void tickLingering() {
        // 3 sparks per tick, so 540 over the 180-tick cloud.
        spawnParticles(LINGER_SPAWNS);
        poisonPlayerIfNear();
        timer--;
        if (timer <= 0) {
            phase = Phase.COOLDOWN;
            timer = COOLDOWN_TICKS;
        }
    }

    /** Spawns the given number of sparks at random points inside the ring. */
    private void spawnParticles(int count) {
        for (int spark = 0; spark < count; spark++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // Because the radius is picked uniformly, the sparks gather toward the centre.
            double dist  = random.nextDouble() * VENT_RADIUS;
            int px = (int) (x + Math.cos(angle) * dist);
            int py = (int) (y + Math.sin(angle) * dist);
            level.addEntity(new Particle(px, py, 24, COLOR_ACCENT));
        }
    }

    private void poisonPlayerIfNear() {
        Player player = level.getPlayer();
        double dx = player.getX() - x;
        double dy = player.getY() - y;
        // The player is inside when on or within the radius. The check runs, and poison is
        // applied, on every lingering tick.
        if (dx * dx + dy * dy <= VENT_RADIUS * (double) VENT_RADIUS) {
            player.applyPoison(POISON_DURATION, POISON_AMOUNT, this);
        }
    }

    private void tickCooldown() {
        timer--;
        if (timer <= 0) relocate();
    }

    /**
     * Falls back to a random tile in the region. The telegraph restarts even if neither search
     * moved the vent.
     */
    private void relocate() {
        if (!findSpotNearPlayer()) findSpotInRegion();
        phase = Phase.TELEGRAPH;
        timer = TELEGRAPH_TICKS;
        pulseCounter = 0;
    }

    private boolean findSpotNearPlayer() {
        Player player = level.getPlayer();
        // The player's pixel position is converted to a tile index.
        int tileX = (int) player.getX() >> 5;
        int tileY = (int) player.getY() >> 5;
        // range 11 gives tile offsets from -5 to +5 around the player.
        int range = 2 * SCATTER_RANGE + 1;

        for (int attempt = 0; attempt < PLACEMENT_ATTEMPTS; attempt++) {
            int cx = tileX + random.nextInt(range) - SCATTER_RANGE;
            int cy = tileY + random.nextInt(range) - SCATTER_RANGE;
            // Candidates outside the region are skipped, so the vent never leaves its region
            // through this search.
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
            // Assumes regionWidth and regionHeight are positive, since they bound nextInt.
            int cx = regionX + random.nextInt(regionWidth);
            int cy = regionY + random.nextInt(regionHeight);
            if (level.getTile(cx, cy).isSolid()) continue;
            moveToTile(cx, cy);
            return;
        }
    }

    @Override
    public void render(Screen screen) {
        if (phase == Phase.COOLDOWN) return;

        // The colour flips every 6 ticks of the countdown. COOLDOWN is not drawn.
        int color = (timer / PULSE_INTERVAL) % 2 == 0 ? COLOR_PRIMARY : COLOR_SECONDARY;
        screen.drawRing((int) x, (int) y, VENT_RADIUS, RING_THICKNESS, color, true);
    }
}
