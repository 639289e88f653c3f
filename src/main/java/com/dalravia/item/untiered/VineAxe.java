/*
 * Legendary axe whose hits slow the target for 45 ticks by a factor of 0.5, with a four-particle
 * muzzle burst. Each shot picks its projectile sprite and particle colour at random from fixed
 * lists.
 */
package com.dalravia.item.untiered;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Axe;

import java.util.Random;

public class VineAxe extends Axe {

	/**
	 * One Random is shared by all VineAxe instances and used for both the sprite roll and the
	 * colour roll.
	 */
	private static final Random RANDOM = new Random();
	// Each shot picks a random projectile sprite and a random particle colour.
	private static final Sprite[] PROJECTILES = {
		Sprite.STAFF_SHOT_2, Sprite.VINE_SHOT, Sprite.RAINBOW_SHOT_3
	};
	private static final int[] PARTICLE_COLORS = {
		0xFF4E9B3B, 0xFF6FBF4A, 0xFF8FD65F,
		0xFF7A5A34, 0xFF5C4326
	};
	private static final int MUZZLE_PARTICLES = 4;
	private static final int SLOW_TICKS = 45;
	private static final double SLOW_FACTOR = 0.5;

	public VineAxe() {
		configureLegendary(16, 5.0, 88, Sprite.VINE_AXE);
		// SLOW_FACTOR is passed through as given; how 0.5 scales speed is decided by setOnHitSlow.
		setOnHitSlow(SLOW_TICKS, SLOW_FACTOR);
		setMuzzleParticleCount(MUZZLE_PARTICLES);
	}

	/**
	 * Each of the three sprites has equal odds; two of them are shared with tiered staves and
	 * RainbowDagger.
	 */
	@Override public Sprite getProjectileSprite() {
		return PROJECTILES[RANDOM.nextInt(PROJECTILES.length)];
	}
	@Override public int getParticleColor() {
		return PARTICLE_COLORS[RANDOM.nextInt(PARTICLE_COLORS.length)];
	}
}
