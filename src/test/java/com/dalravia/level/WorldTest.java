/*
 * Generates a full dungeon and a full cave and checks what they contain: a floor spawn, one stairs
 * tile and one boss in the dungeon; in the cave, the mob kinds, floor-only entity placement, and a
 * flood fill from the spawn that must reach most open tiles.
 */
package com.dalravia.level;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravia.GameCanvas;
import com.dalravia.counter.LevelIdCounter;
import com.dalravia.entity.Entity;
import com.dalravia.entity.mob.DeamonDragon;
import com.dalravia.entity.mob.TresureChest;
import com.dalravia.entity.mob.Zombie;
import com.dalravia.world.tile.SandTile;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class WorldTest {

    @Test
    void dungeonHasRoomsStairsBossAndSpawnOnFloor() {
        Dungeon dungeon = new Dungeon(128, 128);
        Position spawn = dungeon.getPlayerSpawn();
        assertFalse(dungeon.getTile(spawn.getPixelX() >> 5, spawn.getPixelY() >> 5).isSolid());
        long stairs = 0;
        for (int y = 0; y < 128; y++)
            for (int x = 0; x < 128; x++)
                if (dungeon.getTile(x, y) instanceof SandTile) stairs++;
        // Stairs are counted as SandTile, the kind the stairs id maps to, and exactly one must
        // exist.
        assertEquals(1, stairs);
        assertEquals(1, dungeon.getEntities().stream().filter(e -> e instanceof DeamonDragon).count());
        assertFalse(dungeon.hasDetailedMinimap());
    }

    @Test
    void caveHasBiomesAndSpawnsItsMobsOnFloor() {
        new LevelIdCounter(0, 3);
        // The static world size is set to match the cave's 300 tiles before the cave is built.
        GameCanvas.worldSize = 300;
        CaveLevelGenerator cave = new CaveLevelGenerator(300, 300);
        assertTrue(cave.hasDetailedMinimap());
        Position spawn = cave.findSpawnPoint(150, 150);
        assertFalse(cave.getTile(spawn.getPixelX() >> 5, spawn.getPixelY() >> 5).isSolid());
        Set<Class<?>> kinds = cave.getEntities().stream().map(Object::getClass).collect(Collectors.toSet());
        assertTrue(kinds.contains(Zombie.class) && kinds.contains(TresureChest.class), kinds.toString());
        for (Entity e : cave.getEntities())
            assertFalse(cave.getTile((int) e.getX() >> 5, (int) e.getY() >> 5).isSolid(), e + " spawned in a wall");

        // The player must not start sealed in a pocket: most of the open cave is reachable.
        boolean[] seen = new boolean[300 * 300];
        // Tiles are indexed as x + y × 300, and the queue starts at the spawn tile.
        ArrayDeque<Integer> queue = new ArrayDeque<>(List.of((spawn.getPixelX() >> 5) + (spawn.getPixelY() >> 5) * 300));
        int reached = 0, open = 0;
        while (!queue.isEmpty()) {
            int p = queue.poll();
            // Tiles that are out of range, already seen or solid are skipped when polled rather
            // than when queued.
            if (p < 0 || p >= seen.length || seen[p] || cave.getTile(p % 300, p / 300).isSolid()) continue;
            seen[p] = true;
            reached++;
            queue.addAll(List.of(p + 1, p - 1, p + 300, p - 300));
        }
        for (int p = 0; p < seen.length; p++) if (!cave.getTile(p % 300, p / 300).isSolid()) open++;
        // More than half of all open tiles must be reachable from the spawn.
        assertTrue(reached > open / 2, reached + " of " + open + " open tiles reachable");
    }
}
