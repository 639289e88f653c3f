package com.dalravia.item.base;

import com.dalravia.core.Sprite;

public class FireMageWeapon extends Weapon {

  /**
   * Tier and firerate are never set, so getTier shows "UT" and getDps returns 0.
   */
  public FireMageWeapon() {
    this.setName(this.getClass().getSimpleName());
    this.setParticleColor(0xFF556AFF);
    this.setRange(500);
    this.setSpeed(.8);
    this.setDamage(5);
    this.setProjectileSprite(Sprite.FIRE_MAGE_PROJECTILE);
    this.setProjectileRotating(false);
  }

  /** Fire mage's particle color; overrides the color set in the constructor. */
  @Override
  public int getParticleColor() {
    return 0xFFFF6700; // orange
  }

}
