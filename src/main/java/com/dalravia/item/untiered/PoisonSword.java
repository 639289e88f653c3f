/*
 * Legendary sword whose projectile sprite and particle colour both come from Element.POISON,
 * matching PoisonSickle's visuals, with its own fixed stats.
 */
package com.dalravia.item.untiered;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Element;
import com.dalravia.item.base.Sword;

// Legendary drop.
public class PoisonSword extends Sword {
	public PoisonSword() { configureLegendary(20, 5.0, 80.0, Sprite.POISON_SWORD); }
	@Override public Sprite getProjectileSprite() { return Element.POISON.getProjectileSprite(); }
	@Override public int getParticleColor() { return Element.POISON.getParticleColor(); }
}
