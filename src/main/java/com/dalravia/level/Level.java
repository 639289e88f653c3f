package com.dalravia.level;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.core.Texture;
import com.dalravia.entity.Entity;
import com.dalravia.entity.mob.Mob;
import com.dalravia.entity.mob.Player;
import com.dalravia.entity.projectile.Drawable;
import com.dalravia.util.TilePos;
import com.dalravia.world.tile.Tile;
import com.dalravia.world.tile.edge.EdgeTileRegistry;
import com.dalravia.world.tile.edge.TileEdge;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * A map of int tile ids plus the entities and players living on it. Tiles with a biome texture
 * (caves) read their ids as cave codes, all others as dungeon codes.
 */
public class Level {

    /**
     * Cave edge codes 2 to 13, in order: the four single-wall edges, the four inner corners and the
     * four outer corners. Biomes without such a piece show their default floor.
     */
    private static final TileEdge[] CAVE_EDGES = {
            TileEdge.TOP, TileEdge.TOP_RIGHT, TileEdge.RIGHT, TileEdge.BOTTOM_RIGHT,
            TileEdge.BOTTOM, TileEdge.BOTTOM_LEFT, TileEdge.LEFT, TileEdge.TOP_LEFT,
            TileEdge.CORNER_BOTTOM_RIGHT, TileEdge.CORNER_BOTTOM_LEFT, TileEdge.CORNER_TOP_RIGHT, TileEdge.CORNER_TOP_LEFT
    };
    // Wall codes 20 to 979 pick one of their biome's wall tiles.
    private static final Map<Texture, Tile[]> CAVE_WALLS = Map.of(
            Texture.terrainGrass, new Tile[] { Tile.grass, Tile.moss, Tile.rock },
            Texture.terrainJungle, new Tile[] { Tile.vines, Tile.mud, Tile.moss },
            Texture.terrainDesert, new Tile[] { Tile.rock, Tile.mud },
            Texture.terrainSand, new Tile[] { Tile.rock, Tile.water },
            Texture.terrainVolcano, new Tile[] { Tile.ash, Tile.ember, Tile.lava },
            Texture.terrainSnow, new Tile[] { Tile.snow, Tile.crystal });
    protected static final int CAVE_ENTRANCE = 991;
    private static final int MAX_PATH_NODES = 4000;
    /** Cave pockets sealed off by the generator hold up to a few thousand floor tiles. */
    private static final int OPEN_FLOOR_TILES = 10000;
    /** The four neighbours that paths and floor fills step to. */
    private static final int[][] STEPS = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
    private static final int INTERACTABLE_MINIMAP_COLOR = 0xFFFFD800;
    private static final Random random = new Random();

    protected int width, height;
    /** The same size as width and height, under the names the colour-map code reads. */
    protected int mapWidth, mapHeight;
    protected int[] tiles;
    protected Texture[] tileTextures;
    protected int x;
    private boolean[] revealed;
    /**
     * Changes whenever what the minimap shows changes, so GameCanvas rebuilds its cached image.
     */
    private int seed = random.nextInt();
    /** Indexes of the interactable tiles, found on first use and again after a tile changes. */
    private List<Integer> interactables;

    private final List<Entity> entities = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();

    public Level(int width, int height) {
        this(width, height, true);
    }

    public Level(int width, int height, boolean generate) {
        allocate(width, height);
        if (generate) generate();
    }

    /**
     * Loads a colour-map image from the classpath; each pixel's ARGB value becomes a raw tile id
     * that generateLevel translates.
     */
    public Level(String path) {
        try {
            BufferedImage image = ImageIO.read(Level.class.getResource(path));
            allocate(image.getWidth(), image.getHeight());
            image.getRGB(0, 0, width, height, tiles, 0, width);
        } catch (IOException e) {
            e.printStackTrace();
            allocate(0, 0);
        }
        generateLevel();
    }

    private void allocate(int width, int height) {
        this.width = this.mapWidth = width;
        this.height = this.mapHeight = height;
        tiles = new int[width * height];
        tileTextures = new Texture[width * height];
        revealed = new boolean[width * height];
    }

    protected void generate() {
    }

    protected void generateLevel() {
    }

    // ── Tiles ────────────────────────────────────────────────────────────────

    public Tile getTile(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) return Tile.voidTile;
        int id = tiles[x + y * width];
        Texture biome = tileTextures[x + y * width];
        return biome != null ? caveTile(id, biome) : dungeonTile(id);
    }

    private static Tile caveTile(int id, Texture biome) {
        if (id == CAVE_ENTRANCE) return Tile.bridge;
        if (id >= 20) {
            Tile[] walls = CAVE_WALLS.getOrDefault(biome, new Tile[] { Tile.rock });
            return walls[id % walls.length];
        }
        Tile edge = id >= 2 && id <= 13 ? EdgeTileRegistry.lookupEdgeTile(CAVE_EDGES[id - 2], biome) : null;
        return edge != null ? edge : EdgeTileRegistry.lookupEdgeTile(TileEdge.DEFAULT, biome);
    }

    private static Tile dungeonTile(int id) {
        switch (id) {
            case 1: return Tile.dirt;
            case 2: return Tile.wallTop;
            case 4: return Tile.wallRight;
            case 6: return Tile.wallBottom;
            case 8: return Tile.wallLeft;
            case 3: case 5: case 7: case 9: case 10: case 11: case 12: case 13: return Tile.wallCorner;
            // The marker in each room leads into a further dungeon, the stairs back out.
            case 14: return Tile.bridge;
            case 15: return Tile.rock;
            case 16: return Tile.destructible;
            case 17: return Tile.door;
            default: return Tile.voidTile;
        }
    }

    public Texture getTexture(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) return null;
        return tileTextures[x + y * width];
    }

    /**
     * The free tile nearest to (x, y), searched in growing square rings, whose eight neighbours are
     * free too, so whatever stands there can move off it, and whose floor is not a sealed pocket.
     */
    public Position findSpawnPoint(int x, int y) {
        Set<Integer> sealed = new HashSet<>();
        for (int r = 0; r < Math.max(width, height); r++) {
            for (int ty = y - r; ty <= y + r; ty++) {
                for (int tx = x - r; tx <= x + r; tx++) {
                    boolean onRing = Math.abs(tx - x) == r || Math.abs(ty - y) == r;
                    if (onRing && isOpenArea(tx, ty) && !sealed.contains(tx + ty * width)
                            && reachesOpenFloor(tx, ty, sealed)) return new Position(tx, ty);
                }
            }
        }
        return new Position(x, y);
    }

    /**
     * Flood-fills the floor from (x, y) until OPEN_FLOOR_TILES tiles (or a quarter of a smaller
     * level) are reached; a fill that runs out sooner is a sealed pocket, whose tiles go to sealed.
     */
    private boolean reachesOpenFloor(int x, int y, Set<Integer> sealed) {
        int limit = Math.min(OPEN_FLOOR_TILES, width * height / 4);
        Set<Integer> seen = new HashSet<>();
        ArrayDeque<int[]> queue = new ArrayDeque<>(List.of(new int[] { x, y }));
        while (!queue.isEmpty() && seen.size() < limit) {
            int[] t = queue.poll();
            if (getTile(t[0], t[1]).isSolid() || !seen.add(t[0] + t[1] * width)) continue;
            for (int[] step : STEPS)
                queue.add(new int[] { t[0] + step[0], t[1] + step[1] });
        }
        if (seen.size() >= limit) return true;
        sealed.addAll(seen);
        return false;
    }

    private boolean isOpenArea(int x, int y) {
        for (int dy = -1; dy <= 1; dy++)
            for (int dx = -1; dx <= 1; dx++)
                if (getTile(x + dx, y + dy).isSolid()) return false;
        return true;
    }

    public Position toPosition(int x, int y) {
        return new Position(x, y);
    }

    /**
     * Turns a used entrance back into plain cave floor.
     */
    public void restoreTile(int x, int y) {
        tiles[x + y * width] = 0;
        interactables = null;
        seed++;
    }

    // ── Entities ─────────────────────────────────────────────────────────────

    public void addEntity(Entity entity) {
        entity.init(this);
        entities.add(entity);
    }

    public void addPlayer(Player player) {
        player.init(this);
        players.add(player);
    }

    public List<Player> getPlayers() {
        return players;
    }

    public Player getPlayer(int index) {
        return players.get(index);
    }

    public Player getPlayer() {
        return players.get(0);
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public List<Mob> getMobs() {
        List<Mob> mobs = new ArrayList<>();
        for (Entity e : entities)
            if (e instanceof Mob && !e.isRemoved()) mobs.add((Mob) e);
        return mobs;
    }

    public List<Drawable> getProjectiles() {
        List<Drawable> projectiles = new ArrayList<>();
        for (Entity e : entities)
            if (e instanceof Drawable && !e.isRemoved()) projectiles.add((Drawable) e);
        return projectiles;
    }

    public List<Mob> getMobsInRange(double x, double y, double radius) {
        List<Mob> inRange = new ArrayList<>();
        for (Mob m : getMobs()) {
            double dx = m.getX() - x;
            double dy = m.getY() - y;
            if (dx * dx + dy * dy <= radius * radius) inRange.add(m);
        }
        return inRange;
    }

    public boolean isPlayerInRange(Entity entity, int range) {
        if (players.isEmpty()) return false;
        double dx = getPlayer().getX() - entity.getX();
        double dy = getPlayer().getY() - entity.getY();
        return dx * dx + dy * dy <= (double) range * range;
    }

    /**
     * Entities added during the pass are updated in the same pass. Removed ones are dropped at the
     * end, and each player reveals the tile it stands on.
     */
    public void tick() {
        for (int i = 0; i < entities.size(); i++) {
            Entity e = entities.get(i);
            if (!e.isRemoved()) e.update();
        }
        for (int i = 0; i < players.size(); i++) {
            Player p = players.get(i);
            p.update();
            revealTile((int) p.getX() >> 5, (int) p.getY() >> 5);
        }
        entities.removeIf(Entity::isRemoved);
    }

    /**
     * Draws the tiles in view, then the entities, then the players on top. Only mobs are culled to
     * those near the view (a cave holds over 12,000); the others may draw far from their x/y, as a
     * SweepingBeam's lane or a falling Meteor does.
     */
    public void render(int xScroll, int yScroll, Screen screen) {
        screen.setOffset(xScroll, yScroll);
        int x0 = xScroll >> 5;
        int y0 = yScroll >> 5;
        int x1 = (xScroll + screen.width) >> 5;
        int y1 = (yScroll + screen.height) >> 5;
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                screen.biome = getTexture(x, y);
                screen.drawTile(x << 5, y << 5, getTile(x, y));
            }
        }
        int margin = 96;
        for (Entity e : entities) {
            if (!(e instanceof Mob) || (e.getX() > xScroll - margin && e.getX() < xScroll + screen.width + margin
                    && e.getY() > yScroll - margin && e.getY() < yScroll + screen.height + margin)) {
                e.render(screen);
            }
        }
        for (Player p : players) p.render(screen);
    }

    // ── Paths ────────────────────────────────────────────────────────────────

    /**
     * A* over the four neighbours of each tile. The path runs from end (index 0) back to the first
     * step after start (last index), so callers read it from its end; start itself is left out, or
     * a mob past its tile's corner would turn back to it on every new path. Returns null when end
     * cannot be reached within MAX_PATH_NODES expanded tiles.
     */
    public List<PathNode> findPath(TilePos start, TilePos end) {
        PriorityQueue<PathNode> open = new PriorityQueue<>((a, b) -> Integer.compare(a.estimate, b.estimate));
        Map<TilePos, Integer> bestCost = new HashMap<>();
        open.add(new PathNode(start, null, 0, distance(start, end)));
        bestCost.put(start, 0);
        int expanded = 0;
        while (!open.isEmpty() && expanded++ < MAX_PATH_NODES) {
            PathNode current = open.poll();
            if (current.pos.equals(end)) {
                List<PathNode> path = new ArrayList<>();
                for (PathNode n = current; n.parent != null; n = n.parent) path.add(n);
                return path;
            }
            if (current.cost > bestCost.getOrDefault(current.pos, Integer.MAX_VALUE)) continue;
            for (int[] step : STEPS) {
                TilePos next = new TilePos(current.pos.getX() + step[0], current.pos.getY() + step[1]);
                if (!next.equals(end) && !isWalkable(next.getX(), next.getY())) continue;
                int cost = current.cost + 1;
                if (cost >= bestCost.getOrDefault(next, Integer.MAX_VALUE)) continue;
                bestCost.put(next, cost);
                open.add(new PathNode(next, current, cost, cost + distance(next, end)));
            }
        }
        return null;
    }

    /**
     * A mob standing on a tile's corner also covers the tile to its left (see Mob.collision), so
     * both must be free.
     */
    private boolean isWalkable(int x, int y) {
        return !getTile(x, y).isSolid() && !getTile(x - 1, y).isSolid();
    }

    private static int distance(TilePos a, TilePos b) {
        return Math.abs(a.getX() - b.getX()) + Math.abs(a.getY() - b.getY());
    }

    // ── Fog of war and minimap ───────────────────────────────────────────────

    protected void revealTile(int x, int y) {
        revealSingleTile(x, y);
    }

    protected void revealSingleTile(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height || revealed[x + y * width]) return;
        revealed[x + y * width] = true;
        seed++;
    }

    public int getSeed() {
        return seed;
    }

    /**
     * Levels with biome textures (caves) show the whole map; the others only what was revealed.
     */
    public boolean hasDetailedMinimap() {
        return tileTextures.length > 0 && tileTextures[0] != null;
    }

    public int[] renderMinimap(int w, int h, int minX, int minY, int spanX, int spanY) {
        return renderMinimap(w, h, minX, minY, spanX, spanY, true);
    }

    public int[] renderDetailedMinimap(int w, int h, int minX, int minY, int spanX, int spanY) {
        return renderMinimap(w, h, minX, minY, spanX, spanY, false);
    }

    /**
     * Each pixel shows the centre colour of the tile it samples, and with fog any unrevealed tile
     * black. Interactable tiles are marked on top, so one stays visible when a pixel spans several
     * tiles.
     */
    private int[] renderMinimap(int w, int h, int minX, int minY, int spanX, int spanY, boolean fog) {
        int[] pixels = new int[w * h];
        for (int py = 0; py < h; py++) {
            for (int px = 0; px < w; px++) {
                int tx = minX + px * spanX / w;
                int ty = minY + py * spanY / h;
                boolean inside = tx < width && ty < height;
                if (!inside || (fog && !revealed[tx + ty * width])) {
                    pixels[px + py * w] = 0xFF000000;
                    continue;
                }
                Sprite sprite = getTile(tx, ty).getSprite();
                pixels[px + py * w] = sprite.pixels[sprite.width / 2 + (sprite.width / 2) * sprite.width];
            }
        }
        for (int i : interactables()) {
            int tx = i % width, ty = i / width;
            if (tx < minX || ty < minY || tx >= minX + spanX || ty >= minY + spanY || (fog && !revealed[i])) continue;
            pixels[(tx - minX) * w / spanX + (ty - minY) * h / spanY * w] = INTERACTABLE_MINIMAP_COLOR;
        }
        return pixels;
    }

    private List<Integer> interactables() {
        if (interactables == null) {
            interactables = new ArrayList<>();
            for (int i = 0; i < tiles.length; i++)
                if (getTile(i % width, i / width).isInteractable()) interactables.add(i);
        }
        return interactables;
    }
}
