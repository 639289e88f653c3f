/*
 * Names the edge and decoration pieces of a terrain sheet and records each piece's sheet cell as
 * offsetX and offsetY, which the registry uses to build its sprite.
 */
package com.dalravia.world.tile.edge;

public enum TileEdge {
    // Sprite sheet coordinates of each edge piece
    HIGH(0, 0),
    MEDIUM(1, 0),
    LOW(2, 0),
    DEFAULT(1, 3),
    DECO_SMALL(0, 1),
    DECO_BIG(1, 1),
    TOP(1, 2),
    TOP_RIGHT(2, 2),
    RIGHT(2, 3),
    BOTTOM_RIGHT(2, 4),
    BOTTOM(1, 4),
    BOTTOM_LEFT(0, 4),
    LEFT(0, 3),
    TOP_LEFT(0, 2),
    CORNER_BOTTOM_RIGHT(3, 0),
    CORNER_BOTTOM_LEFT(4, 0),
    CORNER_TOP_RIGHT(3, 1),
    CORNER_TOP_LEFT(4, 1);

    /**
     * The twelve pieces outside the registry's base order, which only the water and lava biomes
     * receive tiles for.
     */
    public static final TileEdge[] borderEdges = {TOP, TOP_RIGHT, RIGHT, BOTTOM_RIGHT, BOTTOM, BOTTOM_LEFT, LEFT, TOP_LEFT, CORNER_BOTTOM_RIGHT, CORNER_BOTTOM_LEFT, CORNER_TOP_RIGHT, CORNER_TOP_LEFT};

    public final int offsetX, offsetY;

    private TileEdge(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
