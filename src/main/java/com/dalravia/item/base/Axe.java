/*
 * Every axe fires the blade projectile sprite and uses the neutral particle color. All axes share
 * one Whirlwind instance as their special attack.
 */
package com.dalravia.item.base;

import com.dalravia.core.Sprite;
import com.dalravia.skill.SpecialAttack;
import com.dalravia.skill.Whirlwind;

public abstract class Axe extends Weapon {

  private static final SpecialAttack SPECIAL = new Whirlwind();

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
