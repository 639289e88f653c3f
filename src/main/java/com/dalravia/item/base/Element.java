/*
 * Each element pairs a packed particle color with its projectile sprite. Both are fixed in the
 * constructor and read back through the two getters.
 */
package com.dalravia.item.base;

import com.dalravia.core.Sprite;

public enum Element {
  FIRE(0xFFFF7A49, Sprite.FIRE_PROJECTILE),
  ICE(0xFF66D6FF, Sprite.ICE_PROJECTILE),
  POISON(0xFF499638, Sprite.POISON_PROJECTILE);
  
  private final int particleColor;
  private final Sprite projectileSprite;

  private Element(int particleColor, Sprite projectileSprite) {
    this.particleColor = particleColor;
    this.projectileSprite = projectileSprite;
  }

  public int getParticleColor() {
    return particleColor;
  }

  public Sprite getProjectileSprite() {
    return projectileSprite;
  }
}
