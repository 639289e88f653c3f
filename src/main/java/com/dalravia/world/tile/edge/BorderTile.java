/*
 * An edge tile whose movement blocking is set once at construction, and the one-argument
 * constructor makes it passable.
 */
package com.dalravia.world.tile.edge;

import com.dalravia.core.Sprite;
import com.dalravia.world.tile.Tile;

public class BorderTile extends Tile {
    private final boolean solid;

    public BorderTile(Sprite newSprite) {
        this(newSprite, false);
    }

    public BorderTile(Sprite newSprite, boolean solid) {
        super(newSprite);
        this.solid = solid;
    }

    @Override
    public boolean blocksMovement() {
        return solid;
    }
}
