package com.dalravia.item.daggers;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Dagger;
import com.dalravia.item.base.TieredWeaponProfile;

// Tier stats, name and sprite come from the shared profile and the per-tier
// sprite table.
public class TieredDagger extends Dagger {
	/**
	 * Ten entries, one per tier; the index is tier - 1.
	 */
	private static final Sprite[] SPRITES = { Sprite.DAGGER_1, Sprite.DAGGER_2, Sprite.DAGGER_3, Sprite.DAGGER_4, Sprite.DAGGER_5, Sprite.DAGGER_6, Sprite.DAGGER_7, Sprite.DAGGER_8, Sprite.DAGGER_9, Sprite.DAGGER_10 };
	private static final TieredWeaponProfile PROFILE = new TieredWeaponProfile(400, 7, 15, 56.0, 4.8, 5.0);
	/**
	 * A tier outside 1..10 fails on the array index before configureTiered is called.
	 */
	public TieredDagger(int tier) { configureTiered(tier, "Dagger", PROFILE, SPRITES[tier - 1]); }
}
