/*
 * A passable floor tile that Tile, as with FloorTile, treats as interactable because of its type.
 */
package com.dalravia.world.tile;

import com.dalravia.core.Sprite;

public class SandTile extends Tile {

    public SandTile(Sprite newSprite) {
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
