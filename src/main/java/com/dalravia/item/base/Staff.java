/*
 * Every staff fires the staff projectile sprite with one fixed particle color. All staffs share a
 * single MeteorShower instance as their special attack.
 */
package com.dalravia.item.base;

import com.dalravia.core.Sprite;
import com.dalravia.skill.MeteorShower;
import com.dalravia.skill.SpecialAttack;

public abstract class Staff extends Weapon {

  private static final SpecialAttack SPECIAL = new MeteorShower();

  @Override
  public Sprite getProjectileSprite() {
    return Sprite.STAFF_PROJECTILE;
  }

  @Override
  public int getParticleColor() {
    return 0xFF556AFF;
  }

  @Override
  public SpecialAttack getSpecialAttack() {
    return SPECIAL;
  }
}
