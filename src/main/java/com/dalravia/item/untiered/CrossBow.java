/*
 * Legendary bow that sets only its stats and the CROSS_BOW sprite, keeping the inherited
 * projectile sprite.
 */
package com.dalravia.item.untiered;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Bow;

// Legendary drop.
public class CrossBow extends Bow {
	public CrossBow() { configureLegendary(5, 5.0, 150.0, Sprite.CROSS_BOW); }
}
