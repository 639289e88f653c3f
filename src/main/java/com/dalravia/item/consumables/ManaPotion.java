/*
 * Single-use potion that adds a fixed 25 mana and then removes itself from the player's inventory.
 * When RunSession reports no active run, it sends the same discard request as HealthPotion,
 * carrying this class's name and tier value.
 */
package com.dalravia.item.consumables;

import com.dalravia.core.Sprite;
import com.dalravia.entity.mob.Player;
import com.dalravia.item.base.Consumable;
import com.dalravia.item.base.Item;
import com.dalravia.network.RunApi;
import com.dalravia.network.RunSession;

public class ManaPotion extends Item implements Consumable {

	private int restoreValue = 25;

	@Override
	public Sprite getSprite() {
		return Sprite.MANA_POTION;
	}

	@Override
	public void consume(Player player) {
		player.addMana(restoreValue);
		player.getInventory().remove(this);
		if (!RunSession.isActive()) {
			RunApi.requestDiscard(RunSession.getUser().getSessionId(),
					RunSession.getRunId(), getClass().getName(), getTierValue());
		}
	}

	@Override
	public String getDisplayText() {
		// Uses the same '|'-separated layout as the health potion text.
		return "Mana Potion|----------------|Restores " + restoreValue + " MP on use|----------------";
	}
}
