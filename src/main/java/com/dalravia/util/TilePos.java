/*
 * Mutable integer tile coordinate pair; add, subtract and the setters change this object in place
 * and return it for chaining.
 */
package com.dalravia.util;

public class TilePos {

    private int x, y;

    public TilePos() {
        set(0, 0);
    }

    public TilePos(TilePos tp) {
        set(tp.x, tp.y);
    }

    public TilePos(int x, int y) {
        set(x, y);
    }

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Mutates this instance, so copy with the TilePos(TilePos) constructor first when the original
     * must be kept.
     */
    public TilePos add(TilePos tilePosition) {
        this.x = this.x + tilePosition.getX();
        this.y = this.y + tilePosition.getY();
        return this;
    }

    public TilePos subtract(TilePos tilePosition) {
        this.x = this.x - tilePosition.getX();
        this.y = this.y - tilePosition.getY();
        return this;
    }

    public int getX() { return x; }
    public int getY() { return y; }

    public TilePos setX(int x) {
        this.x = x;
        return this;
    }

    public TilePos setY(int y) {
        this.y = y;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TilePos)) return false;
        TilePos tilePosition = (TilePos) o;
        if (tilePosition.getX() == this.getX() && tilePosition.getY() == this.getY()) return true;
        else return false;
    }

    @Override
    public int hashCode() {
        // (1, 2) hashes to 1*31+2 = 33; the hash follows the coordinates, so don't mutate a
        // position used as a hash key.
        return (x * 31) + y;
    }

}
