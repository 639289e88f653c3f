package com.dalravia.item.untiered;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Axe;

// Legendary drop. A spinning bone projectile with a bone-coloured particle trail.
public class SkullAxe extends Axe {

	private static final int PARTICLE_COLOR = 0xFFE8E2D0; // bone colour

	public SkullAxe() {
		// Unlike DragonAxe and VineAxe, no on-hit effect or muzzle count is set here.
		configureLegendary(16, 5.0, 88, Sprite.SKULL_AXE);
	}

	/**
	 * Same projectile sprite as BoneBow.
	 */
	@Override public Sprite getProjectileSprite() { return Sprite.BONE_SHOT; }
	@Override public int getParticleColor() { return PARTICLE_COLOR; }

	@Override public boolean isProjectileRotating() { return true; }
}
