/*
 * Builds the list of items a treasure chest drops. rollLoot looks up the chest frame's
 * FrameProfile, rolls each weapon slot on its own, then adds a random number of potions.
 * rollWeapon picks one of five categories with equal odds. For GOLD chests at tier 8 or above it
 * may return a special weapon from that category's pool; otherwise it builds a tiered weapon
 * within one tier of the chest's. Every lookup goes through static EnumMaps filled in static
 * initializers, and every roll uses one shared Random.
 */
package com.dalravia.item.loot;

import com.dalravia.entity.mob.TresureChest;
import com.dalravia.item.axes.TieredAxe;
import com.dalravia.item.base.Item;
import com.dalravia.item.bows.TieredBow;
import com.dalravia.item.consumables.HealthPotion;
import com.dalravia.item.consumables.ManaPotion;
import com.dalravia.item.daggers.TieredDagger;
import com.dalravia.item.staff.TieredStaff;
import com.dalravia.item.swords.TieredSword;
import com.dalravia.item.untiered.BoneBow;
import com.dalravia.item.untiered.CrossBow;
import com.dalravia.item.untiered.DragonAxe;
import com.dalravia.item.untiered.ElderStaff;
import com.dalravia.item.untiered.FireSword;
import com.dalravia.item.untiered.GoldenAxe;
import com.dalravia.item.untiered.IceAxe;
import com.dalravia.item.untiered.IceFireDagger;
import com.dalravia.item.untiered.IceSword;
import com.dalravia.item.untiered.MagicGuitar;
import com.dalravia.item.untiered.PoisonSickle;
import com.dalravia.item.untiered.PoisonSword;
import com.dalravia.item.untiered.RainbowDagger;
import com.dalravia.item.untiered.SkullAxe;
import com.dalravia.item.untiered.SpectralDagger;
import com.dalravia.item.untiered.StormDagger;
import com.dalravia.item.untiered.VineAxe;
import com.dalravia.item.untiered.VoidBow;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.IntFunction;
import java.util.function.Supplier;

/**
 * Drop tables for the treasure chests. Each {@link TresureChest.Frame}
 * (BROWN, SILVER, GOLD) has its own weapon chances, special-weapon chance
 * and potion count range.
 */
public class LootTable {

	/**
	 * Bounds of the tier band used to clamp rolled weapon tiers; the tiered weapon classes index
	 * their 10-entry sprite tables with tier - 1.
	 */
	private static final int MIN_TIER = 1;
	private static final int MAX_TIER = 10;
	// Minimum chest tier at which GOLD chests can roll special weapons.
	private static final int MIN_LEGENDARY_CHEST_TIER = 8;

	// Health-vs-mana split (only applied inside rollLoot).
	private static final double HEALTH_POTION_CHANCE = 0.65;

	/**
	 * CATEGORIES takes its values from this enum, so each constant gets an equal share of the
	 * category roll and needs an entry in both SPECIALS and TIERED_FACTORIES.
	 */
	private enum Category { SWORD, BOW, STAFF, DAGGER, AXE }

	/**
	 * Per-frame roll plan: the chance of each weapon slot, the chance of a
	 * special weapon, and how many potions (min..max, inclusive).
	 */
	private static final class FrameProfile {
		/**
		 * Each entry is an independent chance for one weapon, so the array length is the most
		 * weapons a frame can drop.
		 */
		final double[] weaponChances;
		final double specialChance;
		/**
		 * The potion range is inclusive, and maxPotions must be at least minPotions, or the bound
		 * passed to nextInt in rollLoot is not positive.
		 */
		final int minPotions;
		final int maxPotions;
		FrameProfile(double[] weaponChances, double specialChance,
		             int minPotions, int maxPotions) {
			this.weaponChances = weaponChances;
			this.specialChance = specialChance;
			this.minPotions = minPotions;
			this.maxPotions = maxPotions;
		}
	}

	/**
	 * A frame with no entry here gives rollLoot a null profile.
	 */
	private static final Map<TresureChest.Frame, FrameProfile> PROFILES = new EnumMap<>(TresureChest.Frame.class);
	static {
		// BROWN has a 50% chance of one weapon and gives 1 or 2 potions; specialChance 0 means no
		// specials.
		PROFILES.put(TresureChest.Frame.BROWN,  new FrameProfile(new double[]{0.50},       0.00, 1, 2));
		// SILVER always gives exactly one weapon and one potion.
		PROFILES.put(TresureChest.Frame.SILVER, new FrameProfile(new double[]{1.00},       0.00, 1, 1));
		// GOLD always gives a first weapon and has a 60% chance of a second; each weapon has a 35%
		// special chance, which only applies at chest tier 8 or above.
		PROFILES.put(TresureChest.Frame.GOLD,   new FrameProfile(new double[]{1.00, 0.60}, 0.35, 1, 2));
	}

	/**
	 * The arrays are made as Supplier<?>[] and cast because Java cannot create a generic array
	 * directly; within a pool, each special has equal odds.
	 */
	private static final Map<Category, Supplier<Item>[]> SPECIALS = new EnumMap<>(Category.class);
	static {
		SPECIALS.put(Category.SWORD,  (Supplier<Item>[]) new Supplier<?>[]{PoisonSword::new, FireSword::new, IceSword::new});
		SPECIALS.put(Category.BOW,    (Supplier<Item>[]) new Supplier<?>[]{BoneBow::new, CrossBow::new, VoidBow::new});
		SPECIALS.put(Category.STAFF,  (Supplier<Item>[]) new Supplier<?>[]{ElderStaff::new, MagicGuitar::new});
		SPECIALS.put(Category.DAGGER, (Supplier<Item>[]) new Supplier<?>[]{RainbowDagger::new, SpectralDagger::new,
			PoisonSickle::new, IceFireDagger::new, StormDagger::new});
		SPECIALS.put(Category.AXE,    (Supplier<Item>[]) new Supplier<?>[]{VineAxe::new, IceAxe::new, SkullAxe::new,
			GoldenAxe::new, DragonAxe::new});
	}

	/**
	 * Each factory is a tiered constructor taking the tier, so the tier passed in must be 1 to 10
	 * to index its sprite table.
	 */
	private static final Map<Category, IntFunction<Item>> TIERED_FACTORIES = new EnumMap<>(Category.class);
	static {
		TIERED_FACTORIES.put(Category.SWORD,  TieredSword::new);
		TIERED_FACTORIES.put(Category.BOW,    TieredBow::new);
		TIERED_FACTORIES.put(Category.STAFF,  TieredStaff::new);
		TIERED_FACTORIES.put(Category.DAGGER, TieredDagger::new);
		TIERED_FACTORIES.put(Category.AXE,    TieredAxe::new);
	}

	private static final Category[] CATEGORIES = Category.values();
	private static final Random random = new Random();

	/** One tiered weapon of a random category at the given tier. */
	public static Item randomTieredWeapon(int tier) {
		// Passes the tier through unclamped, so callers must keep it within 1 to 10.
		return TIERED_FACTORIES.get(CATEGORIES[random.nextInt(CATEGORIES.length)]).apply(tier);
	}

	/**
	 * Rolls a loot batch for the chest at the given frame and tier.
	 */
	public static List<Item> rollLoot(TresureChest.Frame frame, int tier) {
		FrameProfile profile = PROFILES.get(frame);
		List<Item> loot = new ArrayList<>();

		// Each slot rolls separately: a GOLD chest gives 1 weapon 40% of the time and 2 weapons
		// 60% of the time.
		for (double chance : profile.weaponChances) {
			if (random.nextDouble() < chance) {
				loot.add(rollWeapon(frame, profile, tier));
			}
		}

		// BROWN: 1 + nextInt(2) gives 1 or 2 potions; SILVER: 1 + nextInt(1) always gives 1.
		int potionCount = profile.minPotions + random.nextInt(profile.maxPotions - profile.minPotions + 1);
		for (int i = 0; i < potionCount; i++) {
			// Each potion is health with 65% odds and mana with 35% odds.
			loot.add(random.nextDouble() < HEALTH_POTION_CHANCE ? new HealthPotion() : new ManaPotion());
		}

		return loot;
	}

	private static Item rollWeapon(TresureChest.Frame frame, FrameProfile profile, int tier) {
		// The category is picked before the special check, so a special always comes from the same
		// category the tiered fallback would use.
		Category category = CATEGORIES[random.nextInt(CATEGORIES.length)];
		boolean legendaryGate = frame == TresureChest.Frame.GOLD && tier >= MIN_LEGENDARY_CHEST_TIER;
		// Specials ignore the chest tier; frames other than GOLD never get past the gate.
		if (legendaryGate && random.nextDouble() < profile.specialChance) {
			Supplier<Item>[] pool = SPECIALS.get(category);
			return pool[random.nextInt(pool.length)].get();
		}
		// Tier spread around the chest's tier, clamped to the valid band.
		int lo = Math.max(MIN_TIER, tier - 1);
		// Tier 5 yields 4 to 6, tier 1 yields 1 or 2, and tier 10 yields 9 or 10. A chest tier
		// above 11 or below 0 makes lo greater than hi, and nextInt then throws.
		int hi = Math.min(MAX_TIER, tier + 1);
		int rolledTier = lo + random.nextInt(hi - lo + 1);
		return TIERED_FACTORIES.get(category).apply(rolledTier);
	}
}
