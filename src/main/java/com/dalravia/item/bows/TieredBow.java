package com.dalravia.item.bows;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Bow;
import com.dalravia.item.base.TieredWeaponProfile;

// Tier stats, name and sprite come from the shared profile and the per-tier
// sprite table.
public class TieredBow extends Bow {
	private static final Sprite[] SPRITES = { Sprite.BOW_1, Sprite.BOW_2, Sprite.BOW_3, Sprite.BOW_4, Sprite.BOW_5, Sprite.BOW_6, Sprite.BOW_7, Sprite.BOW_8, Sprite.BOW_9, Sprite.BOW_10 };
	private static final TieredWeaponProfile PROFILE = new TieredWeaponProfile(300, 6, 14, 150.0, 10.0, 5.0);
	/**
	 * SPRITES[tier - 1] is evaluated before configureTiered runs, so a tier outside 1..10 throws
	 * ArrayIndexOutOfBoundsException. Tier 1 maps to BOW_1.
	 */
	public TieredBow(int tier) { configureTiered(tier, "Bow", PROFILE, SPRITES[tier - 1]); }
}
