/*
 * A passable tile that reports itself as floor, and being a FloorTile it counts as interactable in
 * Tile.
 */
package com.dalravia.world.tile;

import com.dalravia.core.Sprite;

public class FloorTile extends Tile {


    public FloorTile(Sprite newSprite) {
        super(newSprite);
    }

    @Override
    public boolean blocksMovement() {
        return false;
    }

    @Override
    public boolean isFloor() {
        return true;
    }

}
