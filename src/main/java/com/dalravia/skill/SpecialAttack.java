package com.dalravia.skill;

import com.dalravia.entity.mob.Player;
import com.dalravia.level.Level;

/**
 * A weapon's right-click skill. Player.updateSpecial spends the mana and starts the cooldown before
 * it calls activate.
 */
public abstract class SpecialAttack {

    private final String name;
    private final int manaCost;
    private final int cooldown;

    public SpecialAttack(String name, int manaCost, int cooldown) {
        this.name = name;
        this.manaCost = manaCost;
        this.cooldown = cooldown;
    }

    public int getManaCost() {
        return manaCost;
    }

    /** In ticks. */
    public int getCooldown() {
        return cooldown;
    }

    /**
     * worldX, worldY is the cursor's world position and aim the angle from the player to it.
     */
    public void activate(Player player, Level level, double worldX, double worldY, double aim) {
        cast(player, level, worldX, worldY, aim);
    }

    public abstract void cast(Player player, Level level, double px, double py, double angle);

    /**
     * Damage per hit: the equipped weapon's damage times the multiplier, spread over n hits and
     * rounded, but never below 1. A 10-damage weapon at multiplier 4.5 over 6 hits gives 8.
     */
    protected int computeHitDamage(Player player, double multiplier, int n) {
        return Math.max(1, (int) Math.round(player.getEquippedWeapon().getDamage() * multiplier / n));
    }
}
