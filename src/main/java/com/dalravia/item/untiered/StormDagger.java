/*
 * Legendary dagger that overrides only its particle colour and keeps the inherited projectile
 * sprite; its second configureLegendary value is 8.
 */
package com.dalravia.item.untiered;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Dagger;

// Legendary drop.
public class StormDagger extends Dagger {

	private static final int PARTICLE_COLOR = 0xFFE8FFFC;

	public StormDagger() { configureLegendary(7, 8, 72, Sprite.STORM_DAGGER); }

	@Override public int getParticleColor() { return PARTICLE_COLOR; }
}
