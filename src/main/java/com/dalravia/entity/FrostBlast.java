/*
 * One-shot hazard: each tick of a 45-tick fuse adds two sparks in a square around it. On the last
 * fuse tick it bursts, damages and slows the player within 44 px, then removes itself.
 */
package com.dalravia.entity;

import com.dalravia.entity.particle.Particle;
import com.dalravia.entity.mob.Player;

/**
 * Sits still for a brief fuse, sparkling with cold particles, then
 * detonates once - damaging and slowing the player if they're inside
 * the blast radius - and removes itself.
 */
public class FrostBlast extends Entity {

    private static final int FUSE_TICKS = 45;
    private static final int SPARKS_PER_TICK = 2;
    private static final int PARTICLE_COUNT = 24;
    private static final int SPREAD = 44;

    private static final int DAMAGE = 12;
    private static final int SLOW_DURATION = 90;
    private static final double SLOW_AMOUNT = 0.4;

    private static final int COLOR_FUSE = 0xFF8FE0FF;
    private static final int COLOR_BLAST = 0xFF3399FF;

    private int fuseTimer = FUSE_TICKS;

    public FrostBlast(int posX, int posY) {
        this.x = posX;
        this.y = posY;
    }

    @Override
    public void update() {
        if (fuseTimer > 0) {
            fuseTimer--;
            for (int spark = 0; spark < SPARKS_PER_TICK; spark++) {
                // nextInt(88) minus 44 gives offsets from -44 to 43, a square slightly wider than
                // the circular hit area.
                int dx = random.nextInt(SPREAD * 2) - SPREAD;
                int dy = random.nextInt(SPREAD * 2) - SPREAD;
                level.addEntity(new Particle((int) x + dx, (int) y + dy, 18, COLOR_FUSE));
            }
            // This fires on the 45th update; afterwards fuseTimer stays at 0, so update does
            // nothing if it is called again.
            if (fuseTimer == 0) detonate();
        }
    }

    private void detonate() {
        for (int spark = 0; spark < PARTICLE_COUNT; spark++) {
            int dx = random.nextInt(SPREAD * 2) - SPREAD;
            int dy = random.nextInt(SPREAD * 2) - SPREAD;
            level.addEntity(new Particle((int) x + dx, (int) y + dy, 30, COLOR_BLAST));
        }

        Player player = level.getPlayer();
        double dx = player.getX() - x;
        double dy = player.getY() - y;
        // SPREAD doubles as the hit radius: a player 40 px across and 20 px down gives 2000, above
        // 1936, so they escape.
        if (dx * dx + dy * dy <= SPREAD * (double) SPREAD) {
            player.removeHealth(DAMAGE);
            player.applySlow(SLOW_DURATION, SLOW_AMOUNT);
            com.dalravia.GameCanvas.addShake(2, 8);
        }
        remove();
    }
}
