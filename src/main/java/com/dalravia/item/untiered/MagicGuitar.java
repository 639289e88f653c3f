/*
 * Legendary staff that fires rotating projectiles drawn with one of three guitar shot sprites,
 * chosen at random, and has a constant particle colour. It exposes a BulletBloom special attack.
 */
package com.dalravia.item.untiered;

import com.dalravia.core.Sprite;
import com.dalravia.skill.BulletBloom;
import com.dalravia.skill.SpecialAttack;
import com.dalravia.item.base.Staff;

import java.util.Random;

// Legendary drop with a BulletBloom special attack.
public class MagicGuitar extends Staff {

	/**
	 * A single static BulletBloom is returned for every MagicGuitar, so any state it holds is
	 * shared by all of them.
	 */
	private static final SpecialAttack SPECIAL = new BulletBloom();

	public MagicGuitar() { configureLegendary(10, 1, 1000.0, Sprite.MAGIC_GUITAR); }

	@Override public Sprite getProjectileSprite() {
		// nextInt(3) + 1 yields 1, 2 or 3 with equal odds, and each value maps to one shot sprite.
		int random = new Random().nextInt(3) + 1;
		if (random == 1) return Sprite.GUITAR_SHOT_1;
		if (random == 2) return Sprite.GUITAR_SHOT_2;
		return Sprite.GUITAR_SHOT_3;
	}
	@Override public int getParticleColor() {
		return 0xFFFFFFFF;
	}
	@Override public boolean isProjectileRotating() { return true; }

	@Override public SpecialAttack getSpecialAttack() { return SPECIAL; }
}
