/*
 * Legendary dagger that fires rotating SPECTRAL_SHOT projectiles, the same sprite VoidBow uses,
 * with a fixed particle colour of its own.
 */
package com.dalravia.item.untiered;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Dagger;

// Legendary drop.
public class SpectralDagger extends Dagger {

	private static final int PARTICLE_COLOR = 0xFFD9CCFF;

	public SpectralDagger() { configureLegendary(7, 5.0, 72, Sprite.SPECTRAL_DAGGER); }

	@Override public Sprite getProjectileSprite() { return Sprite.SPECTRAL_SHOT; }
	@Override public int getParticleColor() { return PARTICLE_COLOR; }

	// Spins in flight.
	@Override public boolean isProjectileRotating() { return true; }
}
