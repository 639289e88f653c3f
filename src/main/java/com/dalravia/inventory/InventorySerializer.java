package com.dalravia.inventory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalravia.entity.mob.Player;
import com.dalravia.item.base.Consumable;
import com.dalravia.item.base.Item;
import com.dalravia.item.base.Weapon;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializes a player's inventory to a JSON string, and restores it back
 * later.
 *
 * Persists the equipped weapon, equippable gear, and consumables. Items are
 * restored by reflecting against the concrete Item class that was saved.
 *
 * - `consumables` collapses duplicates into (className, tier, count).
 * - Reflection uses `<class>(int tier)` for tiered items, falling back to a
 *   no-arg constructor otherwise.
 */
public class InventorySerializer {

    /**
     * Built once and shared by every call; a built Gson instance is thread-safe.
     */
    private static final Gson gson = new GsonBuilder().create();

    // Only classes under this package are instantiated from saved data.
    private static final String ITEM_PACKAGE = "com.dalravia.item.";

    /** Build the inventory JSON string for the given player. */
    public static String serialize(Player player) {
        SavedInventory data = new SavedInventory();

        if (player.getEquippedWeapon() != null) {
            data.equippedWeapon = toSaved(player.getEquippedWeapon());
        }

        for (Item eq : player.getInventory().getEquippables()) {
            data.equippableItems.add(toSaved(eq));
        }

        // Keyed by class name plus tier, so one class at tier 2 and at tier 3 saves as two stacks.
        // Insertion order keeps stacks in first-seen order.
        Map<String, SavedItem> consumableStacks = new LinkedHashMap<>();
        for (Consumable c : player.getInventory().getConsumables()) {
            Item item = (Item) c;
            String key = item.getClass().getName() + "#" + item.getTierValue();

            SavedItem stack = consumableStacks.get(key);
            if (stack == null) {
                stack = toSaved(item);
                // SavedItem.count defaults to 1, so it is reset here before the increment below;
                // otherwise every stack would save one too many.
                stack.count = 0;
                consumableStacks.put(key, stack);
            }
            stack.count++;
        }
        data.consumables.addAll(consumableStacks.values());

        return gson.toJson(data);
    }

    /**
     * Restore state from an inventory JSON string into the player's inventory.
     * Clears any existing items first. Unknown/missing classes are skipped
     * rather than failing the whole load.
     */
    public static void restore(Player player, String json) {
        SavedInventory data;
        try {
            // A malformed string returns before clear(), so the current inventory is left as it
            // was.
            data = gson.fromJson(json, SavedInventory.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Gson yields null for empty input, which is treated as nothing to restore.
        if (data == null) return;

        Inventory inv = player.getInventory();
        inv.clear();

        // Fields can still be null when the JSON holds an explicit null, so each one is checked.
        if (data.equippedWeapon != null) {
            Item weapon = fromSaved(data.equippedWeapon);
            // A restored item that is not a Weapon is dropped rather than equipped.
            if (weapon instanceof Weapon) {
                player.setEquippedWeapon((Weapon) weapon);
            }
        }

        if (data.equippableItems != null) {
            for (SavedItem si : data.equippableItems) {
                Item item = fromSaved(si);
                // Once the equip slots are full, add refuses further items and those entries are
                // skipped.
                if (item != null) inv.add(item);
            }
        }

        if (data.consumables != null) {
            for (SavedItem si : data.consumables) {
                Item item = fromSaved(si);
                // One instance is restored and added count times. A count of zero or less adds
                // nothing, and the per-class stack cap still applies.
                if (item != null) inv.addCopies(item, si.count);
            }
        }
    }

    private static SavedItem toSaved(Item item) {
        SavedItem s = new SavedItem();
        s.className = item.getClass().getName();
        s.tier = item.getTierValue();
        return s;
    }

    private static Item fromSaved(SavedItem s) {
        try {
            // The prefix check runs before Class.forName, so no class outside the item package is
            // loaded or initialized from save data.
            if (s.className == null || !s.className.startsWith(ITEM_PACKAGE)) return null;
            Class<?> cls = Class.forName(s.className);
            // Rejects non-Item classes before the cast below.
            if (!Item.class.isAssignableFrom(cls)) return null;
            try {
                // The tier constructor is preferred, e.g. TieredAxe(3). If that constructor
                // throws, such as for an out-of-range tier, the failure arrives as
                // InvocationTargetException and is caught below.
                Constructor<?> ctorInt = cls.getDeclaredConstructor(int.class);
                return (Item) ctorInt.newInstance(s.tier);
            } catch (NoSuchMethodException notIntCtor) {
                // Untiered items fall back to the no-arg constructor, and the saved tier is not
                // used.
                Constructor<?> ctorNone = cls.getDeclaredConstructor();
                return (Item) ctorNone.newInstance();
            }
        } catch (ReflectiveOperationException | ClassCastException e) {
            // Unknown class, missing constructor — skip this entry, keep loading.
            e.printStackTrace();
            return null;
        }
    }

    // Plain DTOs for Gson round-tripping

    private static class SavedInventory {
        SavedItem equippedWeapon;
        List<SavedItem> equippableItems = new ArrayList<>();
        List<SavedItem> consumables = new ArrayList<>();
    }

    private static class SavedItem {
        String className;
        int tier;
        /**
         * Defaults to 1 so the weapon and equippables, which never set count, read as single
         * items.
         */
        int count = 1;
    }
}
