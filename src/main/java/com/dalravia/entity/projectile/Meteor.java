package com.dalravia.entity.projectile;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.entity.mob.Player;

/**
 * Drops from START_HEIGHT onto its point, starting at fallSpeed px per tick and speeding up
 * under gravity. Each landing hurts every mob within size / 2 px of the sprite box; it then bounces
 * up again at half the landing speed, drifting a little, until its bounces are used. It vanishes
 * after the last landing or when its lifetime (ticks) runs out, whichever comes first.
 */
public class Meteor extends Drawable {

    private static final double START_HEIGHT = 160;
    private static final double GRAVITY = 0.15;
    private static final double BOUNCE_KEEP = 0.5;
    private static final double DRIFT = 0.6;
    private static final int LANDING_PARTICLES = 10;

    private final int size;
    private final int lifetime;
    private int bouncesLeft;
    private double height = START_HEIGHT;
    /** Height change per tick, upward positive. */
    private double vz;
    private double driftX, driftY;

    public Meteor(double x, double y, Player owner, Sprite sprite, double fallSpeed, int particleColor, int damage,
                  int size, int lifetime, int bounces) {
        super(x, y, Math.PI / 2, owner, sprite, fallSpeed, START_HEIGHT, particleColor, damage);
        this.vz = -fallSpeed;
        this.size = size;
        this.lifetime = lifetime;
        this.bouncesLeft = bounces;
    }

    @Override
    public void update() {
        if (++age >= lifetime) {
            remove();
            return;
        }
        x += driftX;
        y += driftY;
        vz -= GRAVITY;
        height += vz;
        if (height > 0) return;

        height = 0;
        hitAll(size / 2.0);
        burst(LANDING_PARTICLES);
        if (bouncesLeft-- <= 0) {
            remove();
            return;
        }
        vz = -vz * BOUNCE_KEEP;
        double dir = random.nextDouble() * 2 * Math.PI;
        driftX = Math.cos(dir) * DRIFT;
        driftY = Math.sin(dir) * DRIFT;
    }

    /**
     * A ring marks the spot below the meteor.
     */
    @Override
    public void render(Screen screen) {
        screen.drawRing((int) x, (int) y, size / 2, 2, particleColor, true);
        draw(screen, (int) x, (int) (y - height));
    }
}
