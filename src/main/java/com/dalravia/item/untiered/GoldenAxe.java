/*
 * Legendary axe that fires a spinning GOLDEN_AXE_SHOT with an eight-particle muzzle burst. Its
 * particle colour comes from a fixed six-colour palette.
 */
package com.dalravia.item.untiered;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Axe;

import java.util.Random;

public class GoldenAxe extends Axe {

	/**
	 * One Random is shared by all GoldenAxe instances.
	 */
	private static final Random RANDOM = new Random();
	// Multi-color burst on firing.
	private static final int MUZZLE_PARTICLES = 8;
	private static final int[] PARTICLE_COLORS = {
		0xFFFFF3B0, 0xFFFFE066, 0xFFFFC93C, 0xFFFFAA1D,
		0xFFE08A0B, 0xFFFFFFFF
	};

	public GoldenAxe() {
		configureLegendary(16, 5.0, 88, Sprite.GOLDEN_AXE);
		setMuzzleParticleCount(MUZZLE_PARTICLES);
	}

	@Override public Sprite getProjectileSprite() { return Sprite.GOLDEN_AXE_SHOT; }

	@Override public int getParticleColor() {
		// Each call picks a palette entry with equal odds, so successive particles can get
		// different colours.
		return PARTICLE_COLORS[RANDOM.nextInt(PARTICLE_COLORS.length)];
	}

	// Spins in flight.
	@Override public boolean isProjectileRotating() { return true; }
}
