/*
 * Defines the base tile: its sprite, a render helper and property queries that all default to
 * false, plus shared static tile instances. Subclasses override only the queries they need.
 * isSolid always follows blocksMovement, and isInteractable is decided by subclass type rather
 * than by an override.
 */
package com.dalravia.world.tile;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.entity.render.Drawable;

public abstract class Tile implements Drawable {
    public Sprite sprite;
    /**
     * Named flags for the FlaggedTile constructor, where SOLID makes a tile block movement and
     * PASSABLE lets it be crossed.
     */
    private static final boolean SOLID = true;
    private static final boolean PASSABLE = false;

    public Tile(Sprite newSprite) {
        sprite = newSprite;
    }


    /**
     * Each of these is a single shared instance created when Tile is first loaded, so a change to
     * one, such as its public sprite, shows everywhere it is placed.
     */
    public static Tile grass = new FlaggedTile(Sprite.grassTile, SOLID);
    public static Tile dirt = new FlaggedTile(Sprite.dirtTile, PASSABLE);
    public static Tile rock = new FlaggedTile(Sprite.rockTile, SOLID);
    public static Tile destructible = new FlaggedTile(Sprite.destructibleTile, PASSABLE);
    public static Tile ice = new IceTile(Sprite.iceTile);
    public static Tile bridge = new FloorTile(Sprite.bridgeTile);
    /**
     * door is a SandTile and bridge a FloorTile, so these two are the only static tiles for which
     * isInteractable returns true.
     */
    public static Tile door = new SandTile(Sprite.doorTile);
    public static Tile wallTop = new FlaggedTile(Sprite.wallTopTile, PASSABLE);
    public static Tile wallLeft = new FlaggedTile(Sprite.wallLeftTile, PASSABLE);
    public static Tile wallRight = new FlaggedTile(Sprite.wallRightTile, PASSABLE);
    public static Tile wallBottom = new FlaggedTile(Sprite.wallBottomTile, SOLID);
    public static Tile wallCorner = new FlaggedTile(Sprite.wallCornerTile, SOLID);
    public static Tile lava = new FlaggedTile(Sprite.lavaTile, SOLID);
    public static Tile water = new FlaggedTile(Sprite.waterTile, SOLID);
    public static Tile mud = new FlaggedTile(Sprite.mudTile, SOLID);
    public static Tile snow = new FlaggedTile(Sprite.snowTile, SOLID);
    public static Tile moss = new FlaggedTile(Sprite.mossTile, SOLID);
    public static Tile ash = new FlaggedTile(Sprite.ashTile, SOLID);
    public static Tile vines = new FlaggedTile(Sprite.vinesTile, SOLID);
    public static Tile ember = new FlaggedTile(Sprite.emberTile, SOLID);
    public static Tile crystal = new FlaggedTile(Sprite.crystalTile, SOLID);
    public static Tile voidTile = new FlaggedTile(Sprite.voidTile, SOLID);

    public Sprite getSprite() {
        return sprite;
    }

    // tile coordinates are converted to pixels (32 px per tile)
    public void renderAt(int x, int y, Screen screen) {
        // Shifting left by 5 multiplies by 32, so tile (3, 2) is drawn at pixel (96, 64).
        screen.drawDrawable(x << 5, y << 5, this);
    }

    public boolean blocksMovement() {
        return false;
    }

    public boolean isSolid() {
        // Delegates so that a subclass overriding blocksMovement changes isSolid as well.
        return blocksMovement();
    }

    /**
     * True for the tiles the interact key uses: a FloorTile enters a dungeon and a SandTile leaves
     * it.
     */
    public boolean isInteractable() {
        return this instanceof FloorTile || this instanceof SandTile;
    }

    public boolean isSlippery() {
        return false;
    }

    public boolean isHazard() {
        return false;
    }

    public boolean isFloor() {
        return false;
    }

    public void update() {
    }

}
