package com.dalravia.entity.effect;

import com.dalravia.core.Screen;
import com.dalravia.entity.Entity;
import com.dalravia.entity.particle.Particle;
import com.dalravia.level.Level;

/**
 * A harmless burst: a ring grows from the centre to its radius over its life, throwing a spark
 * off its edge every tick, then the burst is gone.
 */
public class Explosion extends Entity {

    private static final int RING_THICKNESS = 3;
    private static final int SPARK_LIFE = 18;

    private final int radius;
    private final int lifeTicks;
    private final int color;
    private int age = 0;

    public Explosion(int x, int y, int radius, int lifeTicks, Level level, int color) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.lifeTicks = lifeTicks;
        this.level = level;
        this.color = color;
    }

    @Override
    public void update() {
        if (++age >= lifeTicks) {
            remove();
            return;
        }
        double angle = random.nextDouble() * 2 * Math.PI;
        int r = currentRadius();
        level.addEntity(new Particle((int) (x + Math.cos(angle) * r), (int) (y + Math.sin(angle) * r), SPARK_LIFE, color));
    }

    @Override
    public void render(Screen screen) {
        screen.drawRing((int) x, (int) y, currentRadius(), RING_THICKNESS, color, true);
    }

    private int currentRadius() {
        return radius * age / lifeTicks;
    }
}
