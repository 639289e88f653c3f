/*
 * Single-use potion: consuming it removes it from the player's inventory and restores a fixed 25
 * health. When RunSession reports no active run, it also sends a discard request carrying this
 * class's name and its tier value.
 */
package com.dalravia.item.consumables;

import com.dalravia.core.Sprite;
import com.dalravia.entity.mob.Player;
import com.dalravia.item.base.Consumable;
import com.dalravia.item.base.Item;
import com.dalravia.network.RunApi;
import com.dalravia.network.RunSession;

public class HealthPotion extends Item implements Consumable {
	
	private final int restoreValue = 25;
	
	@Override
	public Sprite getSprite() {
		return Sprite.HEALTH_POTION;
	}

	@Override
	public void consume(Player player) {
		player.getInventory().remove(this);
		player.addHealth(restoreValue);
		if (!RunSession.isActive()) {
			RunApi.requestDiscard(RunSession.getUser().getSessionId(),
					RunSession.getRunId(), getClass().getName(), getTierValue());
		}
	}

	@Override
	public String getDisplayText() {
		// The '|' characters split the title, the divider lines and the restore line.
		return "Health Potion|----------------|"+"Restores " + restoreValue + " HP on use"+"|----------------";
	}

}
