/*
 * Legendary sword that takes both its particle colour and its projectile sprite from Element.FIRE,
 * so its visuals follow any change to that element.
 */
package com.dalravia.item.untiered;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Element;
import com.dalravia.item.base.Sword;

// Legendary drop.
public class FireSword extends Sword {
	public FireSword() { configureLegendary(15, 5.0, 120.0, Sprite.FIRE_SWORD); }
	@Override public int getParticleColor() { return Element.FIRE.getParticleColor(); }
	@Override public Sprite getProjectileSprite() { return Element.FIRE.getProjectileSprite(); }
}
