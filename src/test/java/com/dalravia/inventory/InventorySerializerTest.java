/*
 * Round-trips a player's inventory through InventorySerializer: the equipped weapon, a tier-7 bow
 * and an extra mana potion are serialized to a string and restored into a second, fresh player.
 */
package com.dalravia.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravia.entity.mob.Player;
import com.dalravia.input.KeyHandler;
import com.dalravia.item.bows.TieredBow;
import com.dalravia.item.consumables.HealthPotion;
import com.dalravia.item.consumables.ManaPotion;
import com.dalravia.item.untiered.FireSword;
import com.dalravia.network.RunSession;
import com.dalravia.network.User;

import org.junit.jupiter.api.Test;

class InventorySerializerTest {

    @Test
    void restoresWhatWasSerialized() {
        RunSession.setUser(new User("tester"));
        Player saved = new Player(0, 0, new KeyHandler());
        saved.setEquippedWeapon(new FireSword());
        saved.getInventory().add(new TieredBow(7));
        saved.getInventory().add(new ManaPotion());
        String json = InventorySerializer.serialize(saved);

        Player restored = new Player(0, 0, new KeyHandler());
        InventorySerializer.restore(restored, json);
        assertTrue(restored.getEquippedWeapon() instanceof FireSword);
        // The bow is read back from slot 1 of the restored inventory and keeps its tier of 7.
        assertEquals(7, restored.getInventory().getItemAt(1).getTierValue());
        assertEquals(5, restored.getInventory().countOf(HealthPotion.class));
        // Six mana potions against five health potions reflect the one extra ManaPotion added
        // before serializing.
        assertEquals(6, restored.getInventory().countOf(ManaPotion.class));
    }
}
