package com.dalravia.item.untiered;

import com.dalravia.core.Sprite;
import com.dalravia.item.base.Dagger;
import com.dalravia.item.base.Element;

import java.util.Random;

// Legendary drop. Each hit applies a freeze and a burn.
public class IceFireDagger extends Dagger {

	private static final int FREEZE_TICKS = 30;
	private static final int BURN_TICKS = 90;
	private static final int BURN_DAMAGE_PER_PULSE = 3;

	public IceFireDagger() {
		configureLegendary(7, 5.0, 72, Sprite.ICE_FIRE_DAGGER);
		// Freeze is 30 ticks, shorter than IceAxe's 40.
		setOnHitFreeze(FREEZE_TICKS);
		setOnHitBurn(BURN_TICKS, BURN_DAMAGE_PER_PULSE);
	}

	// Picks the fire or the ice visual at random on each call.
	@Override public Sprite getProjectileSprite() {
		// Sprite and colour are drawn separately, each 50/50, so a fire sprite can pair with an
		// ice colour.
		return new Random().nextBoolean() ? Element.FIRE.getProjectileSprite() : Element.ICE.getProjectileSprite();
	}
	@Override public int getParticleColor() {
		return new Random().nextBoolean() ? Element.FIRE.getParticleColor() : Element.ICE.getParticleColor();
	}
}
