/*
 * Builds a random cave map in place in the inherited tiles and tileTextures arrays, then fills it
 * with entrances and mobs. generate() fixes the order: a 0/1 random fill, cellular smoothing, gap
 * closing, corner codes and then edge codes on floor tiles, Voronoi biome textures, swapping wall
 * markers for final wall codes, entrances, a spawn point, and finally mobs. Steps before the wall
 * swap depend on walls still being exactly 1, so that swap must come after them. Every spawn
 * helper calls isNearSpawn, which reads spawnPoint, so the spawn point has to be set before any
 * mob is placed.
 */
package com.dalravia.level;

import com.dalravia.GameCanvas;
import com.dalravia.core.Texture;
import com.dalravia.counter.LevelIdCounter;
import com.dalravia.entity.Entity;
import com.dalravia.entity.mob.Bee;
import com.dalravia.entity.mob.Boar;
import com.dalravia.entity.mob.Crab;
import com.dalravia.entity.mob.FireMage;
import com.dalravia.entity.mob.Frog;
import com.dalravia.entity.mob.FrostMage;
import com.dalravia.entity.mob.Golem;
import com.dalravia.entity.mob.Imp;
import com.dalravia.entity.mob.Ogre;
import com.dalravia.entity.mob.Salamander;
import com.dalravia.entity.mob.Scorpion;
import com.dalravia.entity.mob.Skeleton;
import com.dalravia.entity.mob.Slime;
import com.dalravia.entity.mob.Spider;
import com.dalravia.entity.mob.TresureChest;
import com.dalravia.entity.mob.Turtle;
import com.dalravia.entity.mob.Vinelasher;
import com.dalravia.entity.mob.Vulture;
import com.dalravia.entity.mob.Wolf;
import com.dalravia.entity.mob.Yeti;
import com.dalravia.entity.mob.Zombie;

import java.util.Random;
import java.util.function.BiFunction;

/**
 * Builds a cave map as a grid of int tile codes: 0 floor, 1 wall during generation, 2 to 9 corner
 * codes, 10 to 13 edge codes, 20 to 979 final walls, 991 dungeon entrances.
 */
public class CaveLevelGenerator extends Level {

    /**
     * A single unseeded generator is shared by all instances, so two runs of the same size give
     * different maps.
     */
    private static final Random random = new Random();

    private final int fillPercent   = 50;  // % solid on first fill (higher = denser caves; from about 51 on, the smoothing seals the cave into closed pockets)
    private final int widthPerEntrance = 6; // map width divided by this gives the entrance count
    private static final int minEntranceCount = 60; // minimum number of entrances to place
    private static final Texture[] biomeTileTypes = {
        Texture.terrainGrass, Texture.terrainJungle, Texture.terrainDesert, Texture.terrainSand
    };
    // Radius (in blend cells) and cells per patch for volcano/snow patches blotted onto biome regions
    private static final int volcanoPatchArea   = 250;
    private static final int volcanoPatchRadius = 2;
    private static final int snowPatchArea      = 600;
    private static final int snowPatchRadius    = 3;
    private static final int biomeCellSize  = 50;   // voronoi cell size in tiles; larger = bigger biome regions
    private static final int sameBiomeChance = 45;  // % chance for a voronoi cell to be the level's tier biome
    private static final double blendDistance     = 5.0; // voronoi border half-width in tiles; larger = softer transitions
    /**
     * Set in generate before the first spawn call. isNearSpawn dereferences it, so no spawn helper
     * may run earlier.
     */
    private Position spawnPoint;

    /**
     * Measured in tiles. isNearSpawn converts it to 32 pixels per tile, so 15 tiles becomes 480
     * pixels.
     */
    private static final int minSpawnDistance = 15;
    /**
     * How many random tiles each mob, or each cluster leader, may try. After 40 misses that mob is
     * skipped.
     */
    private static final int placementAttempts = 40;
    /**
     * Tries for each extra cluster member. After 12 misses that member is dropped and the cluster
     * is smaller.
     */
    private static final int clusterAttempts = 12;
    private static final int clusterSpread = 2;
    /**
     * The radius-1 smoothing gets this plus two passes (7), and the radius-2 smoothing gets
     * exactly this (5).
     */
    private static final int wallSmoothingPasses = 5;

    public CaveLevelGenerator(int width, int height) {
        super(width, height);
    }

    @Override
    protected void generate() {

        randomFill();
        smoothTerrain();

        // Runs before the corner pass because closing notches changes which floor tiles have
        // exactly the 0/1 neighbour patterns that corners match.
        closeGaps();
        assignCornerTiles();
        assignEdgeTiles();     // edge tiles depend on the corner tiles placed above
        // Runs before the wall swap below because its border blending only acts on tiles still
        // equal to 1.
        assignBiomes();        // soft regional biome variation across the map

        // replace plain wall markers with random wall values
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Only the 1 marker is swapped, so floor 0 and the corner and edge codes 2 to 13
                // stay as they are.
                if (tiles[x + y * width] == 1) {
                    // The range 20 to 979 keeps walls clear of 0, the 1 marker, codes 2 to 13 and
                    // the 991 entrance.
                    tiles[x + y * width] = random.nextInt(960) + 20;
                }
            }
        }

        // Makes at least 60 entrance tries, or width / 6 on wider maps; width 600 gives 100. A try
        // that lands on a solid tile places nothing.
        placeEntrances(Math.max(minEntranceCount, width / widthPerEntrance));

        // determine spawn point
        spawnPoint = findSpawnPoint(width / 2, height / 2);

        // spawn standard mobs
        spawnMobs(GameCanvas.worldSize / 3, Zombie::new);
        // Each count is a number of single tries, not mobs placed. spawnMobs makes count + 1
        // tries, so a worldSize of 30 gives 121 chest tries, and worldSize / 10 rounding to 0
        // still gives one try.
        spawnMobs(GameCanvas.worldSize * 4, TresureChest::new);
        spawnMobs(GameCanvas.worldSize / 4, Slime::new);
        spawnMobs(GameCanvas.worldSize / 2, Skeleton::new);
        spawnMobs(GameCanvas.worldSize / 2, Spider::new);
        spawnMobs(GameCanvas.worldSize / 10, Golem::new);

        // spawn biome mobs
        spawnMobsOnTile(GameCanvas.worldSize / 2, Texture.terrainSand, Crab::new);
        spawnMobsOnTile(GameCanvas.worldSize / 3, Texture.terrainSand, Turtle::new);
        spawnMobsOnTile(GameCanvas.worldSize / 2, Texture.terrainDesert, Scorpion::new);
        spawnMobsOnTile(GameCanvas.worldSize / 2, Texture.terrainJungle, Frog::new);
        spawnMobsOnTile(GameCanvas.worldSize / 2, Texture.terrainGrass, Wolf::new);
        // worldSize / 6 + 1 bee clusters of up to 4 bees on grass, each member within 3 tiles of
        // its leader on each axis.
        spawnClusters(GameCanvas.worldSize / 6, 4, 3, Texture.terrainGrass, Bee::new);
        spawnMobsOnTile(GameCanvas.worldSize / 3, Texture.terrainGrass, Ogre::new);
        // Where no volcano texture exists, each Salamander uses up all 40 tries and none is
        // placed. The same holds for the other texture-bound spawns.
        spawnMobsOnTile(GameCanvas.worldSize / 3, Texture.terrainVolcano, Salamander::new);

        spawnMobsOnTile(GameCanvas.worldSize / 3, Texture.terrainJungle, Boar::new);
        spawnMobsOnTile(GameCanvas.worldSize / 3, Texture.terrainDesert, Vulture::new);
        spawnMobsOnTile(GameCanvas.worldSize / 3, Texture.terrainJungle, Vinelasher::new);
        spawnMobsOnTile(GameCanvas.worldSize / 3, Texture.terrainVolcano, Imp::new);
        spawnMobsOnTile(GameCanvas.worldSize / 5, Texture.terrainVolcano, FireMage::new);
        spawnMobsOnTile(GameCanvas.worldSize / 3, Texture.terrainSnow, FrostMage::new);
        spawnMobsOnTile(GameCanvas.worldSize / 5, Texture.terrainSnow, Yeti::new);
    }

    // Generates soft regional biome variation via voronoi noise: each cell_size×cell_size
    // group of tiles gets a seed point with a biome assigned. Each tile takes the biome of its
    // nearest seed; wall tiles near a border may randomly take the second-nearest seed's biome.
    private void assignBiomes() {

        // Level ids outside 1 to 5 fall back to grass in pickBiome.
        Texture baseBiome              = pickBiome();
        Texture[] biomeTypes           = biomeTileTypes;
        int cellSize                   = biomeCellSize;
        // Ceiling division, so a partial strip at the right or bottom still gets a cell. A width
        // of 130 gives (130 + 49) / 50 = 3 columns.
        int cellsX                     = (width  + cellSize - 1) / cellSize;
        int cellsY                     = (height + cellSize - 1) / cellSize;
        int[] seedX                    = new int[cellsX * cellsY];
        int[] seedY                    = new int[cellsX * cellsY];
        Texture[] cellBiomes           = new Texture[cellsX * cellsY];

        for (int cy = 0; cy < cellsY; cy++) {
            for (int cx = 0; cx < cellsX; cx++) {
                int index         = cx + cy * cellsX;
                // Each seed falls inside its own cell square. In a partial last cell the seed can
                // lie past the map edge, which only shifts distances.
                seedX[index]      = cx * cellSize + random.nextInt(cellSize);
                seedY[index]      = cy * cellSize + random.nextInt(cellSize);
                // Gives a 45% chance of the base biome, else an even pick among the four types,
                // which may again be the base biome.
                cellBiomes[index] = random.nextInt(100) < sameBiomeChance ? baseBiome
                                  : biomeTypes[random.nextInt(biomeTypes.length)];
            }
        }

        // scatter large volcano and snow patches across the biome grid before blending
        if (baseBiome != Texture.terrainVolcano) {
            placePatches(cellBiomes, cellsX, cellsY, volcanoPatchArea, volcanoPatchRadius, Texture.terrainVolcano);
        }
        // Patches overwrite cell biomes. Snow is placed after volcano, so snow wins where the two
        // overlap.
        placePatches(cellBiomes, cellsX, cellsY, snowPatchArea, snowPatchRadius, Texture.terrainSnow);

        // guarantee at least one cell of every biome type
        for (Texture biome : biomeTypes) {
            boolean found = false;
            for (Texture b : cellBiomes) { if (b == biome) { found = true; break; } }
            if (!found) cellBiomes[random.nextInt(cellBiomes.length)] = biome;
        }

        for (int y = 0; y < height; y++) {
            int ccy = y / cellSize;
            for (int x = 0; x < width; x++) {
                int ccx = x / cellSize;

                long bestDist2   = Long.MAX_VALUE;
                long secondDist2 = Long.MAX_VALUE;
                Texture nearest  = baseBiome;
                Texture second   = null;

                // Looks only at the 3x3 block of cells around the tile, which bounds the work to
                // nine seeds per tile. The tile's own cell is always inside the grid, so nearest
                // is always overwritten.
                for (int dy = -1; dy <= 1; dy++) {
                    int ny = ccy + dy;
                    if (ny < 0 || ny >= cellsY) continue;
                    for (int dx = -1; dx <= 1; dx++) {
                        int nx = ccx + dx;
                        if (nx < 0 || nx >= cellsX) continue;
                        int index  = nx + ny * cellsX;
                        long ex    = x - seedX[index];
                        long ey    = y - seedY[index];
                        long dist2 = ex * ex + ey * ey;
                        // A closer seed moves the previous best down to second, so both the
                        // nearest and the runner-up are kept in one sweep.
                        if (dist2 < bestDist2) {
                            secondDist2 = bestDist2;
                            second      = nearest;
                            bestDist2   = dist2;
                            nearest     = cellBiomes[index];
                        } else if (dist2 < secondDist2) {
                            secondDist2 = dist2;
                            second      = cellBiomes[index];
                        }
                    }
                }

                Texture chosen = nearest;
                // Blending applies only to wall markers, so floor and decoration tiles always take
                // the nearest biome. Comparing textures keeps two neighbouring seeds with the same
                // biome from blending.
                if (second != null && second != nearest && tiles[x + y * width] == 1) {
                    // m ranges 0 (exactly on the border) to ~1 (deep in own region)
                    // blendDistance controls how wide the transition zone is
                    double m    = Math.min(1.0, (Math.sqrt(secondDist2) - Math.sqrt(bestDist2)) / blendDistance);
                    double prob = 0.5 + 0.5 * m;  // sharp at center → 50/50 at border (linear blend)
                    if (random.nextDouble() >= prob) chosen = second;
                }
                tileTextures[x + y * width] = chosen;
            }
        }
    }

    private void placePatches(Texture[] cells, int cellsX, int cellsY, int area, int radius, Texture type) {
        // At least one patch. A 10x10 cell grid gives 100 / 250 = 0, raised to 1.
        int count = Math.max(1, (cellsX * cellsY) / area);
        for (int p = 0; p < count; p++) {
            int cx0 = random.nextInt(cellsX);
            int cy0 = random.nextInt(cellsY);
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dx = -radius; dx <= radius; dx++) {
                    // Keeps a disc, not a square. Radius 2 covers 13 cells and radius 3 covers 29,
                    // minus any clipped at the grid edge.
                    if (dx * dx + dy * dy > radius * radius) continue;
                    int cx = cx0 + dx, cy = cy0 + dy;
                    if (cx >= 0 && cx < cellsX && cy >= 0 && cy < cellsY) {
                        cells[cx + cy * cellsX] = type;
                    }
                }
            }
        }
    }

    private Texture pickBiome() {
        int biomeIndex = LevelIdCounter.getNextId();
        if (biomeIndex < 1 || biomeIndex > 5) return Texture.terrainGrass;
        return GameCanvas.getTierType(biomeIndex);
    }

    private boolean isNearSpawn(int x, int y) {
        // Shifting by 5 multiplies by 32, turning the tile into pixels to match the spawn point.
        // Squared distances in long avoid both sqrt and overflow.
        long dx = (x << 5) - spawnPoint.getPixelX();
        long dy = (y << 5) - spawnPoint.getPixelY();
        long limit = minSpawnDistance * 32L;
        // The test is strict, so a tile exactly 15 tiles away is allowed. An offset of 10 by 11
        // tiles gives 100 + 121 = 221 < 225, which counts as near.
        return dx * dx + dy * dy < limit * limit;
    }

    private void spawnMobs(int count, BiFunction<Integer, Integer, Entity> function) {
        // One random tile per try with no retry, so the number placed is usually well below count
        // + 1.
        for (int i = 0; i <= count; i++) {
            int x = random.nextInt(width);
            int y = random.nextInt(height);
            // Standard mobs are kept off snow, so snow only gets the mobs spawned for it by
            // spawnMobsOnTile.
            if (!getTile(x, y).isSolid() && !isNearSpawn(x, y) && getTexture(x, y) != Texture.terrainSnow) {
                addEntity(function.apply(x, y));
            }
        }
    }

    private void spawnMobsOnTile(int count, Texture tileType, BiFunction<Integer, Integer, Entity> function) {
        for (int i = 0; i <= count; i++) {
            // Retries up to 40 random tiles for each mob and stops at the first tile that matches.
            for (int attempt = 0; attempt < placementAttempts; attempt++) {
                int x = random.nextInt(width);
                int y = random.nextInt(height);
                if (!getTile(x, y).isSolid() && !isNearSpawn(x, y) && getTexture(x, y) == tileType) {
                    addEntity(function.apply(x, y));
                    break;
                }
            }
        }
    }

    private void spawnClusters(int count, int clusterSize, int spread, Texture tileType, BiFunction<Integer, Integer, Entity> function) {
        for (int i = 0; i <= count; i++) {
            for (int attempt = 0; attempt < placementAttempts; attempt++) {
                int x = random.nextInt(width);
                int y = random.nextInt(height);
                // Only the leader must stand on the texture and away from the spawn point.
                if (getTile(x, y).isSolid() || isNearSpawn(x, y) || getTexture(x, y) != tileType) continue;
                addEntity(function.apply(x, y));
                for (int member = 1; member < clusterSize; member++) {
                    for (int subAttempt = 0; subAttempt < clusterAttempts; subAttempt++) {
                        // The offset runs from -spread to +spread. A spread of 3 gives nextInt(7)
                        // - 3. Members are checked only for being non-solid.
                        int mx = x + random.nextInt(spread * 2 + 1) - spread;
                        int my = y + random.nextInt(spread * 2 + 1) - spread;
                        if (!getTile(mx, my).isSolid()) {
                            addEntity(function.apply(mx, my));
                            break;
                        }
                    }
                }
                // Ends the leader search once a leader is placed, even if some members could not
                // be.
                break;
            }
        }
    }

    private void placeEntrances(int count) {
        // count is a number of tries. A solid tile places nothing, and hitting the same tile twice
        // just writes the entrance again.
        for (int i = 0; i < count; i++) {
            int x = random.nextInt(width);
            int y = random.nextInt(height);
            if (!getTile(x, y).isSolid()) {
                tiles[x + y * width] = CAVE_ENTRANCE;
            }
        }
    }

    public void randomizeTile(int x, int y) {
        // Uses the same 20 to 979 range as the wall swap in generate.
        tiles[x + y * width] = random.nextInt(960) + 20;
    }

    // Fill any single-tile notch or strip: floor 4-adjacent to 3+ walls → wall,
    // and floor with walls on both sides along either axis → wall.
    // Passes repeat until stable to handle cascading gaps.
    private void closeGaps() {
        boolean changed = true;
        while (changed) {
            changed = false;
            // Reads from a snapshot so a tile closed in this pass does not affect its neighbours
            // until the next pass. Tiles only ever go from 0 to 1, so the loop always ends.
            int[] snapshot = tiles.clone();
            // The outer ring is skipped so the four neighbour reads stay inside the array.
            for (int x = 1; x < width - 1; x++) {
                for (int y = 1; y < height - 1; y++) {
                    if (snapshot[x + y * width] != 0) continue;
                    int n = snapshot[x + (y - 1) * width];
                    int w = snapshot[(x - 1) + y * width];
                    int e = snapshot[(x + 1) + y * width];
                    int s = snapshot[x + (y + 1) * width];
                    boolean crossBlock = (n == 1 && s == 1) || (w == 1 && e == 1);
                    if (crossBlock || (n == 1 ? 1 : 0) + (w == 1 ? 1 : 0) + (e == 1 ? 1 : 0) + (s == 1 ? 1 : 0) >= 3) {
                        tiles[x + y * width] = 1;
                        changed = true;
                    }
                }
            }
        }
    }

    private void assignEdgeTiles() {
        // The snapshot keeps newly placed edge codes from feeding into their neighbours' checks in
        // the same sweep.
        int[] snapshot = tiles.clone();
        for (int x = 1; x < width - 1; x++) {
            for (int y = 1; y < height - 1; y++) {
                if (snapshot[x + y * width] != 0) continue;
                int n = snapshot[x + (y - 1) * width];
                int w = snapshot[(x - 1) + y * width];
                int e = snapshot[(x + 1) + y * width];
                int s = snapshot[x + (y + 1) * width];
                tiles[x + y * width] = pickEdgeTile(n, e, s, w);
            }
        }
    }

    /**
     * The parameter order is n, e, s, w, unlike pickCornerTile's n, w, e, s. Example: a floor tile
     * with 5 to the south and 6 to the east becomes 10.
     */
    private int pickEdgeTile(int n, int e, int s, int w) {
        // n/e/s/w are raw tile values from neighbours (1 = fill, 0 = cave floor, else = structural)
        if ((s == 5 || s == 4) && (e == 5 || e == 6)) return 10;
        if ((s == 7 || s == 8) && (w == 7 || w == 6)) return 11;
        if ((n == 3 || n == 4) && (e == 3 || e == 2)) return 12;
        if ((n == 9 || n == 8) && (w == 9 || w == 2)) return 13;
        return 0;
    }

    private void assignCornerTiles() {
        // Only tiles that are still floor get a code. Neighbours are read from the snapshot, so
        // codes placed in this sweep are not seen.
        int[] snapshot = tiles.clone();
        for (int x = 1; x < width - 1; x++) {
            for (int y = 1; y < height - 1; y++) {
                if (snapshot[x + y * width] != 0) continue;
                int n = snapshot[x + (y - 1) * width];
                int w = snapshot[(x - 1) + y * width];
                int e = snapshot[(x + 1) + y * width];
                int s = snapshot[x + (y + 1) * width];
                tiles[x + y * width] = pickCornerTile(n, w, e, s);
            }
        }
    }

    /**
     * Every test needs each neighbour to be exactly 0 or 1, so a floor tile next to any other code
     * keeps 0.
     */
    private int pickCornerTile(int n, int w, int e, int s) {
        // Single-wall protrusions (1 solid neighbour, 3 open)
        if (n == 1 && w == 0 && e == 0 && s == 0) return 2;   // north only
        if (e == 1 && n == 0 && s == 0 && w == 0) return 4;   // east only
        if (s == 1 && w == 0 && e == 0 && n == 0) return 6;   // south only
        if (w == 1 && n == 0 && s == 0 && e == 0) return 8;   // west only

        // Two-wall corners (2 solid neighbours, 2 open)
        if (n == 1 && e == 1 && s == 0 && w == 0) return 3;   // interior NE
        if (s == 1 && e == 1 && n == 0 && w == 0) return 5;   // interior SE
        if (s == 1 && w == 1 && n == 0 && e == 0) return 7;   // interior SW
        if (n == 1 && w == 1 && s == 0 && e == 0) return 9;   // interior NW

        return 0;
    }

    private void smoothTerrain() {
        // Radius 1 looks at 8 neighbours with a threshold of 4. Radius 2 looks at 24 with a
        // threshold of 12.
        smoothRing(1, wallSmoothingPasses+2);
        smoothRing(2, wallSmoothingPasses);
    }
    
    private void smoothRing(int radius, int passes) {
        // A tile with exactly halfway_point wall neighbours keeps its value, which avoids
        // flip-flopping on even splits.
        int totalNeighbors = ((2 * radius + 1) * (2 * radius + 1) - 1);
        int halfway_point = totalNeighbors / 2;

        for (int pass = 0; pass < passes; pass++) {
            // The loop bounds keep the whole neighbourhood inside the map, so a ring of radius
            // tiles at the edge keeps its random fill. Updates are in place, so later tiles in a
            // pass see earlier changes from that same pass.
            for (int x = radius; x < width - radius; x++) {
                for(int y = radius; y < height - radius; y++) {

                    int neighbors = countWallNeighbors(x, y, radius);

                    if(neighbors < halfway_point) 
                        tiles[x + y * width] = 0;
                    else if (neighbors > halfway_point) 
                        tiles[x + y * width] = 1;
                }
            }
        }
    }

    private void randomFill() {
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Values 1 to 100 below 50 means 49 of every 100 rolls become walls.
                if (random.nextInt(100) + 1 < fillPercent) {
                    tiles[x + y * width] = 1;
                } else {
                    tiles[x + y * width] = 0;
                }
            }
        }
    }

    private int countWallNeighbors(int x, int y, int radius) {
        int wallCount = 0;
        for(int neighborY = -radius; neighborY <= radius; neighborY++) {
            for(int neighborX = -radius; neighborX <= radius; neighborX++) {
                // A cell outside the map counts as one wall.
                if(!inBounds(x + neighborX, y + neighborY)) {
                    wallCount++;
                }
                else if(!(neighborX == 0 && neighborY == 0)) {
                    // Adds the raw tile value, so the count is only right while tiles hold just 0
                    // or 1, as randomFill and smoothRing write.
                    wallCount += tiles[(x + neighborX) +(y + neighborY) * width];
                }
            }
        }

        return wallCount;
    }

    private boolean inBounds(int x, int y) {
        return x >= 0 && x < width && y >= 0 && y < height;
    }


}
