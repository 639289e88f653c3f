/*
 * Builds an axe of a given tier, which must be 1 to 10 because it indexes SPRITES at tier - 1.
 * configureTiered derives the id, name, firerate, damage, range and speed from one shared profile.
 */
package com.dalravia.item.axes;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Axe;
import com.dalravia.item.base.TieredWeaponProfile;

public class TieredAxe extends Axe {

  private static final Sprite[] SPRITES = {
      Sprite.AXE_T1, Sprite.AXE_T2, Sprite.AXE_T3, Sprite.AXE_T4, Sprite.AXE_T5,
      Sprite.AXE_T6, Sprite.AXE_T7, Sprite.AXE_T8, Sprite.AXE_T9, Sprite.AXE_T10
  };

  private static final TieredWeaponProfile PROFILE = new TieredWeaponProfile(
      500, 16, 26, 72.0, 6.4, 5.0);

  public TieredAxe(int tier) {
    super();
    configureTiered(tier, "Axe", PROFILE, SPRITES[tier - 1]);
  }
}
