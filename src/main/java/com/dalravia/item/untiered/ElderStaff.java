/*
 * Legendary staff that reuses STAFF_SHOT_4, the projectile sprite of tier 9 and 10 tiered staves,
 * paired with a fixed particle colour of its own.
 */
package com.dalravia.item.untiered;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Staff;

// Legendary drop.
public class ElderStaff extends Staff {
	public ElderStaff() { configureLegendary(10, 5.0, 250.0, Sprite.ELDER_STAFF); }
	@Override public Sprite getProjectileSprite() { return Sprite.STAFF_SHOT_4; }
	@Override public int getParticleColor() { return 0xFFFF1F28; }
}
