/*
 * Stays dormant until woken, then each tick chases through chaseOrWander and tries a punch through
 * punchIfClose. The awake flag is the only mode switch, and nothing sets it back to false, so a
 * golem that has woken keeps chasing. The punch cooldown only counts down inside punchIfClose, so
 * it runs only while awake.
 */
package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.core.Texture;

/**
 * Stone brute that lies dormant like a boulder until the player steps right up to it or hits it,
 * then plods after them for good. Hard to hurt; its punch throws the player back.
 */
public class Golem extends Mob {

    private static final Sprite[] BACK  = Sprite.frames(32, 0, Texture.golem);
    private static final Sprite[] FRONT = Sprite.frames(32, 1, Texture.golem);
    private static final Sprite[] SIDE  = Sprite.frames(32, 2, Texture.golem);

    private static final int    WAKE_RANGE  = 56;
    private static final int    CHASE_RANGE = 320;
    private static final double CHASE_SPEED = 0.8;
    /** Defense removes damage in tenths, so 4 takes 40% off every hit. */
    private static final int    STONE_DEFENSE = 4;

    private static final int    ATTACK_REACH      = 4;
    private static final int    PUNCH_DAMAGE      = 16;
    private static final int    PUNCH_COOLDOWN    = 80;
    private static final int    KNOCKBACK_TICKS   = 14;
    private static final double KNOCKBACK_SPEED   = 5.0;

    private boolean awake = false;
    private int punchCooldown = 0;

    public Golem(int tx, int ty) {
        super(260);
        x = tx << 5;
        y = ty << 5;
        defense = STONE_DEFENSE;
        setSprite(FRONT[0]);
        equipFireMageWeapon();
    }

    @Override
    public void update() {
        super.update();
        if (!awake) {
            walking = false;
            // Any damage taken while dormant leaves health below the maximum, so a hit from
            // outside WAKE_RANGE wakes it too.
            awake = level.isPlayerInRange(this, WAKE_RANGE) || getHealth() < getMaxHealth();
        } else {
            chaseOrWander(CHASE_RANGE, CHASE_SPEED);
            punchIfClose();
        }
        if (getHealth() <= 0) {
            onDeath();
        }
    }

    private void punchIfClose() {
        // The tick that spends the last cooldown point still returns, so punches come at least
        // PUNCH_COOLDOWN + 1 ticks apart: 80 ticks of countdown, then a punch on the 81st.
        if (punchCooldown > 0) { punchCooldown--; return; }
        // A quick range test rules out distant players before the sprite-size check below.
        if (!level.isPlayerInRange(this, 100)) return;
        Player player = level.getPlayer(0);
        double dx = player.getX() - x;
        double dy = player.getY() - y;
        // Reach on each axis is half of both sprites' sizes plus ATTACK_REACH; two 32 px sprites
        // give 16 + 16 + 4 = 36 px.
        double reachX = (getSprite().getWidth() + player.getSprite().getWidth()) / 2.0 + ATTACK_REACH;
        double reachY = (getSprite().getHeight() + player.getSprite().getHeight()) / 2.0 + ATTACK_REACH;
        if (Math.abs(dx) > reachX || Math.abs(dy) > reachY) return;
        player.removeHealth(PUNCH_DAMAGE);
        // The knockback points from the golem toward the player, so it pushes them away. The floor
        // of 1 avoids dividing by zero when the two overlap.
        double dist = Math.max(1, Math.sqrt(dx * dx + dy * dy));
        player.applyKnockback(KNOCKBACK_TICKS, dx / dist, dy / dist, KNOCKBACK_SPEED);
        punchCooldown = PUNCH_COOLDOWN;
    }

    @Override
    public void render(Screen screen) {
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
