/*
 * Every dagger fires the blade projectile sprite and uses the neutral particle color. All daggers
 * share one RicochetKnives instance as their special attack.
 */
package com.dalravia.item.base;

import com.dalravia.core.Sprite;
import com.dalravia.skill.RicochetKnives;
import com.dalravia.skill.SpecialAttack;

public abstract class Dagger extends Weapon {

  private static final SpecialAttack SPECIAL = new RicochetKnives();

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
