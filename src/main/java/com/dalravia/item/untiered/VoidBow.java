/*
 * Legendary bow that fires SPECTRAL_SHOT projectiles, shared with SpectralDagger.
 */
package com.dalravia.item.untiered;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Bow;

// Legendary drop.
public class VoidBow extends Bow {
	public VoidBow() { configureLegendary(10, 7, 100.0, Sprite.VOID_BOW); }
	@Override public Sprite getProjectileSprite() { return Sprite.SPECTRAL_SHOT; }
}
