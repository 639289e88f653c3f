package com.dalravia.item.swords;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Sword;
import com.dalravia.item.base.TieredWeaponProfile;

// Tier stats, name and sprite come from the shared profile and the per-tier
// sprite table.
public class TieredSword extends Sword {
	/**
	 * Must keep ten entries to cover tiers 1..10 from LootTable.
	 */
	private static final Sprite[] SPRITES = { Sprite.SWORD_1, Sprite.SWORD_2, Sprite.SWORD_3, Sprite.SWORD_4, Sprite.SWORD_5, Sprite.SWORD_6, Sprite.SWORD_7, Sprite.SWORD_8, Sprite.SWORD_9, Sprite.SWORD_10 };
	private static final TieredWeaponProfile PROFILE = new TieredWeaponProfile(100, 10, 21, 80.0, 8.0, 5.0);
	/**
	 * A tier outside 1..10 fails on SPRITES[tier - 1] before configureTiered runs.
	 */
	public TieredSword(int tier) { configureTiered(tier, "Sword", PROFILE, SPRITES[tier - 1]); }
}
