/*
 * Legendary axe whose hits freeze for 40 ticks. Both its projectile sprite and its particle colour
 * come from Element.ICE.
 */
package com.dalravia.item.untiered;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Axe;
import com.dalravia.item.base.Element;

public class IceAxe extends Axe {

	private static final int FREEZE_TICKS = 40;

	public IceAxe() {
		configureLegendary(16, 5.0, 88, Sprite.ICE_AXE);
		setOnHitFreeze(FREEZE_TICKS);
	}

	@Override public Sprite getProjectileSprite() {
		return Element.ICE.getProjectileSprite();
	}
	@Override public int getParticleColor() {
		return Element.ICE.getParticleColor();
	}
}
