/*
 * Every bow fires the arrow projectile sprite and uses the neutral particle color. All bows share
 * one HomingVolley instance as their special attack.
 */
package com.dalravia.item.base;

import com.dalravia.core.Sprite;
import com.dalravia.skill.HomingVolley;
import com.dalravia.skill.SpecialAttack;

public abstract class Bow extends Weapon {

  private static final SpecialAttack SPECIAL = new HomingVolley();

  @Override
  public Sprite getProjectileSprite() {
    return Sprite.ARROW_PROJECTILE;
  }

  @Override
  public int getParticleColor() {
    return NEUTRAL_PARTICLE_COLOR; // gray
  }

  @Override
  public SpecialAttack getSpecialAttack() {
    return SPECIAL;
  }
}
