package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;

/**
 * Base of the stationary flame mobs. A flame never moves: it cycles its three frames in place and
 * runs its own shooting pattern through {@link #updateShooting()} once per tick.
 */
public abstract class AbstractFlame extends Mob {

    private static final int MAX_HEALTH = 100;
    /** Ticks each of the three frames stays up. */
    private static final int FRAME_TICKS = 8;

    public AbstractFlame(int x, int y) {
        super(MAX_HEALTH);
        this.x = x << 5;
        this.y = y << 5;
        setSprite(getFrame1());
    }

    protected abstract Sprite getFrame1();
    protected abstract Sprite getFrame2();
    protected abstract Sprite getFrame3();

    /** Called every tick; subclasses fire their pattern here, gated by fireRate. */
    protected void updateShooting() {
    }

    @Override
    public void update() {
        super.update();
        updateShooting();
        if (getHealth() <= 0) {
            onDeath();
        }
    }

    @Override
    public void render(Screen screen) {
        // anim counts up once per tick, so the frames run 1, 2, 3, 1, ... every FRAME_TICKS.
        int frame = (anim / FRAME_TICKS) % 3;
        setSprite(frame == 0 ? getFrame1() : frame == 1 ? getFrame2() : getFrame3());
        super.render(screen);
    }
}
