package com.dalravia.entity.projectile;

import com.dalravia.core.Sprite;
import com.dalravia.entity.mob.Player;

/**
 * A spinning blade that moves out from its centre by speed px per tick until it is range px away.
 * Orbiting, the centre follows the player and the blade circles it, tracing a spiral; otherwise
 * it flies straight out. It passes through mobs and strikes in pulses: every mob it touches is hit
 * at once, then it waits the pulse interval (ticks) before the next pulse, and it is spent after
 * the pulse count. Without setPulse it strikes once.
 */
public class Orbiter extends Drawable {

    /** Radians the blade circles per tick while orbiting. */
    private static final double ORBIT_SPIN = 0.08;

    private final double startX, startY;
    private boolean orbiting = false;
    private int pulsesLeft = 1;
    private double pulseInterval = 0;
    private double nextPulse = 0;

    public Orbiter(double x, double y, double angle, Player owner, Sprite sprite, double speed, double range,
                   int particleColor, int damage) {
        super(x, y, angle, owner, sprite, speed, range, particleColor, damage);
        this.startX = x;
        this.startY = y;
        this.rotating = true;
    }

    public void setOrbiting(boolean orbiting) {
        this.orbiting = orbiting;
    }

    public void setPulse(int count, double interval) {
        this.pulsesLeft = count;
        this.pulseInterval = interval;
    }

    @Override
    protected void move() {
        if (orbiting) angle += ORBIT_SPIN;
        double cx = orbiting ? owner.getX() : startX;
        double cy = orbiting ? owner.getY() : startY;
        // update adds this step to travelled only after move, so the new radius is one step more.
        double r = travelled + speed;
        x = cx + Math.cos(angle) * r;
        y = cy + Math.sin(angle) * r;
    }

    @Override
    protected void strike() {
        if (age < nextPulse || !hitAll(0)) return;
        nextPulse = age + pulseInterval;
        if (--pulsesLeft <= 0) remove();
    }
}
