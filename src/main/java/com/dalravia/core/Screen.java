/*
 * Writes ARGB ints into one row-major pixel array, where the pixel at (x, y) is pixels[x + y *
 * width]. Callers set the camera with setOffset. Methods taking world positions subtract xOffset
 * and yOffset first; the others use screen positions as given. Sprite pixels equal to the magenta
 * transparentColor are skipped, except in drawTile, which fills them from an edge sprite. Later
 * calls overwrite earlier ones, so draw order decides what ends up on top.
 */
package com.dalravia.core;

import com.dalravia.GameCanvas;
import com.dalravia.input.MouseHandler;
import com.dalravia.entity.render.Drawable;
import com.dalravia.entity.mob.Mob;
import com.dalravia.entity.mob.Player;
import com.dalravia.item.base.Item;
import com.dalravia.world.tile.Tile;
import com.dalravia.world.tile.edge.EdgeTileRegistry;
import com.dalravia.world.tile.edge.TileEdge;

import java.util.Arrays;

/**
 * Class for all rendering in the game.
 */
public class Screen {

    private final int transparentColor = 0xFFFF00FF; // Purple/Magenta. Default transparency color.
    public final int width;
    public final int height;
    /**
     * Camera position in world pixels, set through setOffset and subtracted from world positions.
     */
    public int xOffset;
    public int yOffset;
    public int[] pixels;
    public Texture biome;
    public Sprite overrideSprite;
    /**
     * Special-cooldown bar colors: readyColor once the cooldown reaches zero, chargingColor before
     * that.
     */
    private final static int readyColor = 0xFFBB66FF;
    private final static int chargingColor = 0xFF5D3A7A;

    public Screen(int width, int height) {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
    }

    public void clear() {
        Arrays.fill(pixels, 0);
    }

    /**
     * @param off True if the position is in world coordinates and is translated by the screen offset, false if it is used as is
     */
    public void drawSprite(int offX, int offY, Sprite sprite, boolean off) {
        // Tint 0 turns tinting off, so the sprite's non-transparent pixels are copied unchanged.
        drawSpriteTinted(offX, offY, sprite, off, 0);
    }

    /**
     * @param off True if the position is in world coordinates and is translated by the screen offset, false if it is used as is
     */
    public void drawSpriteTinted(int offX, int offY, Sprite sprite, boolean off, int tint) {
        // Translate from world position to game screen position
        if (off) {
            offX -= xOffset;
            offY -= yOffset;
        }

        // screenY = tileY + i
        // screen X = tileX + j
        // pixel  = j + i * sprite.getWidth
        for (int i = 0; i < sprite.getHeight(); i++) {
            int yp = i + offY;
            for (int j = 0; j < sprite.getWidth(); j++) {
                int xp = j + offX;
                // Off-buffer pixels are skipped one at a time, so a sprite partly past any edge
                // still draws its visible part.
                if (xp < 0 || xp >= width || yp < 0 || yp >= height) {
                    continue;
                }
                int p = sprite.pixels[j + i * sprite.getWidth()];
                if (p != transparentColor) {
                    this.pixels[xp + yp * width] = p;
                }
                // Only pure opaque white (0xFFFFFFFF) is recolored, and only when tint is nonzero;
                // this is how font glyphs take the text color.
                if (p == 0xFFFFFFFF && tint != 0) {
                    this.pixels[xp + yp * width] = tint;
                }
            }
        }
    }

    // Optimized for rendering tiles on the level
    public void drawTile(final int offX, final int offY, final Tile tile) {
        // Clips the column range once instead of testing each pixel. Example: with eOffX -5 and a
        // 16-pixel sprite, xStart is 5 and xEnd is min(width + 5, 16) = 16. Columns 5 to 15 are
        // drawn, starting at screen x 0.
        final int eOffX = offX - xOffset;
        final int eOffY = offY - yOffset;

        final Sprite sprite = tile.getSprite();
        // The sprite width is also used as its height and row stride, so tile sprites are treated
        // as square.
        final int spriteSize = sprite.width;
        final int xStart = eOffX < 0 ? -eOffX : 0;
        int xEnd = width - eOffX;
        if (xEnd > spriteSize) xEnd = spriteSize;
        // The tile lies wholly past the left or right edge.
        if (xStart >= xEnd) { return; }

        // Transparent tile pixels are filled from this edge sprite at the same index, so it must
        // be at least as large as the tile sprite. overrideSprite wins, then the biome-based
        // lookup, then the registry default.
        final Sprite edgeSprite = overrideSprite != null ? overrideSprite :
                                  (biome != null ? EdgeTileRegistry.lookupEdgeTile(TileEdge.DEFAULT, biome).getSprite() :
                                  EdgeTileRegistry.getEdgeTile(TileEdge.DEFAULT).getSprite());
        final int[] sprPix = sprite.pixels;
        final int[] edgePix = edgeSprite.pixels;
        final int[] screenPix = this.pixels;

        for (int y = 0; y < spriteSize; y++) {
            final int yp = y + eOffY;
            if (yp < 0 || yp >= height) { continue; }
            final int yOffScreen = (yp * width) + eOffX;
            final int yOffSpr = y * spriteSize;

            for (int x = xStart; x < xEnd; x++) {
                final int index = yOffSpr + x;
                final int p = sprPix[index];
                // Every pixel in the clipped area is written, so a tile fully replaces what lay
                // beneath it. yOffScreen + x is the screen index of column eOffX + x.
                screenPix[yOffScreen + x] = (p == transparentColor) ? edgePix[index] : p;
            }
        }
    }

    public void drawDrawable(int offX, int offY, Drawable drawable) {
        // Translate from world position to game screen position
        offX -= xOffset;
        offY -= yOffset;

        for (int i = 0; i < drawable.getSprite().getHeight(); i++) {
            int yp = i + offY;
            for (int j = 0; j < drawable.getSprite().getWidth(); j++) {
                int xp = j + offX;
                // break ends the current row. A row above or below the buffer stops at its first
                // pixel, and a row stops at its first pixel past the right edge.
                if (xp < -drawable.getSprite().getWidth() || xp >= width || yp < 0 || yp >= height) {
                    break;
                }
                if (xp < 0) {
                    xp = 0;
                }
                int p = drawable.getSprite().pixels[j + i * drawable.getSprite().getWidth()];
                if (p != transparentColor) {
                    this.pixels[xp + yp * width] = p;
                }
            }
        }
    }

    /**
     * Positions are always world coordinates here. The mirror flag changes only which source
     * column is read, not where it lands.
     */
    public void drawSpriteMirrored(int offX, int offY, Sprite sprite, boolean mirror) {
        // Translate from world position to game screen position
        offX -= xOffset;
        offY -= yOffset;

        for (int i = 0; i < sprite.getHeight(); i++) {
            int yp = i + offY;
            for (int j = 0; j < sprite.getWidth(); j++) {
                int xp = j + offX;
                int srcX = j;
                if (mirror) {
                    srcX = sprite.getWidth() - 1 - j; // Mirror sprite if needed.
                    // Example: a sprite of width 5 mirrored reads columns 4 3 2 1 0. Without mirroring, it'd be 0 1 2 3 4.
                }
                if (xp < -sprite.getWidth() || xp >= width || yp < 0 || yp >= height) {
                    break;
                }
                if (xp < 0) {
                    xp = 0;
                }
                int p = sprite.pixels[srcX + i * sprite.getWidth()];
                if (p != transparentColor) {
                    this.pixels[xp + yp * width] = p;
                }
            }
        }
    }

    /**
     * Stacks the mob's damage texts upward, starting 5 pixels above offY and shifted right by a
     * quarter of the sprite width. The last entry in the list is drawn lowest.
     */
    public void drawDamageTexts(int offX, int offY, Mob entity) {
        // Translate from world position to game screen position
        offX -= (xOffset - entity.getSprite().getWidth() / 4);
        offY -= (yOffset + 5);
        int maxIndex = 4;
        int drawn = 0;
        FontRenderer fontRenderer = new FontRenderer();
        for (int i = entity.getDamageTexts().size() - 1; i >= 0; i--) {
            String text = entity.getDamageTexts().get(i);
            // Texts starting with "-" get one color, texts ending in "MP" a second, and all others
            // a third.
            fontRenderer.drawTextWithColor(text, offX, offY, text.startsWith("-") ? 0xFF5969 : text.endsWith("MP") ? 0x66CCFF : 0x88FF82, this);
            // After four texts are placed, each later iteration draws at the fifth slot and
            // removes the entry at index 0. With six texts, indices 5 to 2 are stacked, then two
            // removals leave four entries.
            if (drawn == maxIndex) {
                entity.getDamageTexts().remove(0);
            } else {
                drawn++;
                offY -= fontRenderer.getCharWidth();
            }
        }
    }

    public void drawCenteredText(int offX, int offY, String text, int color) {
        FontRenderer fontRenderer = new FontRenderer();
        // Centers by character count: "HIT" is 7 * 3 = 21 pixels wide, so it starts 21 / 2 = 10
        // pixels left of offX. Characters missing from the font still count.
        int xPosition = offX -
                        ((fontRenderer.getCharWidth() * text.length()) / 2) -
                        xOffset; // Translate from world position to game screen position
        fontRenderer.drawTextWithColor(text, xPosition, offY - yOffset, color, this);
    }

    public void drawHealthBar(final int offX, final int offY, final Mob mob) {
        final int xPosition = offX - xOffset; // Translate from world position to game screen position
        // Equals offY - yOffset + sprite height, so the bar's top row sits one sprite height below
        // offY.
        final int yPosition = offY -
            (yOffset - mob.getSprite().getHeight());
        final int healthPoint = mob.getHealth();
        final int maxHealth = mob.getMaxHealth();
        final int width = mob.getSprite().getWidth();
        final int height = 4;

        // Integer division, rounding down, and maxHealth must not be zero. Example: width 16 and
        // health 30 of 100 give 480 / 100 = 4 filled pixels.
        final int healthBarWidth = width * healthPoint / maxHealth;

        int color = 0xFF4CFF00;
        // Color bands by share of max health: 80% and up, 60 to 80, 40 to 60, 20 to 40, and below
        // 20.
        if (healthPoint < maxHealth * 0.8) {
            if (healthPoint < maxHealth * 0.6) {
                if (healthPoint < maxHealth * 0.4) {
                    if (healthPoint < maxHealth * 0.2) {
                        color = 0xFFFF0000;
                    } else color = 0xFFFF6A00;
                } else color = 0xFFFFD800;
            } else color = 0xFFB6FF00;
        }

        drawBar(xPosition, yPosition, width, healthBarWidth, height, color);
    }

    /**
     * width is used only for left clipping; filledWidth is the filled length that is drawn.
     */
    private void drawBar(final int xPosition, final int yPosition, final int width, final int filledWidth, final int height, final int color) {
        for (int y = 0; y < height; y++) {
            final int yp = y + yPosition;
            for (int x = 0; x < filledWidth; x++) {
                int xp = x + xPosition;
                // break ends the row at the first pixel past the right edge, or at once when yp is
                // off the buffer.
                if (xp < -width || xp >= this.width || yp < 0 || yp >= this.height) break;
                if (xp < 0) {
                    xp = 0;
                }
                // The black border follows the filled length, so a partly filled bar is its own
                // closed box. A filledWidth of 0 draws nothing.
                if (x == 0 || x == filledWidth - 1 || y == 0 || y == height - 1) { // Draw black border
                    this.pixels[xp + yp * this.width] = 0xFF000000;
                } else this.pixels[xp + yp * this.width] = color;
            }
        }
    }

    public void drawConsumableCooldown(int offX, int offY, Player player) {
        // No bar is drawn while the consumable is off cooldown.
        if (!player.isConsumableOnCooldown())
            return;
        // Translate from world position to game screen position
        offX -= xOffset;
        // Rows start 8 below the health bar's top row, just under the special bar, which starts 4
        // below it.
        offY -= yOffset - player.getSprite().getHeight() - 8;
        final int width = player.getSprite().getWidth();
        final int height = 3;

        // Fill is the remaining share of the cooldown: 50 of 100 on a 16-pixel-wide sprite fills 8
        // pixels.
        final int filledWidth = (int) (width * ((double) player.getConsumableCooldown() / (double) player.getConsumableCooldownMax()));

        drawBar(offX, offY, width, filledWidth, height, 0xFF8A8A8A);
    }

    public void drawSpecialCooldown(int offX, int offY, Player player) {
        offX -= xOffset; // Translate from world position to game screen position
        offY -= yOffset - player.getSprite().getHeight() - 4;
        final int fullWidth = player.getSprite().getWidth();
        final int height = 3;
        final boolean ready = player.getSpecialCooldown() <= 0;
        // Fill grows as the cooldown falls: 25 left of 100 on a 16-pixel sprite fills 16 * 0.75 =
        // 12 pixels. At zero or below, the bar is full and uses readyColor.
        final int filledWidth = ready ? fullWidth : (int) (fullWidth * (1.0 - (double) player.getSpecialCooldown() / (double) player.getSpecialCooldownMax()));

        drawBar(offX, offY, fullWidth, filledWidth, height, ready ? readyColor : chargingColor);
    }

    public void drawItemPanel(Item item) {
        // Mouse positions are divided by the scale to give buffer coordinates, and off is false,
        // so the panel's top-left corner follows the cursor whatever the camera offset.
        final int scale = GameCanvas.scale;
        fillRect(MouseHandler.getMouseX() / scale, MouseHandler.getMouseY() / scale, 120, 120, 0x5E5E5E, false);
        drawRectOutline(MouseHandler.getMouseX() / scale, MouseHandler.getMouseY() / scale, 120, 120, 0x272727, false);
        drawSprite(MouseHandler.getMouseX() / scale + 40, MouseHandler.getMouseY() / scale + 5, item.getSprite(), false);
        GameCanvas.font.drawText(item.getDisplayText(), MouseHandler.getMouseX() / scale + 5, MouseHandler.getMouseY() / scale + 40, this);
    }

    /**
     * The top edge spans columns offX to offX + w - 1, and the bottom edge is row offY + h. The
     * side edges are columns offX and offX + w, each covering rows offY to offY + h inclusive.
     */
    public void drawRectOutline(int offX, int offY, int w, int h, int color, boolean off) {
        if (off) {
            offX -= xOffset;
            offY -= yOffset;
        }

        // Top and bottom lines
        for (int x = offX; x < offX + w; x++) {
            if (x < 0 || x >= width || offY >= height) {
                continue;
            }
            if (offY > 0) {
                pixels[x + offY * width] = color;
            }
            if (offY + h < height && offY + h > 0) {
                pixels[x + (offY + h) * width] = color;
            }
        }

        // Side lines
        for (int y = offY; y <= offY + h; y++) {
            if (offX >= width || y < 0 || y >= height) {
                continue;
            }
            if (offX > 0) {
                pixels[offX + y * width] = color;
            }
            if (offX + w < width && offX + w > 0) {
                pixels[offX + w + y * width] = color;
            }
        }
    }

    /**
     * Fills columns offX to offX + w - 1 and rows offY to offY + h inclusive, so h + 1 rows,
     * testing each pixel against the buffer.
     */
    public void fillRect(int offX, int offY, int w, int h, int color, boolean off) {
        if (off) {
            offX -= xOffset;
            offY -= yOffset;
        }

        for (int x = offX; x < offX + w; x++) {
            if (x < 0 || x >= width || offY >= height) {
                continue;
            }

            for (int y = offY; y <= offY + h; y++) {
                if (offX >= width || y < 0 || y >= height || offY + h <= 0 || offX + w <= 0) {
                    continue;
                }
                pixels[x + y * width] = color;
            }
        }
    }

    public void drawRing(int offX, int offY, int r, int th, int color, boolean off) {
        if (off) {
            offX -= xOffset;
            offY -= yOffset;
        }
        // th / 2 uses integer division. r 10 with th 4 gives radii 8 and 12, so pixels at squared
        // distance 64 to 144 are set; an odd th of 3 gives 9 and 11.
        final int outerRadius = r + th / 2;
        final int innerRadius = r - th / 2;

        for (int y = offY - outerRadius; y <= offY + outerRadius; y++) {
            if (y < 0 || y >= height) {
                continue;
            }

            for (int x = offX - outerRadius; x <= offX + outerRadius; x++) {
                if (x < 0 || x >= width) {
                    continue;
                }
                int dist2 = (x - offX) * ((x - offX)) + (y - offY) * (y - offY);
                if (dist2 < innerRadius * innerRadius || dist2 > outerRadius * outerRadius) {
                    continue;
                }
                pixels[x + y * width] = color;
            }
        }
    }

    /**
     * Blends one color over an area given in screen coordinates, ignoring the camera offset;
     * opacity runs from 0 to 255.
     */
    public void blendRect(int xP, int yP, int w, int h, int blendColor, int opacity) {
        int r = (blendColor >> 16) & 0xff;
        int g = (blendColor >> 8) & 0xff;
        int b = blendColor & 0xff;

        for (int x = xP; x < xP + w; x++) {
            if (x < 0 || x >= width) {
                continue;
            }

            for (int y = yP; y < yP + h; y++) {
                if (y < 0 || y >= height) {
                    continue;
                }

                int pixelRgb = pixels[x + y * width];
                int pR = (pixelRgb >> 16) & 0xff;
                int pG = (pixelRgb >> 8) & 0xff;
                int pB = pixelRgb & 0xff;
                // Linear mix per channel: opacity 0 keeps the pixel and 255 replaces it. Red 255
                // over 0 at opacity 128 gives 32640 / 255 = 128.
                int nR = (r * opacity + pR * (255 - opacity)) / 255;
                int nG = (g * opacity + pG * (255 - opacity)) / 255;
                int nB = (b * opacity + pB * (255 - opacity)) / 255;
                // Alpha is set to 255 whatever the pixel held before.
                pixels[x + y * width] = 255 << 24 | nR << 16 | nG << 8 | nB;
            }
        }
    }

    public void setOffset(int xOffset, int yOffset) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    /**
     * Copies a w-by-h array at screen coordinates with no transparency test or camera offset, then
     * marks (xo, yo) inside the copy.
     */
    public void drawPixels(int offX, int offY, int[] src, int w, int h, int xo, int yo) {
        for (int y = 0; y < h; y++) {
            int yP = offY + y;
            if (yP < 0 || yP >= height) {
                continue;
            }

            for (int x = 0; x < w; x++) {
                int xP = offX + x;
                if (xP < 0 || xP >= width) {
                    continue;
                }
                pixels[xP + yP * width] = src[x + y * w];
            }
        }

        // 2x2 white marker at (xo, yo), clamped into the drawn area
        for (int y = 0; y < 2; y++) {
            for (int x = 0; x < 2; x++) {
                // Clamping keeps the marker's corner inside the copy. At xo = w - 1 the second
                // column lands at offX + w and is skipped, leaving a marker one pixel wide.
                xo = Math.min(w - 1, Math.max(0, xo));
                yo = Math.min(h - 1, Math.max(0, yo));
                int xP = offX + xo + x;
                int yP = offY + yo + y;
                if (xP < offX || xP >= offX + w || yP < offY || yP >= offY + h || xP >= width || yP >= height) {
                    continue;
                }
                pixels[xP + yP * width] = 0xFFFFFFFF;
            }
        }
    }
}
