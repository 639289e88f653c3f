/*
 * Counts down from 150 ticks. It emits a particle every eighth tick and applies burn on every tick
 * the player is within 16 px, crediting the given mob as the source.
 */
package com.dalravia.entity;

import com.dalravia.entity.particle.Particle;
import com.dalravia.entity.mob.Mob;
import com.dalravia.entity.mob.Player;

/**
 * Patch of fire that lingers for a fixed duration, burning the player
 * while they stand inside it.
 */
public class FireZone extends Entity {

    private static final int DURATION = 150;
    private static final int PULSE_INTERVAL = 8;
    private static final int RANGE = 16;
    private static final int BURN_DURATION = 90;
    private static final int BURN_AMOUNT = 3;

    private int remaining = DURATION;
    private final Mob source;

    public FireZone(int posX, int posY, Mob source) {
        this.x = posX;
        this.y = posY;
        this.source = source;
    }

    @Override
    public void update() {
        // Decrementing before the check means the zone is removed on its 150th update.
        remaining--;
        if (remaining <= 0) {
            remove();
            return;
        }
        if (remaining % PULSE_INTERVAL == 0) {
            level.addEntity(new Particle((int) x, (int) y, 25, 0xFFFF7A49));
        }
        Player player = level.getPlayer();
        double dx = player.getX() - x;
        double dy = player.getY() - y;
        // The burn is reapplied on every tick the player stays in range, not once on entry.
        if (dx * dx + dy * dy <= RANGE * (double) RANGE) {
            player.applyBurn(BURN_DURATION, BURN_AMOUNT, source);
        }
    }
}
