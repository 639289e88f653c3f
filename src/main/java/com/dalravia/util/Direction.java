/*
 * Holds eight compass headings as Math.atan2 angles in screen coordinates, where y grows downward.
 */
package com.dalravia.util;

import com.dalravia.GameCanvas;

public final class Direction {

    /**
     * Computed once at class initialization from the scaled canvas size then current; NORTH is
     * -π/2, SOUTH π/2, EAST 0.
     */
    public static final double NORTH = Math.atan2(-GameCanvas.getScaledHeight(), 0);
    /**
     * Diagonals pair full height with half width, so they tilt with the aspect ratio, not 45
     * degrees.
     */
    public static final double NORTH_EAST = Math.atan2(0 - GameCanvas.getScaledHeight(), GameCanvas.getScaledWidth() / 2);
    public static final double EAST = Math.atan2(0, GameCanvas.getScaledWidth() / 2);
    public static final double SOUTH_EAST = Math.atan2(GameCanvas.getScaledHeight(), GameCanvas.getScaledWidth() / 2);
    public static final double SOUTH = Math.atan2(GameCanvas.getScaledHeight(), 0);
    public static final double SOUTH_WEST = Math.atan2(GameCanvas.getScaledHeight(), 0 - GameCanvas.getScaledWidth() / 2);
    public static final double WEST = Math.atan2(0, -GameCanvas.getScaledWidth() / 2);
    public static final double NORTH_WEST = Math.atan2(0 - GameCanvas.getScaledHeight(), 0 - GameCanvas.getScaledWidth() / 2);

    private Direction(){}


}
