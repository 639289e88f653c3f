/*
 * Legendary dagger whose hits apply poison, with its projectile sprite and particle colour both
 * taken from Element.POISON.
 */
package com.dalravia.item.untiered;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Dagger;
import com.dalravia.item.base.Element;

// Legendary drop. Each hit applies poison.
public class PoisonSickle extends Dagger {

	/**
	 * Poison lasts 225 ticks and deals 4 damage per pulse; the number of pulses depends on how
	 * setOnHitPoison spaces them.
	 */
	private static final int POISON_TICKS = 225;
	private static final int POISON_DAMAGE_PER_PULSE = 4;

	public PoisonSickle() {
		configureLegendary(7, 5.0, 72, Sprite.POISON_SICKLE);
		// Added after configureLegendary, on top of the base stats.
		setOnHitPoison(POISON_TICKS, POISON_DAMAGE_PER_PULSE);
	}

	@Override public Sprite getProjectileSprite() {
		return Element.POISON.getProjectileSprite();
	}
	@Override public int getParticleColor() {
		return Element.POISON.getParticleColor();
	}
}
