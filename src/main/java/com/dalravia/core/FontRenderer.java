/*
 * Draws upper-cased bitmap-font text onto a Screen, one glyph per character; the glyphs are
 * static, so every instance shares them.
 */
package com.dalravia.core;

public class FontRenderer {
    private static int charWidth = 7;
    private static Texture font = new Texture("/fonts/font.png", charWidth);
    private static Sprite[] glyphs = Sprite.split(font);
    /**
     * A character is drawn with the glyph at its index here, so glyph order must match this
     * string. Characters not listed, space included, draw nothing but still take a cell.
     */
    private static String charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!.?-+/";

    public int getCharWidth() {
        return charWidth;
    }

    // Draw text in the font's own color, without tint
    public void drawText(String text, int offX, int offY, Screen screen) {
        drawTextWithColor(text, offX, offY, 0x000000, screen);
    }

    // Draw text with specified color; '|' starts a new line
    public void drawTextWithColor(String text, int offX, int offY, int color, Screen screen) {
        String[] texts = text.split("\\|");
        for (int i = 0; i < texts.length; i++) {
            text = texts[i].toUpperCase();
            for (int j = 0; j < text.length(); j++) {
                char c = text.charAt(j);
                int idx = charset.indexOf(c);
                if (idx != -1) {
                    screen.drawSpriteTinted(offX + j * charWidth, offY + i * 10, glyphs[idx], false, color);
                }
            }
        }
    }
}
