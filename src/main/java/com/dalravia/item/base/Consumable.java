/*
 * Inventory stacks implementers outside the equipment slots; consume receives the player.
 */
package com.dalravia.item.base;

import com.dalravia.entity.mob.Player;

public interface Consumable {

  public void consume(Player player);

}
