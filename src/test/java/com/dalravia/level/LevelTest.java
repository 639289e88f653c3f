/*
 * Tests Level on small hand-built maps: how tile ids map to tile kinds, reads outside the map,
 * pathfinding, spawn search, minimap reveal and marking, and drawing into a Screen. Each map is an
 * anonymous subclass whose initializer writes the tiles array, with id 1 as floor and 6 as wall.
 */
package com.dalravia.level;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravia.core.Screen;
import com.dalravia.core.Texture;
import com.dalravia.entity.SweepingBeam;
import com.dalravia.util.TilePos;
import com.dalravia.world.tile.FloorTile;
import com.dalravia.world.tile.SandTile;
import com.dalravia.world.tile.Tile;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class LevelTest {

    /** A 16x16 dungeon-coded level: floor inside, a wall column at x = 8 from y = 0 to 12. */
    private Level walledLevel() {
        return new Level(16, 16) {{
            Arrays.fill(tiles, 1);
            for (int y = 0; y <= 12; y++) tiles[8 + y * width] = 6;
        }};
    }

    @Test
    void mapsDungeonAndCaveIdsToTheirTiles() {
        Level level = new Level(4, 1) {{
            tiles[0] = 17;                       // dungeon stairs
            tiles[1] = 991;                      // cave entrance
            // Each cave id is paired with a terrain texture, which the dungeon ids here do
            // without.
            tileTextures[1] = Texture.terrainGrass;
            tiles[2] = 500;                      // cave wall
            tileTextures[2] = Texture.terrainSnow;
            tiles[3] = 1;                        // dungeon floor
        }};
        assertTrue(level.getTile(0, 0) instanceof SandTile);
        assertTrue(level.getTile(0, 0).isInteractable());
        assertTrue(level.getTile(1, 0) instanceof FloorTile);
        assertFalse(level.getTile(1, 0).isSolid());
        assertTrue(level.getTile(2, 0).isSolid());
        assertFalse(level.getTile(3, 0).isSolid());
        // A read on either side of the map reports a solid tile.
        assertTrue(level.getTile(-1, 0).isSolid());
        assertTrue(level.getTile(4, 0).isSolid());

        // Restoring the entrance turns it into plain floor, which is no longer interactable and
        // still walkable.
        level.restoreTile(1, 0);
        assertFalse(level.getTile(1, 0).isInteractable());
        assertFalse(level.getTile(1, 0).isSolid());
    }

    @Test
    void findsAPathAroundAWallReadFromItsEnd() {
        Level level = walledLevel();
        List<PathNode> path = level.findPath(new TilePos(6, 2), new TilePos(11, 2));
        assertNotNull(path);
        // The list runs from the goal back toward the start and leaves the start out: its last
        // node lies one step, a Manhattan distance of 1, from (6, 2).
        assertEquals(new TilePos(11, 2), path.get(0).pos);
        TilePos first = path.get(path.size() - 1).pos;
        assertEquals(1, Math.abs(first.getX() - 6) + Math.abs(first.getY() - 2));
        for (PathNode n : path) {
            assertFalse(level.getTile(n.pos.getX(), n.pos.getY()).isSolid());
            // Besides avoiding solid tiles, no node may use column 8 or 9 in rows 0 to 12, on or
            // beside the wall.
            assertTrue(n.pos.getY() > 12 || n.pos.getX() < 8 || n.pos.getX() > 9, "path cuts through the wall at " + n.pos.getX());
        }
    }

    @Test
    void findsNoPathIntoASealedArea() {
        Level level = walledLevel();
        // Row 13 from x = 8 to 15 closes off the area east of the wall column, so (12, 3) cannot
        // be reached from (3, 3).
        for (int x = 8; x < 16; x++) level.tiles[x + 13 * 16] = 6;
        assertNull(level.findPath(new TilePos(3, 3), new TilePos(12, 3)));
    }

    @Test
    void spawnsOnATileWhoseNeighboursAreFree() {
        Level level = walledLevel();
        Position spawn = level.findSpawnPoint(8, 5);
        int tx = spawn.getPixelX() >> 5;
        int ty = spawn.getPixelY() >> 5;
        for (int dy = -1; dy <= 1; dy++)
            for (int dx = -1; dx <= 1; dx++)
                assertFalse(level.getTile(tx + dx, ty + dy).isSolid());
        // Asked for wall tile (8, 5), the search must return a tile whose whole 3 by 3 block is
        // open; column 7 touches the wall, so columns 6 and 10 are the nearest, two tiles away.
        assertEquals(2, Math.abs(tx - 8), "nearest open spot is two tiles from the wall");
    }

    @Test
    void spawnPassesOverASealedPocket() {
        Level level = new Level(120, 120) {{
            Arrays.fill(tiles, 1);
            // Walls on rows and columns 56 and 64 box in a 7 by 7 open pocket around (60, 60); the
            // spawn must land more than 4 tiles away, outside the box.
            for (int i = 56; i <= 64; i++) tiles[i + 56 * 120] = tiles[i + 64 * 120] = tiles[56 + i * 120] = tiles[64 + i * 120] = 6;
        }};
        Position spawn = level.findSpawnPoint(60, 60);
        int tx = spawn.getPixelX() >> 5, ty = spawn.getPixelY() >> 5;
        assertTrue(Math.max(Math.abs(tx - 60), Math.abs(ty - 60)) > 4, "spawn inside the walled pocket at " + tx + "," + ty);
    }

    @Test
    void minimapHidesUnrevealedTilesUntilRevealed() {
        Level level = walledLevel();
        int seed = level.getSeed();
        // A 16 by 16 minimap of a 16 by 16 map has one pixel per tile, so index 3 + 3 × 16 is tile
        // (3, 3), which shows opaque black while unrevealed.
        assertEquals(0xFF000000, level.renderMinimap(16, 16, 0, 0, 16, 16)[3 + 3 * 16]);
        level.revealTile(3, 3);
        // Revealing a tile also changes the value getSeed returns.
        assertTrue(seed != level.getSeed());
        int[] map = level.renderMinimap(16, 16, 0, 0, 16, 16);
        assertEquals(Tile.dirt.getSprite().pixels[0], map[3 + 3 * 16]);
        // Only the revealed tile shows; its neighbour (4, 3) stays black.
        assertEquals(0xFF000000, map[4 + 3 * 16]);
    }

    @Test
    void minimapMarksAnEntranceEvenWhenAPixelSpansSeveralTiles() {
        Level cave = new Level(64, 64) {{
            Arrays.fill(tileTextures, Texture.terrainGrass);
            tiles[33 + 17 * 64] = 991;
        }};
        // Sixty-four tiles across sixteen pixels put four tiles in each pixel, so entrance (33,
        // 17) falls in pixel (33 / 4, 17 / 4) = (8, 4).
        int[] map = cave.renderDetailedMinimap(16, 16, 0, 0, 64, 64);
        assertEquals(0xFFFFD800, map[8 + 4 * 16]);
        cave.restoreTile(33, 17);
        assertTrue(cave.renderDetailedMinimap(16, 16, 0, 0, 64, 64)[8 + 4 * 16] != 0xFFFFD800);
    }

    @Test
    void rendersTheTilesInViewIntoTheScreen() {
        Level level = walledLevel();
        Screen screen = new Screen(64, 64);
        // The camera's left edge is at x = 240, so screen pixel 0 falls in floor tile 7 and pixel
        // 20, at x = 260, falls in wall tile 8.
        level.render(8 * 32 - 16, 0, screen);
        assertEquals(Tile.dirt.getSprite().pixels[0], screen.pixels[0]);
        assertEquals(Tile.wallBottom.getSprite().pixels[0], screen.pixels[20]);
    }

    @Test
    void fillsAndOutlinesAWorldRectangleWhereTheCameraShowsIt() {
        Screen screen = new Screen(64, 64);
        screen.setOffset(100, 200);
        screen.fillRect(110, 210, 4, 4, 0xFF0000, true);
        screen.drawRectOutline(130, 230, 4, 4, 0x00FF00, true);
        // With the offset at (100, 200) the fill starts at screen (10, 10) and covers (12, 12),
        // and the outline's left edge at screen x = 30 passes through (30, 32).
        assertEquals(0xFF0000, screen.pixels[12 + 12 * 64]);
        assertEquals(0x00FF00, screen.pixels[30 + 32 * 64]);
    }

    @Test
    void rendersATallRoomsBeamWhoseCentreLiesBelowTheView() {
        Level level = new Level(10, 60) {{ Arrays.fill(tiles, 1); }};
        Screen bare = new Screen(800, 450);
        level.render(0, 0, bare);
        SweepingBeam beam;
        // The loop keeps building beams until getY gives 960, half the room's 1920 px height and
        // below the 450 px view.
        do beam = new SweepingBeam(0, 0, 10, 60); while (beam.getY() != 960);   // vertical: centred in the room
        level.addEntity(beam);
        Screen screen = new Screen(800, 450);
        level.render(0, 0, screen);
        // Any changed pixel proves the beam was drawn even though its centre lies off screen.
        assertFalse(Arrays.equals(bare.pixels, screen.pixels));
    }
}
