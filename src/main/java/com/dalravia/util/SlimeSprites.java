/*
 * Looks up slime animation frames by tint and size. A nested EnumMap built once at class load maps
 * each of the six tints and two sizes to a five-frame array, and the five public getters each read
 * one fixed position from that array. The arrays never leave this class; callers receive only
 * single Sprite elements, so they cannot reorder or replace frames.
 */
package com.dalravia.util;

import com.dalravia.core.Sprite;

import java.util.EnumMap;
import java.util.Map;

public class SlimeSprites {

    /**
     * Array positions matching the frame1..frame5 order passed to putVariants, so FIRST_INDEX
     * selects the frame ending in _1.
     */
    private static final int FIRST_INDEX = 0;
    private static final int SECOND_INDEX = 1;
    private static final int THIRD_INDEX = 2;
    private static final int FOURTH_INDEX = 3;
    private static final int FIFTH_INDEX = 4;

    /**
     * Every constant here needs putVariants calls in buildVariants for both sizes, otherwise
     * lookups for it throw a NullPointerException.
     */
    public enum Tint {
        BLUE, RED, PINK, GREEN, YELLOW, PURPLE
    }

    /**
     * Same rule as Tint: each size must be registered for every tint, or variantAt fails on the
     * missing array.
     */
    public enum Size {
        SMALL, MEDIUM
    }

    /**
     * buildVariants makes twelve putVariants calls, one per tint and size pair, so every non-null
     * enum pair finds an array.
     */
    private static final Map<Tint, Map<Size, Sprite[]>> VARIANTS = buildVariants();

    /**
     * Builds the tint × size look-up table of the five slime frames once, at
     * class load.
     */
    private static Map<Tint, Map<Size, Sprite[]>> buildVariants() {
        Map<Tint, Map<Size, Sprite[]>> tints = new EnumMap<>(Tint.class);
        putVariants(tints, Tint.BLUE, Size.SMALL,
                Sprite.SLIME_BLUE_SMALL_1, Sprite.SLIME_BLUE_SMALL_2, Sprite.SLIME_BLUE_SMALL_3,
                Sprite.SLIME_BLUE_SMALL_4, Sprite.SLIME_BLUE_SMALL_5);
        putVariants(tints, Tint.BLUE, Size.MEDIUM,
                Sprite.SLIME_BLUE_MEDIUM_1, Sprite.SLIME_BLUE_MEDIUM_2, Sprite.SLIME_BLUE_MEDIUM_3,
                Sprite.SLIME_BLUE_MEDIUM_4, Sprite.SLIME_BLUE_MEDIUM_5);
        putVariants(tints, Tint.RED, Size.SMALL,
                Sprite.SLIME_RED_SMALL_1, Sprite.SLIME_RED_SMALL_2, Sprite.SLIME_RED_SMALL_3,
                Sprite.SLIME_RED_SMALL_4, Sprite.SLIME_RED_SMALL_5);
        putVariants(tints, Tint.RED, Size.MEDIUM,
                Sprite.SLIME_RED_MEDIUM_1, Sprite.SLIME_RED_MEDIUM_2, Sprite.SLIME_RED_MEDIUM_3,
                Sprite.SLIME_RED_MEDIUM_4, Sprite.SLIME_RED_MEDIUM_5);
        putVariants(tints, Tint.PINK, Size.SMALL,
                Sprite.SLIME_PINK_SMALL_1, Sprite.SLIME_PINK_SMALL_2, Sprite.SLIME_PINK_SMALL_3,
                Sprite.SLIME_PINK_SMALL_4, Sprite.SLIME_PINK_SMALL_5);
        putVariants(tints, Tint.PINK, Size.MEDIUM,
                Sprite.SLIME_PINK_MEDIUM_1, Sprite.SLIME_PINK_MEDIUM_2, Sprite.SLIME_PINK_MEDIUM_3,
                Sprite.SLIME_PINK_MEDIUM_4, Sprite.SLIME_PINK_MEDIUM_5);
        putVariants(tints, Tint.GREEN, Size.SMALL,
                Sprite.SLIME_GREEN_SMALL_1, Sprite.SLIME_GREEN_SMALL_2, Sprite.SLIME_GREEN_SMALL_3,
                Sprite.SLIME_GREEN_SMALL_4, Sprite.SLIME_GREEN_SMALL_5);
        putVariants(tints, Tint.GREEN, Size.MEDIUM,
                Sprite.SLIME_GREEN_MEDIUM_1, Sprite.SLIME_GREEN_MEDIUM_2, Sprite.SLIME_GREEN_MEDIUM_3,
                Sprite.SLIME_GREEN_MEDIUM_4, Sprite.SLIME_GREEN_MEDIUM_5);
        putVariants(tints, Tint.YELLOW, Size.SMALL,
                Sprite.SLIME_YELLOW_SMALL_1, Sprite.SLIME_YELLOW_SMALL_2, Sprite.SLIME_YELLOW_SMALL_3,
                Sprite.SLIME_YELLOW_SMALL_4, Sprite.SLIME_YELLOW_SMALL_5);
        putVariants(tints, Tint.YELLOW, Size.MEDIUM,
                Sprite.SLIME_YELLOW_MEDIUM_1, Sprite.SLIME_YELLOW_MEDIUM_2, Sprite.SLIME_YELLOW_MEDIUM_3,
                Sprite.SLIME_YELLOW_MEDIUM_4, Sprite.SLIME_YELLOW_MEDIUM_5);
        putVariants(tints, Tint.PURPLE, Size.SMALL,
                Sprite.SLIME_PURPLE_SMALL_1, Sprite.SLIME_PURPLE_SMALL_2, Sprite.SLIME_PURPLE_SMALL_3,
                Sprite.SLIME_PURPLE_SMALL_4, Sprite.SLIME_PURPLE_SMALL_5);
        putVariants(tints, Tint.PURPLE, Size.MEDIUM,
                Sprite.SLIME_PURPLE_MEDIUM_1, Sprite.SLIME_PURPLE_MEDIUM_2, Sprite.SLIME_PURPLE_MEDIUM_3,
                Sprite.SLIME_PURPLE_MEDIUM_4, Sprite.SLIME_PURPLE_MEDIUM_5);
        return tints;
    }

    private static void putVariants(Map<Tint, Map<Size, Sprite[]>> tints,
                                    Tint tint, Size size, Sprite frame1, Sprite frame2, Sprite frame3,
                                    Sprite frame4, Sprite frame5) {
        // The inner map is created on the first size seen for a tint and reused after, e.g. BLUE
        // SMALL creates it and BLUE MEDIUM adds to it.
        tints.computeIfAbsent(tint, t -> new EnumMap<>(Size.class))
                .put(size, new Sprite[]{frame1, frame2, frame3, frame4, frame5});
    }

    /**
     * A null tint or size makes an EnumMap get return null, which then fails with a
     * NullPointerException rather than a fallback sprite.
     */
    private static Sprite variantAt(Tint tint, Size size, int index) {
        return VARIANTS.get(tint).get(size)[index];
    }

    /**
     * For example, BLUE with SMALL returns SLIME_BLUE_SMALL_1, and getFifthVariant for the same
     * pair returns SLIME_BLUE_SMALL_5.
     */
    public static Sprite getFirstVariant(Tint tint, Size size) { return variantAt(tint, size, FIRST_INDEX); }
    public static Sprite getSecondVariant(Tint tint, Size size) { return variantAt(tint, size, SECOND_INDEX); }
    public static Sprite getThirdVariant(Tint tint, Size size) { return variantAt(tint, size, THIRD_INDEX); }
    public static Sprite getFourthVariant(Tint tint, Size size) { return variantAt(tint, size, FOURTH_INDEX); }
    public static Sprite getFifthVariant(Tint tint, Size size) { return variantAt(tint, size, FIFTH_INDEX); }

}
