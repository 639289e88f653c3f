/*
 * Legendary axe whose hits apply a burn (120 ticks, 4 damage per pulse) and a knockback (8 ticks
 * at speed 3.0). It fires DRAGON_SHOT projectiles with a five-particle muzzle burst in the fire
 * element's particle colour.
 */
package com.dalravia.item.untiered;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Axe;
import com.dalravia.item.base.Element;

public class DragonAxe extends Axe {

	private static final int BURN_TICKS = 120;
	private static final int BURN_DAMAGE_PER_PULSE = 4;
	private static final int KNOCKBACK_TICKS = 8;
	private static final double KNOCKBACK_SPEED = 3.0;
	private static final int MUZZLE_PARTICLES = 5;

	public DragonAxe() {
		// configureLegendary runs first, and the on-hit effects and particle count are added on
		// top.
		configureLegendary(16, 5.0, 88, Sprite.DRAGON_AXE);
		setOnHitBurn(BURN_TICKS, BURN_DAMAGE_PER_PULSE);
		setOnHitKnockback(KNOCKBACK_TICKS, KNOCKBACK_SPEED);
		setMuzzleParticleCount(MUZZLE_PARTICLES);
	}

	@Override public Sprite getProjectileSprite() { return Sprite.DRAGON_SHOT; }

	@Override public int getParticleColor() {
		return Element.FIRE.getParticleColor();
	}
}
