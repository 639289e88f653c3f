package com.dalravia.level;

import com.dalravia.util.TilePos;

/**
 * One step of a path found by Level.findPath, linked back to the step it was reached from.
 */
public class PathNode {

    public final TilePos pos;
    final PathNode parent;
    /** Steps from the start. */
    final int cost;
    /** cost plus the estimated steps left, which orders the open list. */
    final int estimate;

    PathNode(TilePos pos, PathNode parent, int cost, int estimate) {
        this.pos = pos;
        this.parent = parent;
        this.cost = cost;
        this.estimate = estimate;
    }
}
