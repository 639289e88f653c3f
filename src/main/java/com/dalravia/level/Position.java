/*
 * Holds a tile coordinate as pixels at 32 per tile, so tile (3, 2) becomes (96, 64). getPosition
 * returns a new array each call.
 */
package com.dalravia.level;

public class Position {

    private final int pixelX;
    private final int pixelY;
    private final int tileSize = 32;

    public Position(int x, int y){
        pixelX = x * tileSize;
        pixelY = y * tileSize;
    }

    public int getPixelX() {
        return pixelX;
    }

    public int getPixelY() {
        return pixelY;
    }
    
    public int[] getPosition() {
		int[] pos = new int[2];
		pos[0] = pixelX;
		pos[1] = pixelY;
    	
		return pos;
	}
}
