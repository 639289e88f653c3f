package com.dalravia.entity;

import com.dalravia.core.Screen;
import com.dalravia.level.Level;

import java.util.Random;

/**
 * Anything that lives in a level: mobs, traps, items, particles and projectiles. The level calls
 * update once per tick and render once per frame; x and y are world pixels.
 */
public abstract class Entity {

    protected double x, y;
    /**
     * Set by the level when it takes the entity, so it is null inside constructors.
     */
    protected Level level;
    protected static Random random = new Random();
    private boolean removed = false;

    public void init(Level level) {
        this.level = level;
    }

    public void update() {
    }

    /**
     * Draws nothing by default, for entities that only act, such as FireZone and FrostBlast.
     */
    public void render(Screen screen) {
    }

    /**
     * Only marks the entity. The level drops it after the current tick.
     */
    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
