/*
 * A passable tile that reports itself as slippery, while every other Tile query keeps its default.
 */
package com.dalravia.world.tile;

import com.dalravia.core.Sprite;

public class IceTile extends Tile {

    public IceTile(Sprite newSprite) {
        super(newSprite);
    }

    @Override
    public boolean blocksMovement() {
        return false;
    }

    @Override
    public boolean isSlippery() {
        return true;
    }
}
