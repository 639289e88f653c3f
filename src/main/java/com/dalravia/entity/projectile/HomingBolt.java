package com.dalravia.entity.projectile;

import com.dalravia.core.Sprite;
import com.dalravia.entity.mob.Mob;
import com.dalravia.entity.mob.Player;
import com.dalravia.entity.mob.TresureChest;

/**
 * Turns a little each tick toward the nearest mob within SEEK_RADIUS; chests are not chased, though
 * a bolt still breaks one it flies into.
 */
public class HomingBolt extends Drawable {

    private static final double SEEK_RADIUS = 160;
    /** Most radians the bolt turns per tick. */
    private static final double TURN_RATE = 0.08;

    public HomingBolt(double x, double y, double angle, Player owner, Sprite sprite, double speed, double range,
                      int particleColor, int damage) {
        super(x, y, angle, owner, sprite, speed, range, particleColor, damage);
    }

    @Override
    protected void move() {
        Mob nearest = null;
        double best = Double.MAX_VALUE;
        for (Mob m : level.getMobsInRange(x, y, SEEK_RADIUS)) {
            double d = (m.getX() - x) * (m.getX() - x) + (m.getY() - y) * (m.getY() - y);
            if (!(m instanceof TresureChest) && d < best) {
                best = d;
                nearest = m;
            }
        }
        if (nearest != null) {
            double want = Math.atan2(nearest.getY() - y, nearest.getX() - x);
            // Signed difference wrapped into (-PI, PI], so the bolt turns the short way round.
            double diff = Math.atan2(Math.sin(want - angle), Math.cos(want - angle));
            angle += Math.max(-TURN_RATE, Math.min(TURN_RATE, diff));
        }
        super.move();
    }
}
