package com.dalravia.skill;

import com.dalravia.GameCanvas;
import com.dalravia.entity.mob.Player;
import com.dalravia.level.Level;

public class DashSlash extends SpecialAttack {

    private static final int DASH_TICKS = 10;
    private static final double DASH_SPEED = 12.0;
    private static final double HIT_MULTIPLIER = 3.5;
    private static final int MIN_HITS = 1;

    private static final int KNOCKBACK_TICKS = 12;
    private static final double KNOCKBACK_SPEED = 4.0;

    public DashSlash() {
        super("Dash Slash", 25, 240);
    }

    @Override
    public void cast(Player player, Level level, double px, double py, double angle) {
        int damage = computeHitDamage(player, HIT_MULTIPLIER, MIN_HITS);
        // This cast spawns no entity. It only starts the player's dash with the computed hit damage
        // and then shakes the screen.
        player.startDash(angle, DASH_TICKS, DASH_SPEED, damage, KNOCKBACK_TICKS, KNOCKBACK_SPEED);
        GameCanvas.addShake(3, 8);
    }
}
