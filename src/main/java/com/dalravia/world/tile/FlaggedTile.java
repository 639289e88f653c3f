/*
 * A tile whose movement blocking is fixed at construction by the solid flag passed in.
 */
package com.dalravia.world.tile;

import com.dalravia.core.Sprite;

public class FlaggedTile extends Tile {

    private final boolean solid;

    public FlaggedTile(Sprite newSprite, boolean solid) {
        super(newSprite);
        this.solid = solid;
    }

    @Override
    public boolean blocksMovement() {
        return solid;
    }

}
