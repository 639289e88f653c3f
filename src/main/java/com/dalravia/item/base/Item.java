package com.dalravia.item.base;

import com.dalravia.core.Sprite;

public abstract class Item {
  private String name;
  /**
   * Defaults to 0, so items that never call setTier read as UT.
   */
  private int tier;
  private Sprite sprite;
  
  public String getName() {
    return this.name;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public String getTier() {
    // Tier 0 displays as "UT"; any other value displays as "T" plus the number, e.g. "T7".
    return this.tier == 0 ? "UT" : "T" + this.tier;
  }
  
  /** Numeric tier value (0 = UT/legendary, 1..N = tiered). Used by the save
   *  system to round-trip an item back to the exact tiered subclass. */
  public int getTierValue() {
    return this.tier;
  }
  
  public void setTier(int tier) {
    this.tier = tier;
  }
  
  public Sprite getSprite() {
    return this.sprite;
  }
  
  public void setSprite(Sprite sprite) {
    this.sprite = sprite;
  }
  
  public abstract String getDisplayText();
}
