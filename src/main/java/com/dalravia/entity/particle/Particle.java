package com.dalravia.entity.particle;

import com.dalravia.core.Screen;
import com.dalravia.entity.Entity;

/**
 * A short-lived coloured speck that drifts from where it was made and slows down until it expires.
 */
public class Particle extends Entity {

    private static final int SIZE = 2;

    private int life;
    private final int color;
    private double xa, ya;

    public Particle(int x, int y, int lifeTicks, int color) {
        this.x = x;
        this.y = y;
        this.color = color;
        // Lifetimes vary by up to a fifth so a burst does not vanish all at once.
        this.life = lifeTicks + random.nextInt(lifeTicks / 5 + 1);
        this.xa = random.nextGaussian();
        this.ya = random.nextGaussian();
    }

    @Override
    public void update() {
        if (--life <= 0) {
            remove();
            return;
        }
        x += xa;
        y += ya;
        xa *= 0.9;
        ya *= 0.9;
    }

    @Override
    public void render(Screen screen) {
        screen.fillRect((int) x - screen.xOffset, (int) y - screen.yOffset, SIZE, SIZE - 1, color, false);
    }
}
