package com.dalravia.item.untiered;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Dagger;

import java.util.Random;

// Legendary drop.
// Randomizes both the projectile sprite AND the particle colour on every shot
// so firing feels like a rainbow spray.
public class RainbowDagger extends Dagger {

	private static final Sprite[] PROJECTILES = {
		Sprite.RAINBOW_SHOT_1, Sprite.RAINBOW_SHOT_2, Sprite.RAINBOW_SHOT_3, Sprite.RAINBOW_SHOT_4
	};

	/**
	 * Each colour has a 1 in 6 chance per call.
	 */
	private static final int[] PARTICLE_COLORS = {
		0xFFFF5C5C, 0xFFFFC85C, 0xFFFFF95C,
		0xFF5CFF7A, 0xFF5CC9FF, 0xFFB05CFF
	};

	private static final int MUZZLE_PARTICLES = 5;

	public RainbowDagger() {
		configureLegendary(7, 5.0, 72, Sprite.RAINBOW_DAGGER);
		setMuzzleParticleCount(MUZZLE_PARTICLES);
	}

	/**
	 * Sprite and colour are drawn independently, giving 4 × 6 = 24 possible pairings. A new Random
	 * is created on every call.
	 */
	@Override public Sprite getProjectileSprite() {
		Random random = new Random();
		return PROJECTILES[random.nextInt(PROJECTILES.length)];
	}
	@Override public int getParticleColor() {
		Random random = new Random();
		return PARTICLE_COLORS[random.nextInt(PARTICLE_COLORS.length)];
	}
	
	@Override public boolean isProjectileRotating() { return true; }
}
