/*
 * Cuts square cells of ARGB pixels out of Texture sheets and keeps each as its own int array, or
 * wraps an array the caller already has. The cell constructor reads the sheet's pixel array with
 * the loaded image width as the row stride, while split, frames and cell32 turn a row or a linear
 * cell number into the column and row that constructor takes. The static fields below build one
 * sprite per tile, character frame, mob frame, shot, weapon and item as soon as the class is
 * initialised. Each of those fields copies from its sheet at that moment, so every sheet they name
 * must already hold its pixels when Sprite is first touched.
 */
package com.dalravia.core;

/**
 * A rectangle of pixels cut from a Texture sheet. Sheets are divided into square cells of the
 * sprite's size; the column and row pick the cell. Pixels are ARGB in row-major order, so the pixel
 * at (x, y) is pixels[x + y * width].
 */
public class Sprite {

    /**
     * Holds width times height values, one row after another. The array-taking constructor stores
     * the caller's array itself rather than a copy, so writes through either reference show in
     * both.
     */
    public int[] pixels;
    /**
     * Acts as the row length for indexing pixels: the pixel at (x, y) sits at x + y * width.
     * getWidth reads this field directly.
     */
    public int width;
    /**
     * Only getHeight reads this field; the pixel lookup needs just the width and the array.
     */
    private final int height;

    /**
     * Copies a size by size block whose top-left corner lies at (column * size, row * size) on the
     * sheet. For example, with size 32, column 2, row 1 and a 256 px wide image, the sprite's
     * pixel (0, 0) is read from sheet index 64 + 32 * 256 = 8256. The size argument need not match
     * the sheet's own declared size, since only the image width is read from the sheet.
     */
    public Sprite(int size, int column, int row, Texture sheet) {
        this.width = size;
        this.height = size;
        // A fresh array is used for every cell, so sprites cut from the same sheet never share
        // storage with it or with each other. A size of 0 gives an empty array, and both loops are
        // then skipped.
        this.pixels = new int[size * size];
        // The sheet's stride is the loaded image's width, which may differ from its declared size.
        int stride = sheet.getImageWidth();
        // Rows are walked in the outer loop and columns in the inner one, so both source and
        // destination are filled in ascending order within each row.
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The cell must lie inside the image. A column past the right edge is not detected
                // here: its reads simply continue into the next image rows. A block reaching past
                // the bottom runs off the end of the sheet array and throws
                // ArrayIndexOutOfBoundsException.
                pixels[x + y * size] = sheet.pixels[(column * size + x) + (row * size + y) * stride];
            }
        }
    }

    /**
     * Wraps pixels made elsewhere without copying or checking them. The caller must pass an array
     * of at least width * height entries laid out row by row, or later reads at (x, y) can go out
     * of bounds.
     */
    public Sprite(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    /**
     * Every cell of the sheet in reading order, each as wide and tall as the sheet's declared size.
     */
    public static Sprite[] split(Texture sheet) {
        // Integer division drops any partial cell at the right edge. For example, a 100 px wide
        // image with a declared size of 32 gives 3 columns, and its last 4 px are never copied. A
        // declared size of 0 makes this division throw ArithmeticException.
        int columns = sheet.getImageWidth() / sheet.size;
        // The bottom edge is cut the same way: a 70 px tall image with size 32 yields 2 rows, and
        // the last 6 px are skipped.
        int rows = sheet.getImageHeight() / sheet.size;
        // If the image is narrower or shorter than one cell, columns or rows is 0 and the array is
        // empty. The loop then never runs, so the modulo by zero below is never reached.
        Sprite[] cells = new Sprite[columns * rows];
        for (int i = 0; i < cells.length; i++) {
            // Cell i sits at column i % columns and row i / columns. With 5 columns, i = 7 maps to
            // column 2, row 1. The result is therefore in reading order: the whole of row 0 first,
            // then row 1.
            cells[i] = new Sprite(sheet.size, i % columns, i / columns, sheet);
        }
        return cells;
    }

    /** The three animation frames in one row of a mob sheet: columns 0 to 2. */
    public static Sprite[] frames(int size, int row, Texture sheet) {
        // The sheet must be at least 3 * size pixels wide and (row + 1) * size pixels tall. The
        // returned array always has three new sprites, in column order 0, 1, 2.
        return new Sprite[] { new Sprite(size, 0, row, sheet), new Sprite(size, 1, row, sheet), new Sprite(size, 2, row, sheet) };
    }

    /** Cell number i of a sheet with five 32 px cells per row, in reading order. */
    private static Sprite cell32(int i, Texture sheet) {
        // Assumes five cells per row whatever the sheet's real width is, because the constructor
        // strides by the loaded width while this numbering wraps after column 4. For example, i =
        // 12 maps to column 2, row 2, so pixels are read from x = 64, y = 64. Cell numbers match
        // the sheet's reading order only when the sheet is 160 px wide.
        return new Sprite(32, i % 5, i / 5, sheet);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    // ── Tiles ────────────────────────────────────────────────────────────────
    public static Sprite grassTile = new Sprite(32, 0, 0, Texture.tileset);
    public static Sprite dirtTile = new Sprite(32, 1, 0, Texture.tileset);
    public static Sprite rockTile = new Sprite(32, 2, 0, Texture.tileset);
    public static Sprite destructibleTile = new Sprite(32, 3, 0, Texture.tileset);
    public static Sprite iceTile = new Sprite(32, 4, 0, Texture.tileset);
    public static Sprite bridgeTile = new Sprite(32, 5, 0, Texture.tileset);
    public static Sprite lavaTile = new Sprite(32, 0, 1, Texture.tileset);
    public static Sprite waterTile = new Sprite(32, 1, 1, Texture.tileset);
    public static Sprite mudTile = new Sprite(32, 2, 1, Texture.tileset);
    public static Sprite snowTile = new Sprite(32, 3, 1, Texture.tileset);
    public static Sprite mossTile = new Sprite(32, 4, 1, Texture.tileset);
    public static Sprite ashTile = new Sprite(32, 5, 1, Texture.tileset);
    public static Sprite vinesTile = new Sprite(32, 6, 1, Texture.tileset);
    public static Sprite emberTile = new Sprite(32, 7, 1, Texture.tileset);
    public static Sprite crystalTile = new Sprite(32, 0, 2, Texture.tileset);
    // Dungeon walls, the void around them and the stairs come from the dungeon sheet.
    public static Sprite wallTopTile = new Sprite(32, 0, 0, Texture.dungeon);
    public static Sprite wallLeftTile = new Sprite(32, 1, 0, Texture.dungeon);
    public static Sprite wallRightTile = new Sprite(32, 2, 0, Texture.dungeon);
    public static Sprite wallBottomTile = new Sprite(32, 3, 0, Texture.dungeon);
    public static Sprite wallCornerTile = new Sprite(32, 4, 0, Texture.dungeon);
    /**
     * The void and door cells start the dungeon sheet's second 32 px row, at y = 32.
     */
    public static Sprite voidTile = new Sprite(32, 0, 1, Texture.dungeon);
    public static Sprite doorTile = new Sprite(32, 1, 1, Texture.dungeon);

    // ── Player (charset: male in columns 0-2, female in 3-5; rows back, front, side) ──
    public static Sprite playerMaleBack1 = new Sprite(32, 0, 0, Texture.charset);
    public static Sprite playerMaleBack2 = new Sprite(32, 1, 0, Texture.charset);
    public static Sprite playerMaleBack3 = new Sprite(32, 2, 0, Texture.charset);
    public static Sprite playerMaleFront1 = new Sprite(32, 0, 1, Texture.charset);
    public static Sprite playerMaleFront2 = new Sprite(32, 1, 1, Texture.charset);
    public static Sprite playerMaleFront3 = new Sprite(32, 2, 1, Texture.charset);
    public static Sprite playerMaleSide1 = new Sprite(32, 0, 2, Texture.charset);
    public static Sprite playerMaleSide2 = new Sprite(32, 1, 2, Texture.charset);
    public static Sprite playerMaleSide3 = new Sprite(32, 2, 2, Texture.charset);
    public static Sprite playerFemaleBack1 = new Sprite(32, 3, 0, Texture.charset);
    public static Sprite playerFemaleBack2 = new Sprite(32, 4, 0, Texture.charset);
    public static Sprite playerFemaleBack3 = new Sprite(32, 5, 0, Texture.charset);
    public static Sprite playerFemaleFront1 = new Sprite(32, 3, 1, Texture.charset);
    public static Sprite playerFemaleFront2 = new Sprite(32, 4, 1, Texture.charset);
    public static Sprite playerFemaleFront3 = new Sprite(32, 5, 1, Texture.charset);
    public static Sprite playerFemaleSide1 = new Sprite(32, 3, 2, Texture.charset);
    public static Sprite playerFemaleSide2 = new Sprite(32, 4, 2, Texture.charset);
    public static Sprite playerFemaleSide3 = new Sprite(32, 5, 2, Texture.charset);

    // ── Mobs with a 96 px sheet of their own: rows back, front, side; three frames each ──
    public static Sprite skeletonBack0 = new Sprite(32, 0, 0, Texture.skeleton);
    public static Sprite skeletonBack1 = new Sprite(32, 1, 0, Texture.skeleton);
    public static Sprite skeletonBack2 = new Sprite(32, 2, 0, Texture.skeleton);
    public static Sprite skeletonFront0 = new Sprite(32, 0, 1, Texture.skeleton);
    public static Sprite skeletonFront1 = new Sprite(32, 1, 1, Texture.skeleton);
    public static Sprite skeletonFront2 = new Sprite(32, 2, 1, Texture.skeleton);
    public static Sprite skeletonSide0 = new Sprite(32, 0, 2, Texture.skeleton);
    public static Sprite skeletonSide1 = new Sprite(32, 1, 2, Texture.skeleton);
    public static Sprite skeletonSide2 = new Sprite(32, 2, 2, Texture.skeleton);
    public static Sprite spiderBack0 = new Sprite(32, 0, 0, Texture.spider);
    public static Sprite spiderBack1 = new Sprite(32, 1, 0, Texture.spider);
    public static Sprite spiderBack2 = new Sprite(32, 2, 0, Texture.spider);
    public static Sprite spiderFront0 = new Sprite(32, 0, 1, Texture.spider);
    public static Sprite spiderFront1 = new Sprite(32, 1, 1, Texture.spider);
    public static Sprite spiderFront2 = new Sprite(32, 2, 1, Texture.spider);
    public static Sprite spiderSide0 = new Sprite(32, 0, 2, Texture.spider);
    public static Sprite spiderSide1 = new Sprite(32, 1, 2, Texture.spider);
    public static Sprite spiderSide2 = new Sprite(32, 2, 2, Texture.spider);
    public static Sprite scorpionBack0 = new Sprite(32, 0, 0, Texture.scorpion);
    public static Sprite scorpionBack1 = new Sprite(32, 1, 0, Texture.scorpion);
    public static Sprite scorpionBack2 = new Sprite(32, 2, 0, Texture.scorpion);
    public static Sprite scorpionFront0 = new Sprite(32, 0, 1, Texture.scorpion);
    public static Sprite scorpionFront1 = new Sprite(32, 1, 1, Texture.scorpion);
    public static Sprite scorpionFront2 = new Sprite(32, 2, 1, Texture.scorpion);
    public static Sprite scorpionSide0 = new Sprite(32, 0, 2, Texture.scorpion);
    public static Sprite scorpionSide1 = new Sprite(32, 1, 2, Texture.scorpion);
    public static Sprite scorpionSide2 = new Sprite(32, 2, 2, Texture.scorpion);
    public static Sprite wolfBack0 = new Sprite(32, 0, 0, Texture.wolf);
    public static Sprite wolfBack1 = new Sprite(32, 1, 0, Texture.wolf);
    public static Sprite wolfBack2 = new Sprite(32, 2, 0, Texture.wolf);
    public static Sprite wolfFront0 = new Sprite(32, 0, 1, Texture.wolf);
    public static Sprite wolfFront1 = new Sprite(32, 1, 1, Texture.wolf);
    public static Sprite wolfFront2 = new Sprite(32, 2, 1, Texture.wolf);
    public static Sprite wolfSide0 = new Sprite(32, 0, 2, Texture.wolf);
    public static Sprite wolfSide1 = new Sprite(32, 1, 2, Texture.wolf);
    public static Sprite wolfSide2 = new Sprite(32, 2, 2, Texture.wolf);
    public static Sprite salamanderBack0 = new Sprite(32, 0, 0, Texture.salamander);
    public static Sprite salamanderBack1 = new Sprite(32, 1, 0, Texture.salamander);
    public static Sprite salamanderBack2 = new Sprite(32, 2, 0, Texture.salamander);
    public static Sprite salamanderFront0 = new Sprite(32, 0, 1, Texture.salamander);
    public static Sprite salamanderFront1 = new Sprite(32, 1, 1, Texture.salamander);
    public static Sprite salamanderFront2 = new Sprite(32, 2, 1, Texture.salamander);
    public static Sprite salamanderSide0 = new Sprite(32, 0, 2, Texture.salamander);
    public static Sprite salamanderSide1 = new Sprite(32, 1, 2, Texture.salamander);
    public static Sprite salamanderSide2 = new Sprite(32, 2, 2, Texture.salamander);
    public static Sprite vultureBack0 = new Sprite(32, 0, 0, Texture.vulture);
    public static Sprite vultureBack1 = new Sprite(32, 1, 0, Texture.vulture);
    public static Sprite vultureBack2 = new Sprite(32, 2, 0, Texture.vulture);
    public static Sprite vultureFront0 = new Sprite(32, 0, 1, Texture.vulture);
    public static Sprite vultureFront1 = new Sprite(32, 1, 1, Texture.vulture);
    public static Sprite vultureFront2 = new Sprite(32, 2, 1, Texture.vulture);
    public static Sprite vultureSide0 = new Sprite(32, 0, 2, Texture.vulture);
    public static Sprite vultureSide1 = new Sprite(32, 1, 2, Texture.vulture);
    public static Sprite vultureSide2 = new Sprite(32, 2, 2, Texture.vulture);
    public static Sprite vinelasherBack0 = new Sprite(32, 0, 0, Texture.vinelasher);
    public static Sprite vinelasherBack1 = new Sprite(32, 1, 0, Texture.vinelasher);
    public static Sprite vinelasherBack2 = new Sprite(32, 2, 0, Texture.vinelasher);
    public static Sprite vinelasherFront0 = new Sprite(32, 0, 1, Texture.vinelasher);
    public static Sprite vinelasherFront1 = new Sprite(32, 1, 1, Texture.vinelasher);
    public static Sprite vinelasherFront2 = new Sprite(32, 2, 1, Texture.vinelasher);
    public static Sprite vinelasherSide0 = new Sprite(32, 0, 2, Texture.vinelasher);
    public static Sprite vinelasherSide1 = new Sprite(32, 1, 2, Texture.vinelasher);
    public static Sprite vinelasherSide2 = new Sprite(32, 2, 2, Texture.vinelasher);
    public static Sprite turtleBack0 = new Sprite(32, 0, 0, Texture.turtle);
    public static Sprite turtleBack1 = new Sprite(32, 1, 0, Texture.turtle);
    public static Sprite turtleBack2 = new Sprite(32, 2, 0, Texture.turtle);
    public static Sprite turtleFront0 = new Sprite(32, 0, 1, Texture.turtle);
    public static Sprite turtleFront1 = new Sprite(32, 1, 1, Texture.turtle);
    public static Sprite turtleFront2 = new Sprite(32, 2, 1, Texture.turtle);
    public static Sprite turtleSide0 = new Sprite(32, 0, 2, Texture.turtle);
    public static Sprite turtleSide1 = new Sprite(32, 1, 2, Texture.turtle);
    public static Sprite turtleSide2 = new Sprite(32, 2, 2, Texture.turtle);
    /**
     * Wraith and yeti use the same back, front and side rows as the mobs above. Their frame suffix
     * counts 1 to 3 instead of 0 to 2, but both schemes map to columns 0, 1 and 2.
     */
    public static Sprite WRAITH_BACK_1 = new Sprite(32, 0, 0, Texture.wraith);
    public static Sprite WRAITH_BACK_2 = new Sprite(32, 1, 0, Texture.wraith);
    public static Sprite WRAITH_BACK_3 = new Sprite(32, 2, 0, Texture.wraith);
    public static Sprite WRAITH_FRONT_1 = new Sprite(32, 0, 1, Texture.wraith);
    public static Sprite WRAITH_FRONT_2 = new Sprite(32, 1, 1, Texture.wraith);
    public static Sprite WRAITH_FRONT_3 = new Sprite(32, 2, 1, Texture.wraith);
    public static Sprite WRAITH_SIDE_1 = new Sprite(32, 0, 2, Texture.wraith);
    public static Sprite WRAITH_SIDE_2 = new Sprite(32, 1, 2, Texture.wraith);
    public static Sprite WRAITH_SIDE_3 = new Sprite(32, 2, 2, Texture.wraith);
    public static Sprite YETI_BACK_1 = new Sprite(32, 0, 0, Texture.yeti);
    public static Sprite YETI_BACK_2 = new Sprite(32, 1, 0, Texture.yeti);
    public static Sprite YETI_BACK_3 = new Sprite(32, 2, 0, Texture.yeti);
    public static Sprite YETI_FRONT_1 = new Sprite(32, 0, 1, Texture.yeti);
    public static Sprite YETI_FRONT_2 = new Sprite(32, 1, 1, Texture.yeti);
    public static Sprite YETI_FRONT_3 = new Sprite(32, 2, 1, Texture.yeti);
    public static Sprite YETI_SIDE_1 = new Sprite(32, 0, 2, Texture.yeti);
    public static Sprite YETI_SIDE_2 = new Sprite(32, 1, 2, Texture.yeti);
    public static Sprite YETI_SIDE_3 = new Sprite(32, 2, 2, Texture.yeti);

    // ── Zombie and ogre share the enemies sheet: cells 0-8 zombie, 9-17 ogre ──
    public static Sprite ZOMBIE_BACK_1 = cell32(0, Texture.enemies);
    public static Sprite ZOMBIE_BACK_2 = cell32(1, Texture.enemies);
    public static Sprite ZOMBIE_BACK_3 = cell32(2, Texture.enemies);
    public static Sprite ZOMBIE_FRONT_1 = cell32(3, Texture.enemies);
    public static Sprite ZOMBIE_FRONT_2 = cell32(4, Texture.enemies);
    public static Sprite ZOMBIE_FRONT_3 = cell32(5, Texture.enemies);
    public static Sprite ZOMBIE_SIDE_1 = cell32(6, Texture.enemies);
    public static Sprite ZOMBIE_SIDE_2 = cell32(7, Texture.enemies);
    public static Sprite ZOMBIE_SIDE_3 = cell32(8, Texture.enemies);
    /**
     * The ogre continues where the zombie ends. Cell 9 is column 4 of row 1, and cell 17 is column
     * 2 of row 3, so the enemies sheet must be at least 128 px tall for these reads.
     */
    public static Sprite ogreBack = cell32(9, Texture.enemies);
    public static Sprite ogreBackWalk1 = cell32(10, Texture.enemies);
    public static Sprite ogreBackWalk2 = cell32(11, Texture.enemies);
    public static Sprite ogreFront = cell32(12, Texture.enemies);
    public static Sprite ogreFrontWalk1 = cell32(13, Texture.enemies);
    public static Sprite ogreFrontWalk2 = cell32(14, Texture.enemies);
    public static Sprite ogreSide = cell32(15, Texture.enemies);
    public static Sprite ogreSideWalk1 = cell32(16, Texture.enemies);
    public static Sprite ogreSideWalk2 = cell32(17, Texture.enemies);

    // ── Flames: rows red, purple, blue; columns three frames, then the flame's shot ──
    public static Sprite redFlame1 = new Sprite(32, 0, 0, Texture.flames);
    public static Sprite redFlame2 = new Sprite(32, 1, 0, Texture.flames);
    public static Sprite redFlame3 = new Sprite(32, 2, 0, Texture.flames);
    public static Sprite redFlameProjectile = new Sprite(32, 3, 0, Texture.flames);
    public static Sprite purpleFlame1 = new Sprite(32, 0, 1, Texture.flames);
    public static Sprite purpleFlame2 = new Sprite(32, 1, 1, Texture.flames);
    public static Sprite purpleFlame3 = new Sprite(32, 2, 1, Texture.flames);
    public static Sprite purpleFlameProjectile = new Sprite(32, 3, 1, Texture.flames);
    public static Sprite blueFlame1 = new Sprite(32, 0, 2, Texture.flames);
    public static Sprite blueFlame2 = new Sprite(32, 1, 2, Texture.flames);
    public static Sprite blueFlame3 = new Sprite(32, 2, 2, Texture.flames);
    public static Sprite blueFlameProjectile = new Sprite(32, 3, 2, Texture.flames);

    // ── Slimes: one row per colour, five frames; 32 px medium, 16 px small ──
    public static Sprite SLIME_BLUE_MEDIUM_1 = new Sprite(32, 0, 0, Texture.slimes32);
    public static Sprite SLIME_BLUE_MEDIUM_2 = new Sprite(32, 1, 0, Texture.slimes32);
    public static Sprite SLIME_BLUE_MEDIUM_3 = new Sprite(32, 2, 0, Texture.slimes32);
    public static Sprite SLIME_BLUE_MEDIUM_4 = new Sprite(32, 3, 0, Texture.slimes32);
    public static Sprite SLIME_BLUE_MEDIUM_5 = new Sprite(32, 4, 0, Texture.slimes32);
    public static Sprite SLIME_RED_MEDIUM_1 = new Sprite(32, 0, 1, Texture.slimes32);
    public static Sprite SLIME_RED_MEDIUM_2 = new Sprite(32, 1, 1, Texture.slimes32);
    public static Sprite SLIME_RED_MEDIUM_3 = new Sprite(32, 2, 1, Texture.slimes32);
    public static Sprite SLIME_RED_MEDIUM_4 = new Sprite(32, 3, 1, Texture.slimes32);
    public static Sprite SLIME_RED_MEDIUM_5 = new Sprite(32, 4, 1, Texture.slimes32);
    public static Sprite SLIME_PINK_MEDIUM_1 = new Sprite(32, 0, 2, Texture.slimes32);
    public static Sprite SLIME_PINK_MEDIUM_2 = new Sprite(32, 1, 2, Texture.slimes32);
    public static Sprite SLIME_PINK_MEDIUM_3 = new Sprite(32, 2, 2, Texture.slimes32);
    public static Sprite SLIME_PINK_MEDIUM_4 = new Sprite(32, 3, 2, Texture.slimes32);
    public static Sprite SLIME_PINK_MEDIUM_5 = new Sprite(32, 4, 2, Texture.slimes32);
    public static Sprite SLIME_GREEN_MEDIUM_1 = new Sprite(32, 0, 3, Texture.slimes32);
    public static Sprite SLIME_GREEN_MEDIUM_2 = new Sprite(32, 1, 3, Texture.slimes32);
    public static Sprite SLIME_GREEN_MEDIUM_3 = new Sprite(32, 2, 3, Texture.slimes32);
    public static Sprite SLIME_GREEN_MEDIUM_4 = new Sprite(32, 3, 3, Texture.slimes32);
    public static Sprite SLIME_GREEN_MEDIUM_5 = new Sprite(32, 4, 3, Texture.slimes32);
    public static Sprite SLIME_YELLOW_MEDIUM_1 = new Sprite(32, 0, 4, Texture.slimes32);
    public static Sprite SLIME_YELLOW_MEDIUM_2 = new Sprite(32, 1, 4, Texture.slimes32);
    public static Sprite SLIME_YELLOW_MEDIUM_3 = new Sprite(32, 2, 4, Texture.slimes32);
    public static Sprite SLIME_YELLOW_MEDIUM_4 = new Sprite(32, 3, 4, Texture.slimes32);
    public static Sprite SLIME_YELLOW_MEDIUM_5 = new Sprite(32, 4, 4, Texture.slimes32);
    public static Sprite SLIME_PURPLE_MEDIUM_1 = new Sprite(32, 0, 5, Texture.slimes32);
    public static Sprite SLIME_PURPLE_MEDIUM_2 = new Sprite(32, 1, 5, Texture.slimes32);
    public static Sprite SLIME_PURPLE_MEDIUM_3 = new Sprite(32, 2, 5, Texture.slimes32);
    public static Sprite SLIME_PURPLE_MEDIUM_4 = new Sprite(32, 3, 5, Texture.slimes32);
    public static Sprite SLIME_PURPLE_MEDIUM_5 = new Sprite(32, 4, 5, Texture.slimes32);
    /**
     * The small slimes copy 16 px cells, so each holds 256 pixels instead of 1024, and the
     * slimes16 image needs at least 80 by 96 px for six rows.
     */
    public static Sprite SLIME_BLUE_SMALL_1 = new Sprite(16, 0, 0, Texture.slimes16);
    public static Sprite SLIME_BLUE_SMALL_2 = new Sprite(16, 1, 0, Texture.slimes16);
    public static Sprite SLIME_BLUE_SMALL_3 = new Sprite(16, 2, 0, Texture.slimes16);
    public static Sprite SLIME_BLUE_SMALL_4 = new Sprite(16, 3, 0, Texture.slimes16);
    public static Sprite SLIME_BLUE_SMALL_5 = new Sprite(16, 4, 0, Texture.slimes16);
    public static Sprite SLIME_RED_SMALL_1 = new Sprite(16, 0, 1, Texture.slimes16);
    public static Sprite SLIME_RED_SMALL_2 = new Sprite(16, 1, 1, Texture.slimes16);
    public static Sprite SLIME_RED_SMALL_3 = new Sprite(16, 2, 1, Texture.slimes16);
    public static Sprite SLIME_RED_SMALL_4 = new Sprite(16, 3, 1, Texture.slimes16);
    public static Sprite SLIME_RED_SMALL_5 = new Sprite(16, 4, 1, Texture.slimes16);
    public static Sprite SLIME_PINK_SMALL_1 = new Sprite(16, 0, 2, Texture.slimes16);
    public static Sprite SLIME_PINK_SMALL_2 = new Sprite(16, 1, 2, Texture.slimes16);
    public static Sprite SLIME_PINK_SMALL_3 = new Sprite(16, 2, 2, Texture.slimes16);
    public static Sprite SLIME_PINK_SMALL_4 = new Sprite(16, 3, 2, Texture.slimes16);
    public static Sprite SLIME_PINK_SMALL_5 = new Sprite(16, 4, 2, Texture.slimes16);
    public static Sprite SLIME_GREEN_SMALL_1 = new Sprite(16, 0, 3, Texture.slimes16);
    public static Sprite SLIME_GREEN_SMALL_2 = new Sprite(16, 1, 3, Texture.slimes16);
    public static Sprite SLIME_GREEN_SMALL_3 = new Sprite(16, 2, 3, Texture.slimes16);
    public static Sprite SLIME_GREEN_SMALL_4 = new Sprite(16, 3, 3, Texture.slimes16);
    public static Sprite SLIME_GREEN_SMALL_5 = new Sprite(16, 4, 3, Texture.slimes16);
    public static Sprite SLIME_YELLOW_SMALL_1 = new Sprite(16, 0, 4, Texture.slimes16);
    public static Sprite SLIME_YELLOW_SMALL_2 = new Sprite(16, 1, 4, Texture.slimes16);
    public static Sprite SLIME_YELLOW_SMALL_3 = new Sprite(16, 2, 4, Texture.slimes16);
    public static Sprite SLIME_YELLOW_SMALL_4 = new Sprite(16, 3, 4, Texture.slimes16);
    public static Sprite SLIME_YELLOW_SMALL_5 = new Sprite(16, 4, 4, Texture.slimes16);
    public static Sprite SLIME_PURPLE_SMALL_1 = new Sprite(16, 0, 5, Texture.slimes16);
    public static Sprite SLIME_PURPLE_SMALL_2 = new Sprite(16, 1, 5, Texture.slimes16);
    public static Sprite SLIME_PURPLE_SMALL_3 = new Sprite(16, 2, 5, Texture.slimes16);
    public static Sprite SLIME_PURPLE_SMALL_4 = new Sprite(16, 3, 5, Texture.slimes16);
    public static Sprite SLIME_PURPLE_SMALL_5 = new Sprite(16, 4, 5, Texture.slimes16);
    /**
     * Six shot colours are laid out five per row, so the purple shot wraps to column 0 of row 1.
     */
    public static Sprite slimeProjectileBlue = new Sprite(16, 0, 0, Texture.slimeProjectiles16);
    public static Sprite slimeProjectileRed = new Sprite(16, 1, 0, Texture.slimeProjectiles16);
    public static Sprite slimeProjectilePink = new Sprite(16, 2, 0, Texture.slimeProjectiles16);
    public static Sprite slimeProjectileGreen = new Sprite(16, 3, 0, Texture.slimeProjectiles16);
    public static Sprite slimeProjectileYellow = new Sprite(16, 4, 0, Texture.slimeProjectiles16);
    public static Sprite slimeProjectilePurple = new Sprite(16, 0, 1, Texture.slimeProjectiles16);

    // ── Weapon shots (16 px) ─────────────────────────────────────────────────
    public static Sprite ARROW_PROJECTILE = new Sprite(16, 0, 0, Texture.projectiles16);
    public static Sprite BLADE_PROJECTILE = new Sprite(16, 1, 0, Texture.projectiles16);
    public static Sprite STAFF_PROJECTILE = new Sprite(16, 2, 0, Texture.projectiles16);
    public static Sprite FIRE_PROJECTILE = new Sprite(16, 3, 0, Texture.projectiles16);
    public static Sprite ICE_PROJECTILE = new Sprite(16, 4, 0, Texture.projectiles16);
    public static Sprite POISON_PROJECTILE = new Sprite(16, 0, 1, Texture.projectiles16);
    public static Sprite FIRE_MAGE_PROJECTILE = new Sprite(16, 1, 1, Texture.projectiles16);
    public static Sprite skeletonProjectile = new Sprite(16, 2, 1, Texture.projectiles16);
    public static Sprite BONE_SHOT = new Sprite(16, 3, 1, Texture.projectiles16);
    public static Sprite COLLISION_TEST_SHOT = new Sprite(16, 4, 1, Texture.projectiles16);
    public static Sprite SPECTRAL_SHOT = new Sprite(16, 0, 2, Texture.projectiles16);
    public static Sprite VINE_SHOT = new Sprite(16, 1, 2, Texture.projectiles16);
    public static Sprite DRAGON_SHOT = new Sprite(16, 2, 2, Texture.projectiles16);
    public static Sprite GOLDEN_AXE_SHOT = new Sprite(16, 3, 2, Texture.projectiles16);
    public static Sprite GUITAR_SHOT_1 = new Sprite(16, 4, 2, Texture.projectiles16);
    public static Sprite GUITAR_SHOT_2 = new Sprite(16, 0, 3, Texture.projectiles16);
    public static Sprite GUITAR_SHOT_3 = new Sprite(16, 1, 3, Texture.projectiles16);
    public static Sprite RAINBOW_SHOT_1 = new Sprite(16, 2, 3, Texture.projectiles16);
    public static Sprite RAINBOW_SHOT_2 = new Sprite(16, 3, 3, Texture.projectiles16);
    public static Sprite RAINBOW_SHOT_3 = new Sprite(16, 4, 3, Texture.projectiles16);
    public static Sprite RAINBOW_SHOT_4 = new Sprite(16, 0, 4, Texture.projectiles16);
    public static Sprite STAFF_SHOT_1 = new Sprite(16, 1, 4, Texture.projectiles16);
    public static Sprite STAFF_SHOT_2 = new Sprite(16, 2, 4, Texture.projectiles16);
    public static Sprite STAFF_SHOT_3 = new Sprite(16, 3, 4, Texture.projectiles16);
    public static Sprite STAFF_SHOT_4 = new Sprite(16, 4, 4, Texture.projectiles16);

    // ── Special attack shots (32 px) ─────────────────────────────────────────
    public static Sprite blade = new Sprite(32, 0, 0, Texture.projectiles32);
    public static Sprite homingBolt = new Sprite(32, 1, 0, Texture.projectiles32);
    public static Sprite meteor = new Sprite(32, 2, 0, Texture.projectiles32);
    public static Sprite bloomBullet1 = new Sprite(32, 3, 0, Texture.projectiles32);
    public static Sprite bloomBullet2 = new Sprite(32, 4, 0, Texture.projectiles32);
    public static Sprite bloomBullet3 = new Sprite(32, 0, 1, Texture.projectiles32);

    // ── Weapons: tiers 1-10 in cells 0-9 of their family's sheet, untiered ones from cell 10 ──
    public static Sprite SWORD_1 = cell32(0, Texture.weaponSwords);
    public static Sprite SWORD_2 = cell32(1, Texture.weaponSwords);
    public static Sprite SWORD_3 = cell32(2, Texture.weaponSwords);
    public static Sprite SWORD_4 = cell32(3, Texture.weaponSwords);
    public static Sprite SWORD_5 = cell32(4, Texture.weaponSwords);
    public static Sprite SWORD_6 = cell32(5, Texture.weaponSwords);
    public static Sprite SWORD_7 = cell32(6, Texture.weaponSwords);
    public static Sprite SWORD_8 = cell32(7, Texture.weaponSwords);
    public static Sprite SWORD_9 = cell32(8, Texture.weaponSwords);
    public static Sprite SWORD_10 = cell32(9, Texture.weaponSwords);
    public static Sprite FIRE_SWORD = cell32(10, Texture.weaponSwords);
    public static Sprite ICE_SWORD = cell32(11, Texture.weaponSwords);
    public static Sprite POISON_SWORD = cell32(12, Texture.weaponSwords);
    public static Sprite BOW_1 = cell32(0, Texture.weaponBows);
    public static Sprite BOW_2 = cell32(1, Texture.weaponBows);
    public static Sprite BOW_3 = cell32(2, Texture.weaponBows);
    public static Sprite BOW_4 = cell32(3, Texture.weaponBows);
    public static Sprite BOW_5 = cell32(4, Texture.weaponBows);
    public static Sprite BOW_6 = cell32(5, Texture.weaponBows);
    public static Sprite BOW_7 = cell32(6, Texture.weaponBows);
    public static Sprite BOW_8 = cell32(7, Texture.weaponBows);
    public static Sprite BOW_9 = cell32(8, Texture.weaponBows);
    public static Sprite BOW_10 = cell32(9, Texture.weaponBows);
    public static Sprite BONE_BOW = cell32(10, Texture.weaponBows);
    public static Sprite CROSS_BOW = cell32(11, Texture.weaponBows);
    public static Sprite VOID_BOW = cell32(12, Texture.weaponBows);
    public static Sprite STAFF_1 = cell32(0, Texture.weaponStaffs);
    public static Sprite STAFF_2 = cell32(1, Texture.weaponStaffs);
    public static Sprite STAFF_3 = cell32(2, Texture.weaponStaffs);
    public static Sprite STAFF_4 = cell32(3, Texture.weaponStaffs);
    public static Sprite STAFF_5 = cell32(4, Texture.weaponStaffs);
    public static Sprite STAFF_6 = cell32(5, Texture.weaponStaffs);
    public static Sprite STAFF_7 = cell32(6, Texture.weaponStaffs);
    public static Sprite STAFF_8 = cell32(7, Texture.weaponStaffs);
    public static Sprite STAFF_9 = cell32(8, Texture.weaponStaffs);
    public static Sprite STAFF_10 = cell32(9, Texture.weaponStaffs);
    public static Sprite ELDER_STAFF = cell32(10, Texture.weaponStaffs);
    public static Sprite MAGIC_GUITAR = cell32(11, Texture.weaponStaffs);
    public static Sprite DAGGER_1 = cell32(0, Texture.weaponDaggers);
    public static Sprite DAGGER_2 = cell32(1, Texture.weaponDaggers);
    public static Sprite DAGGER_3 = cell32(2, Texture.weaponDaggers);
    public static Sprite DAGGER_4 = cell32(3, Texture.weaponDaggers);
    public static Sprite DAGGER_5 = cell32(4, Texture.weaponDaggers);
    public static Sprite DAGGER_6 = cell32(5, Texture.weaponDaggers);
    public static Sprite DAGGER_7 = cell32(6, Texture.weaponDaggers);
    public static Sprite DAGGER_8 = cell32(7, Texture.weaponDaggers);
    public static Sprite DAGGER_9 = cell32(8, Texture.weaponDaggers);
    public static Sprite DAGGER_10 = cell32(9, Texture.weaponDaggers);
    /**
     * The dagger and axe sheets run to cell 14, which is column 4 of row 2. Those sheets therefore
     * need at least 96 px of height for these cells.
     */
    public static Sprite ICE_FIRE_DAGGER = cell32(10, Texture.weaponDaggers);
    public static Sprite RAINBOW_DAGGER = cell32(11, Texture.weaponDaggers);
    public static Sprite SPECTRAL_DAGGER = cell32(12, Texture.weaponDaggers);
    public static Sprite STORM_DAGGER = cell32(13, Texture.weaponDaggers);
    public static Sprite POISON_SICKLE = cell32(14, Texture.weaponDaggers);
    public static Sprite AXE_T1 = cell32(0, Texture.weaponAxes);
    public static Sprite AXE_T2 = cell32(1, Texture.weaponAxes);
    public static Sprite AXE_T3 = cell32(2, Texture.weaponAxes);
    public static Sprite AXE_T4 = cell32(3, Texture.weaponAxes);
    public static Sprite AXE_T5 = cell32(4, Texture.weaponAxes);
    public static Sprite AXE_T6 = cell32(5, Texture.weaponAxes);
    public static Sprite AXE_T7 = cell32(6, Texture.weaponAxes);
    public static Sprite AXE_T8 = cell32(7, Texture.weaponAxes);
    public static Sprite AXE_T9 = cell32(8, Texture.weaponAxes);
    public static Sprite AXE_T10 = cell32(9, Texture.weaponAxes);
    public static Sprite DRAGON_AXE = cell32(10, Texture.weaponAxes);
    public static Sprite GOLDEN_AXE = cell32(11, Texture.weaponAxes);
    public static Sprite ICE_AXE = cell32(12, Texture.weaponAxes);
    public static Sprite SKULL_AXE = cell32(13, Texture.weaponAxes);
    public static Sprite VINE_AXE = cell32(14, Texture.weaponAxes);

    // ── Potions and the inventory panel ──────────────────────────────────────
    public static Sprite HEALTH_POTION = new Sprite(32, 0, 0, Texture.consumables32);
    public static Sprite MANA_POTION = new Sprite(32, 1, 0, Texture.consumables32);
    /**
     * This field and the one after it point to the same objects as HEALTH_POTION and MANA_POTION.
     * Changes to a pixel array show under both names, while assigning a new sprite to one field
     * leaves the other unchanged.
     */
    public static Sprite healthPotion = HEALTH_POTION;
    public static Sprite manaPotion = MANA_POTION;
    public static Sprite inventoryBottomLeftIcon = new Sprite(32, 2, 0, Texture.consumables32);
    public static Sprite inventoryBottomRightIcon = new Sprite(32, 3, 0, Texture.consumables32);
    // The whole 144 px sheet: 4x4 slots of 36 px.
    public static Sprite INVENTORY_PANEL = new Sprite(144, 0, 0, Texture.inventory);
    /**
     * Like healthPotion above, this is a second field holding the same Sprite object, not a copy
     * of it.
     */
    public static Sprite inventoryPanel = INVENTORY_PANEL;
}
