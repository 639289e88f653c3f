/*
 * Checks that Sprite cuts a cell out of a Texture sheet by column and row, and that Sprite.split
 * returns every cell in reading order, by matching pixels against the known cell colours.
 */
package com.dalravia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SpriteTest {

    // cells.png holds four 32 px cells coloured 0xFF110000, 0xFF002200, 0xFF000033, 0xFF444444 in reading order.
    private final Texture sheet = new Texture("/textures/cells.png", 32);

    @Test
    void cutsTheCellAtItsColumnAndRow() {
        Sprite sprite = new Sprite(32, 1, 0, sheet);
        assertEquals(0xFF002200, sprite.pixels[0]);
        // Column 1, row 0 is the second cell, so its first and its last pixel both carry that
        // cell's colour.
        assertEquals(0xFF002200, sprite.pixels[31 + 31 * 32]);
        assertEquals(0xFF000033, new Sprite(32, 0, 1, sheet).pixels[5 * 32]);
    }

    @Test
    void splitsEverySheetCellInReadingOrder() {
        Sprite[] cells = Sprite.split(sheet);
        assertEquals(4, cells.length);
        assertEquals(0xFF444444, cells[3].pixels[0]);
        assertEquals(32, cells[2].getHeight());
    }
}
