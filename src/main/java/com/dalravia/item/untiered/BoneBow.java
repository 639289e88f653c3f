/*
 * Legendary bow with fixed stats whose shots use the BONE_SHOT sprite, the same sprite SkullAxe
 * uses.
 */
package com.dalravia.item.untiered;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Bow;

// Legendary drop.
public class BoneBow extends Bow {
	public BoneBow() { configureLegendary(10, 5.0, 150.0, Sprite.BONE_BOW); }
	@Override public Sprite getProjectileSprite() { return Sprite.BONE_SHOT; }
}
