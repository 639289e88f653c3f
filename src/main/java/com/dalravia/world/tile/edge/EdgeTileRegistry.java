/*
 * Builds one edge tile per biome and edge piece once, at class load, and serves lookups from that
 * table. Each biome gets the six base pieces, and water and lava also get the twelve border and
 * corner pieces. Only the non-decoration pieces of water and lava block movement. getEdgeTile
 * reads defaultBiome at call time, so changing it redirects later lookups.
 */
package com.dalravia.world.tile.edge;

import com.dalravia.core.Sprite;
import com.dalravia.core.Texture;
import com.dalravia.world.tile.Tile;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EdgeTileRegistry {
    private EdgeTileRegistry() {}

    public static Texture defaultBiome = Texture.terrainJungle;

    private static final TileEdge[] edgeOrder;
    private static final Set<TileEdge> decoEdges = EnumSet.of(TileEdge.DECO_SMALL, TileEdge.DECO_BIG);

    private static final Map<Texture, Map<TileEdge, Tile>> registry;

    static {
        // Assigned before buildRegistry runs because fillBiome iterates this array, so swapping
        // the two statements would leave it null.
        edgeOrder = new TileEdge[] { TileEdge.HIGH, TileEdge.MEDIUM, TileEdge.LOW, TileEdge.DEFAULT, TileEdge.DECO_SMALL, TileEdge.DECO_BIG };

        registry = buildRegistry();
    }

    private static Map<Texture, Map<TileEdge, Tile>> buildRegistry() {
        Map<Texture, Map<TileEdge, Tile>> registry = new HashMap<>();

        fillBiome(registry, Texture.terrainGrass, false);
        fillBiome(registry, Texture.terrainJungle, false);
        fillBiome(registry, Texture.terrainDesert, false);
        fillBiome(registry, Texture.terrainVolcano, false);
        fillBiome(registry, Texture.terrainSand, false);
        fillBiome(registry, Texture.terrainSnow, false);

        // water/lava also have cliff border + corner tiles
        fillBiome(registry, Texture.terrainWater, true);
        fillBiome(registry, Texture.terrainLava, true);

        return registry;
    }

    private static void fillBiome(Map<Texture, Map<TileEdge, Tile>> registry, Texture biome, boolean mergeCliffs) {
        Map<TileEdge, Tile> biomeMap = new EnumMap<>(TileEdge.class);
        for (TileEdge edge : edgeOrder) {
            biomeMap.put(edge, createEdgeTile(edge, biome, mergeCliffs));
        }

        // Tests the biome itself rather than mergeCliffs, so whether the border pieces are added
        // depends only on the texture passed.
        if (biome == Texture.terrainWater || biome == Texture.terrainLava) {
            for (TileEdge edge : TileEdge.borderEdges) {
                biomeMap.put(edge, createEdgeTile(edge, biome, mergeCliffs));
            }
        }
        registry.put(biome, biomeMap);
    }

    private static Tile createEdgeTile(TileEdge edge, Texture biome, boolean mergeWithCliff) {
        var sprite = new Sprite(32, edge.offsetX, edge.offsetY, biome);
        // For example, water MEDIUM is solid, water DECO_BIG is passable, and every grass piece is
        // passable because mergeWithCliff is false.
        boolean isSolid = mergeWithCliff && !decoEdges.contains(edge);
        return new BorderTile(sprite, isSolid);
    }

    public static Tile getEdgeTile(TileEdge edge) {
        return lookupEdgeTile(edge, defaultBiome);
    }

    public static Tile lookupEdgeTile(TileEdge edge, Texture biome) {
        // An unregistered biome makes registry.get return null and throws NullPointerException. A
        // border edge on a biome without border pieces returns null.
        return registry.get(biome).get(edge);
    }
}
