/*
 * Static helper forwarding rectangle-outline drawing to Screen; the shorter overload passes an
 * outline size of zero.
 */
package com.dalravia.util;

import com.dalravia.core.Screen;

public class SpriteDraw {

    private SpriteDraw(){}

    public static void drawRectOutline(Screen screen, int x, int y, int w, int h, boolean fill) {
        drawRectOutline(screen, x, y, w, h, 0, fill);
    }

    public static void drawRectOutline(Screen screen, int x, int y, int w, int h, int outlineSize, boolean fill) {
        screen.drawRectOutline(x, y, w, h, outlineSize, fill);
    }

}
