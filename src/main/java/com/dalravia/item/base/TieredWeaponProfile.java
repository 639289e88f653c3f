package com.dalravia.item.base;

/**
 * Captures the (id range, firerate, range, speed) curves for a tiered weapon
 * family. Each tiered weapon subclass (such as TieredAxe) passes a single
 * profile to {@link Weapon#configureTiered} which derives the final stats for
 * the requested tier.
 *
 * Damage is NOT carried in the profile: it's derived from (tier, firerate)
 * by {@link Weapon#tierDamage(int, int)}, so retuning a family's firerate
 * pushes its damage automatically.
 */
public final class TieredWeaponProfile {

  private final int idBase;
  private final int firerateFloor;
  private final int firerateBaseline;
  private final double rangeBase;
  private final double rangePerTier;
  private final double speed;

  public TieredWeaponProfile(int idBase,
                             int firerateFloor,
                             int firerateBaseline,
                             double rangeBase,
                             double rangePerTier,
                             double speed) {
    this.idBase = idBase;
    this.firerateFloor = firerateFloor;
    this.firerateBaseline = firerateBaseline;
    this.rangeBase = rangeBase;
    this.rangePerTier = rangePerTier;
    this.speed = speed;
  }

  /**
   * Accessors are package-private and read by Weapon.configureTiered. With base 500, tier 3 gives
   * id 503.
   */
  int idForTier(int tier) {
    return idBase + tier;
  }

  int firerateForTier(int tier) {
    // Drops by one per tier until the floor. Baseline 26 with floor 16 gives 25 at tier 1 and 16
    // from tier 10 on.
    return Math.max(firerateFloor, firerateBaseline - tier);
  }

  double rangeForTier(int tier) {
    // Linear in tier. Base 72 at 6.4 per tier gives 78.4 at tier 1 and 136 at tier 10.
    return rangeBase + tier * rangePerTier;
  }

  double getSpeed() {
    return speed;
  }
}
