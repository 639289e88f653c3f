package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.core.Texture;

/**
 * Hit-and-run flyer: it flutters at the player on a wavering line, bites to drain health into
 * itself, then flees for a moment before swooping in again.
 */
public class Bat extends Mob {

    private static final Sprite[] BACK  = Sprite.frames(32, 0, Texture.bat);
    private static final Sprite[] FRONT = Sprite.frames(32, 1, Texture.bat);
    private static final Sprite[] SIDE  = Sprite.frames(32, 2, Texture.bat);

    private static final int    SWOOP_RANGE   = 220;
    private static final double SWOOP_SPEED   = 2.6;
    /** Sideways flutter mixed into the swoop, as a fraction of the speed. */
    private static final double FLUTTER       = 0.8;
    private static final double FLUTTER_RATE  = 0.25;  // radians of flutter phase per tick

    private static final int ATTACK_REACH = 4;
    /** Bite damage; the same amount heals the bat. */
    private static final int DRAIN        = 4;
    private static final int FLEE_TICKS   = 40;
    private static final double FLEE_SPEED = 2.2;

    private int fleeTicks = 0;

    public Bat(int tx, int ty) {
        super(45);
        x = tx << 5;
        y = ty << 5;
        setSprite(FRONT[0]);
        equipFireMageWeapon();
    }

    @Override
    public void update() {
        super.update();
        if (fleeTicks > 0) {
            fleeTicks--;
            flyRelativeToPlayer(-FLEE_SPEED, 0);
        } else if (level.isPlayerInRange(this, SWOOP_RANGE)) {
            flyRelativeToPlayer(SWOOP_SPEED, Math.sin(counter * FLUTTER_RATE) * FLUTTER);
            biteIfClose();
        } else if (counter % 90 == 0) {
            // Out of range it hangs about, drifting a random step now and then.
            move(random.nextInt(3) - 1, random.nextInt(3) - 1);
        }
        // A bat never lands, so its wings always run the walk frames.
        walking = true;
        if (getHealth() <= 0) {
            onDeath();
        }
    }

    /**
     * Moves along the line to the player at the given speed (negative flies away), plus a
     * sideways component of flutter times that speed.
     */
    private void flyRelativeToPlayer(double speed, double flutter) {
        Player player = level.getPlayer(0);
        double dx = player.getX() - x;
        double dy = player.getY() - y;
        double dist = Math.sqrt(dx * dx + dy * dy);
        if (dist <= 0) return;
        double ax = dx / dist;
        double ay = dy / dist;
        move((ax - ay * flutter) * speed, (ay + ax * flutter) * speed);
    }

    private void biteIfClose() {
        Player player = level.getPlayer(0);
        double reachX = (getSprite().getWidth() + player.getSprite().getWidth()) / 2.0 + ATTACK_REACH;
        double reachY = (getSprite().getHeight() + player.getSprite().getHeight()) / 2.0 + ATTACK_REACH;
        if (Math.abs(x - player.getX()) > reachX || Math.abs(y - player.getY()) > reachY) return;
        player.removeHealth(DRAIN);
        addHealth(DRAIN);
        // Every bite ends the swoop; the flee is the bat's cooldown.
        fleeTicks = FLEE_TICKS;
    }

    @Override
    public void render(Screen screen) {
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
