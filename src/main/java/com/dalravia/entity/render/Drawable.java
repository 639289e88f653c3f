package com.dalravia.entity.render;

import com.dalravia.core.Sprite;

/**
 * Anything Screen.drawDrawable can draw: it only needs the sprite to show.
 */
public interface Drawable {
    Sprite getSprite();
}
