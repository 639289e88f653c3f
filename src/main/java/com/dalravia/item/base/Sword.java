/*
 * Every sword fires the blade projectile sprite and uses the neutral particle color. All swords
 * share one DashSlash instance as their special attack.
 */
package com.dalravia.item.base;

import com.dalravia.core.Sprite;
import com.dalravia.skill.DashSlash;
import com.dalravia.skill.SpecialAttack;

public abstract class Sword extends Weapon {

  private static final SpecialAttack SPECIAL = new DashSlash();

  @Override
  public Sprite getProjectileSprite() {
    return Sprite.BLADE_PROJECTILE;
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
