/*
 * Legendary sword whose projectile sprite and particle colour both come from Element.ICE, matching
 * IceAxe's visuals, with its own fixed stats.
 */
package com.dalravia.item.untiered;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Element;
import com.dalravia.item.base.Sword;

// Legendary drop.
public class IceSword extends Sword {
	public IceSword() { configureLegendary(20, 5.0, 80.0, Sprite.ICE_SWORD); }
	@Override public Sprite getProjectileSprite() { return Element.ICE.getProjectileSprite(); }
	@Override public int getParticleColor() { return Element.ICE.getParticleColor(); }
}
