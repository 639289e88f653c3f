package com.dalravia.item.staff;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Staff;
import com.dalravia.item.base.TieredWeaponProfile;

// Tier stats, name and sprite come from the shared profile and the per-tier
// sprite table; the projectile sprite also depends on the tier.
public class TieredStaff extends Staff {
	private static final Sprite[] SPRITES = { Sprite.STAFF_1, Sprite.STAFF_2, Sprite.STAFF_3, Sprite.STAFF_4, Sprite.STAFF_5, Sprite.STAFF_6, Sprite.STAFF_7, Sprite.STAFF_8, Sprite.STAFF_9, Sprite.STAFF_10 };
	private static final TieredWeaponProfile PROFILE = new TieredWeaponProfile(200, 6, 14, 250.0, 10.0, 5.0);
	/**
	 * Projectile sprite by tier: tiers 1-3 use SHOT_1, 4-5 SHOT_2, 6-8 SHOT_3, 9-10 SHOT_4.
	 */
	private static final Sprite[] PROJECTILE_SPRITES = { Sprite.STAFF_SHOT_1, Sprite.STAFF_SHOT_1, Sprite.STAFF_SHOT_1,
			Sprite.STAFF_SHOT_2, Sprite.STAFF_SHOT_2, Sprite.STAFF_SHOT_3, Sprite.STAFF_SHOT_3, Sprite.STAFF_SHOT_3, Sprite.STAFF_SHOT_4, Sprite.STAFF_SHOT_4 };
	public TieredStaff(int tier) { configureTiered(tier, "Staff", PROFILE, SPRITES[tier - 1]); }
	/**
	 * Indexed by getTierValue() - 1, so a tier value outside 1..10 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override public Sprite getProjectileSprite() { return PROJECTILE_SPRITES[getTierValue() - 1]; }
}
