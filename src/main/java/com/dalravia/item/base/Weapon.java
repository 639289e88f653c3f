package com.dalravia.item.base;

import com.dalravia.core.Sprite;
import com.dalravia.skill.SpecialAttack;

import java.util.Locale;

public abstract class Weapon extends Item {

  /** Neutral gray particle color, returned by the sword, dagger, axe and bow
   *  families. */
  protected static final int NEUTRAL_PARTICLE_COLOR = 0xFF808080;

  /** Target DPS for every legendary unique; see {@link #legendaryDamage(int)}. */
  public static final double LEGENDARY_DPS = 55.0;

  /** Optional special attack rollable on this weapon. Weapon families override
   *  this to return their signature skill (Sword → DashSlash, Bow →
   *  HomingVolley, etc.). Defaults to null = no special. */
  public SpecialAttack getSpecialAttack() {
    return null;
  }

  /**
   * Per-tier DPS curve: {@code (5.0 + 0.6 * tier) * 50 / (21 - tier)}.
   */
  public static double tierDps(int tier) {
    // Tier 1 gives 5.6 * 50 / 20 = 14.0, and tier 10 gives 11 * 50 / 11 = 50.0. The denominator
    // reaches zero at tier 21, which yields Infinity in double arithmetic.
    return (5.0 + 0.6 * tier) * 50.0 / (21 - tier);
  }

  /**
   * Per-hit damage required to produce {@link #tierDps(int)} at the given
   * firerate. {@code damage = dps * firerateSeconds} where
   * {@code firerateSeconds = firerate / 60}.
   */
  public static double tierDamage(int tier, int firerate) {
    // Tier 10 at firerate 16 gives 50.0 * 16 / 60 ≈ 13.33 per hit.
    return tierDps(tier) * firerate / 60.0;
  }

  /**
   * Per-hit damage required to produce {@link #LEGENDARY_DPS} at the given
   * firerate.
   */
  public static double legendaryDamage(int firerate) {
    // Firerate 30 gives 55 * 30 / 60 = 27.5 per hit.
    return LEGENDARY_DPS * firerate / 60.0;
  }

  /**
   * Configure a tiered weapon's stats from a {@link TieredWeaponProfile}.
   * Damage is derived from firerate via {@link #tierDamage(int, int)}
   * so each family's DPS curve is enforced automatically.
   */
  protected final void configureTiered(int tier, String baseName,
                                       TieredWeaponProfile profile, Sprite sprite) {
    this.setId(profile.idForTier(tier));
    this.setTier(tier);
    // The name is "T" + tier + baseName, e.g. "T3Axe".
    this.setName("T" + tier + baseName);
    // Firerate is computed before damage because damage is derived from it.
    int fr = profile.firerateForTier(tier);
    this.setFirerate(fr);
    this.setDamage(tierDamage(tier, fr));
    this.setSpeed(profile.getSpeed());
    this.setRange(profile.rangeForTier(tier));
    this.setSprite(sprite);
  }

  /**
   * Configure a legendary unique's stats. Damage is derived from
   * {@link #LEGENDARY_DPS} and the supplied firerate via
   * {@link #legendaryDamage(int)}. Legendaries don't carry a tier number,
   * so {@code setTier} is always 0.
   */
  protected final void configureLegendary(int firerate, double speed, double range,
                                           Sprite sprite) {
    this.setTier(0);
    this.setName(this.getClass().getSimpleName());
    this.setFirerate(firerate);
    this.setDamage(legendaryDamage(firerate));
    this.setSpeed(speed);
    this.setRange(range);
    this.setSprite(sprite);
  }

  private int id;
  private double damage;
  private double range;
  private double speed;
  private double firerate;
  private Sprite projectileSprite;
  private boolean projectileRotating = false;
  private int particleColor;
  private int onHitPoisonTicks;
  private int onHitPoisonDamage;
  private int onHitFreezeTicks;
  private int onHitBurnTicks;
  private int onHitBurnDamage;
  private int onHitSlowTicks;
  /**
   * Defaults to 1.0, while the other on-hit fields default to 0.
   */
  private double onHitSlowFactor = 1.0;
  private int onHitKnockbackTicks;
  private double onHitKnockbackSpeed;
  private int muzzleParticleCount = 0;
  
  public int getId() {
    return this.id;
  }
  
  public void setId(int id) {
    this.id = id;
  }
  
  public double getDamage() {
    return this.damage;
  }
  
  public void setDamage(double damage) {
    this.damage = damage;
  }
  
  public double getRange() {
    return this.range;
  }
  
  public void setRange(double range) {
    this.range = range;
  }
  
  public Sprite getProjectileSprite() {
    return this.projectileSprite;
  }
  
  public void setProjectileSprite(Sprite projectileSprite) {
    this.projectileSprite = projectileSprite;
  }
  
  public int getParticleColor() {
    return this.particleColor;
  }
  
  public void setParticleColor(int particleColor) {
    this.particleColor = particleColor;
  }
  
  public double getSpeed() {
    return this.speed;
  }
  
  public void setSpeed(double speed) {
    this.speed = speed;
  }
  
  public double getFirerate() {
    return this.firerate;
  }

  /** Sustained damage per second: {@code damage * 60 / firerate}. Returns 0
   *  if firerate is non-positive so callers never have to pre-check. */
  public double getDps() {
    // Inverse of tierDamage: for a tier 10 axe, 13.33 * 60 / 16 = 50.0.
    return this.firerate <= 0 ? 0.0 : this.damage * 60.0 / this.firerate;
  }

  public void setFirerate(double firerate) {
    this.firerate = firerate;
  }

  public void setOnHitPoison(int durationTicks, int damagePerTick) {
    this.onHitPoisonTicks = durationTicks;
    this.onHitPoisonDamage = damagePerTick;
  }

  public int getOnHitPoisonTicks() {
    return this.onHitPoisonTicks;
  }

  public int getOnHitPoisonDamage() {
    return this.onHitPoisonDamage;
  }

  public void setOnHitFreeze(int durationTicks) {
    this.onHitFreezeTicks = durationTicks;
  }

  public int getOnHitFreezeTicks() {
    return this.onHitFreezeTicks;
  }

  public void setOnHitBurn(int durationTicks, int damagePerTick) {
    this.onHitBurnTicks = durationTicks;
    this.onHitBurnDamage = damagePerTick;
  }

  public int getOnHitBurnTicks() {
    return this.onHitBurnTicks;
  }

  public int getOnHitBurnDamage() {
    return this.onHitBurnDamage;
  }

  public void setOnHitSlow(int durationTicks, double factor) {
    this.onHitSlowTicks = durationTicks;
    this.onHitSlowFactor = factor;
  }

  public int getOnHitSlowTicks() {
    return this.onHitSlowTicks;
  }

  public double getOnHitSlowFactor() {
    return this.onHitSlowFactor;
  }

  /** Knockback applied to a target on hit. */
  public void setOnHitKnockback(int durationTicks, double speed) {
    this.onHitKnockbackTicks = durationTicks;
    this.onHitKnockbackSpeed = speed;
  }

  public int getOnHitKnockbackTicks() {
    return this.onHitKnockbackTicks;
  }

  public double getOnHitKnockbackSpeed() {
    return this.onHitKnockbackSpeed;
  }

  /** Number of muzzle particles. Defaults to 0 (no muzzle FX). */
  public void setMuzzleParticleCount(int count) {
    this.muzzleParticleCount = count;
  }

  public int getMuzzleParticleCount() {
    return this.muzzleParticleCount;
  }

  public boolean isProjectileRotating() {
    return projectileRotating;
  }

  public void setProjectileRotating(boolean projectileRotating) {
    this.projectileRotating = projectileRotating;
  }

  @Override
  public String getDisplayText() {
    // Fields are joined by '|' in a fixed order. Rarity uses the text form from getTier, e.g. "T3"
    // or "UT".
    return this.getName()
        + "|- - - - - - - - |"
        + "Rarity " + this.getTier() + "|"
        + "Damage " + fmtStat(this.getDamage()) + "|"
        + "Firerate " + fmtStat(this.getFirerate()) + "|"
        + "Speed " + fmtStat(this.getSpeed()) + "|"
        + "Range " + fmtStat(this.getRange()) + "|"
        + "- - - - - - - - ";
  }

  /** Format a stat value with one fractional digit. Uses Locale.US so the
   *  decimal separator stays "." regardless of the player's locale. */
  private static String fmtStat(double v) {
    // For example, 7.2407 formats as "7.2".
    return String.format(Locale.US, "%.1f", v);
  }
}
