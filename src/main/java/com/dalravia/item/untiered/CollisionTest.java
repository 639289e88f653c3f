/*
 * Staff set up with explicit setters instead of configureLegendary: tier 0, its own class name as
 * its name, and the CROSS_BOW item sprite. It fires COLLISION_TEST_SHOT projectiles and is not in
 * LootTable's drop pools.
 */
package com.dalravia.item.untiered;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Staff;

public class CollisionTest extends Staff {

	public CollisionTest() {
		setTier(0); // neutral tier
		setName(getClass().getSimpleName());
		setDamage(5);
		setSpeed(0.2);
		setRange(500);
		setFirerate(10);
		setSprite(Sprite.CROSS_BOW);
	}
	
	@Override
	public Sprite getProjectileSprite() {
		return Sprite.COLLISION_TEST_SHOT;
	}

	@Override
	public int getParticleColor() {
		return 0xFF000000;
	}

}
