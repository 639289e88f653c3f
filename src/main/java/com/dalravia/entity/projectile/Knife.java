package com.dalravia.entity.projectile;

import com.dalravia.core.Sprite;
import com.dalravia.entity.mob.Mob;
import com.dalravia.entity.mob.Player;

import java.util.List;

/**
 * A spinning knife that ricochets off walls and off the mobs it hits. Every wall or mob contact
 * uses one bounce; the contact after the last bounce ends it (a mob still takes that hit).
 */
public class Knife extends Drawable {

    private int bouncesLeft;
    /** The mob hit last, skipped until the knife hits something else, so one pass hits it once. */
    private Mob lastHit;

    public Knife(double x, double y, double angle, Player owner, Sprite sprite, double speed, double range,
                 int particleColor, int damage, int bounces) {
        super(x, y, angle, owner, sprite, speed, range, particleColor, damage);
        this.bouncesLeft = bounces;
        this.rotating = true;
    }

    /**
     * A step into a wall mirrors the blocked component instead (both when only the diagonal is
     * blocked), and the knife stays put for that tick.
     */
    @Override
    protected void move() {
        double dx = Math.cos(angle) * speed;
        double dy = Math.sin(angle) * speed;
        if (!isSolid(x + dx, y + dy)) {
            x += dx;
            y += dy;
            return;
        }
        boolean flipX = isSolid(x + dx, y);
        boolean flipY = isSolid(x, y + dy);
        if (!flipX && !flipY) flipX = flipY = true;
        angle = Math.atan2(flipY ? -dy : dy, flipX ? -dx : dx);
        bounce();
    }

    @Override
    protected List<Mob> targets() {
        List<Mob> targets = super.targets();
        targets.remove(lastHit);
        return targets;
    }

    @Override
    protected void onHit(Mob target) {
        hit(target);
        lastHit = target;
        angle += Math.PI;
        bounce();
    }

    private void bounce() {
        if (bouncesLeft-- > 0) return;
        burst(HIT_PARTICLES);
        remove();
    }
}
