package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.core.Texture;
import com.dalravia.entity.particle.Particle;
import com.dalravia.item.base.Weapon;
import com.dalravia.network.RunApi;
import com.dalravia.network.RunSession;

/**
 * Dungeon boss guarding the stairs. It sleeps until the player comes near (or hurts it), reports
 * the encounter once, then stalks the player, breathes streams of fire and claws at close range.
 */
public class DeamonDragon extends Mob {

    private static final Sprite[] BACK  = Sprite.frames(96, 0, Texture.bosses96);
    private static final Sprite[] FRONT = Sprite.frames(96, 1, Texture.bosses96);
    private static final Sprite[] SIDE  = Sprite.frames(96, 2, Texture.bosses96);

    private static final int MAX_HEALTH = 1500;
    private static final int GLORY_REWARD = 20;   // >= 10 makes the kill a "boss" tier kill

    private static final int    WAKE_RANGE  = 200;
    private static final int    CHASE_RANGE = 420;
    private static final double CHASE_SPEED = 0.9;

    // Fire breath: a stream of shots at the player, one every BREATH_SHOT_INTERVAL ticks.
    private static final int    BREATH_COOLDOWN      = 170;
    private static final int    BREATH_TICKS         = 48;
    private static final int    BREATH_SHOT_INTERVAL = 4;
    private static final double BREATH_SPREAD        = 0.25;  // radians either side of the aim
    /** Below half health the breath recharges twice as fast. */
    private static final double ENRAGE_HEALTH_FRACTION = 0.5;

    private static final int CLAW_REACH     = 4;
    private static final int CLAW_DAMAGE    = 20;
    private static final int CLAW_COOLDOWN  = 70;
    private static final int CLAW_KNOCKBACK_TICKS = 10;
    private static final double CLAW_KNOCKBACK_SPEED = 4.0;

    private static final int ROAR_COLOR = 0xFFFF3300;

    private enum State { SLEEP, STALK, BREATH }

    private State state = State.SLEEP;
    private int stateTicks = 0;
    private int breathCooldown = BREATH_COOLDOWN / 2;
    private int clawCooldown = 0;

    public DeamonDragon(int tx, int ty) {
        super(MAX_HEALTH);
        x = tx << 5;
        y = ty << 5;
        defense = 2;
        setSprite(FRONT[0]);
        Weapon w = equipFireMageWeapon();
        w.setDamage(10);
        w.setRange(320);
        w.setSpeed(3.2);
        w.setProjectileRotating(true);
        w.setProjectileSprite(Sprite.redFlameProjectile);
        w.setOnHitBurn(90, 3);
    }

    @Override
    public void update() {
        super.update();
        switch (state) {
            case SLEEP -> updateSleep();
            case STALK -> updateStalk();
            case BREATH -> updateBreath();
        }
        if (getHealth() <= 0) {
            onDeath();
        }
    }

    /** Wakes when the player comes within WAKE_RANGE or has already hurt it from afar. */
    private void updateSleep() {
        walking = false;
        if (!level.isPlayerInRange(this, WAKE_RANGE) && getHealth() >= getMaxHealth()) return;
        // SLEEP is never entered again, so the encounter is reported once per dragon.
        if (!RunSession.isActive()) {
            RunApi.reportBossEncounter(RunSession.getUser().getSessionId(), RunSession.getRunId());
        }
        for (int i = 0; i < 16; i++) {
            level.addEntity(new Particle((int) x + random.nextInt(64) - 32, (int) y + random.nextInt(64) - 32, 30, ROAR_COLOR));
        }
        state = State.STALK;
    }

    private void updateStalk() {
        chaseOrWander(CHASE_RANGE, CHASE_SPEED);
        clawIfClose();
        // Enraged, the cooldown runs down two ticks per tick.
        breathCooldown -= getHealth() <= getMaxHealth() * ENRAGE_HEALTH_FRACTION ? 2 : 1;
        if (breathCooldown <= 0 && level.isPlayerInRange(this, CHASE_RANGE)) {
            state = State.BREATH;
            stateTicks = BREATH_TICKS;
        }
    }

    /** Stands still and pours fire at the player, re-aiming every shot. */
    private void updateBreath() {
        walking = false;
        Player player = level.getPlayer(0);
        double dx = player.getX() - x;
        double dy = player.getY() - y;
        faceToward(dx, dy);
        if (stateTicks % BREATH_SHOT_INTERVAL == 0) {
            double spread = (random.nextDouble() * 2 - 1) * BREATH_SPREAD;
            shoot(x, y, Math.atan2(dy, dx) + spread);
        }
        if (--stateTicks <= 0) {
            state = State.STALK;
            breathCooldown = BREATH_COOLDOWN;
        }
    }

    private void clawIfClose() {
        if (clawCooldown > 0) { clawCooldown--; return; }
        if (!level.isPlayerInRange(this, 100)) return;
        Player p = level.getPlayer(0);
        double reachX = (getSprite().getWidth() + p.getSprite().getWidth()) / 2.0 + CLAW_REACH;
        double reachY = (getSprite().getHeight() + p.getSprite().getHeight()) / 2.0 + CLAW_REACH;
        if (Math.abs(x - p.getX()) > reachX || Math.abs(y - p.getY()) > reachY) return;
        p.removeHealth(CLAW_DAMAGE);
        // Knocked straight away from the dragon's centre.
        double dx = p.getX() - x, dy = p.getY() - y;
        double dist = Math.max(1, Math.sqrt(dx * dx + dy * dy));
        p.applyKnockback(CLAW_KNOCKBACK_TICKS, dx / dist, dy / dist, CLAW_KNOCKBACK_SPEED);
        clawCooldown = CLAW_COOLDOWN;
    }

    @Override
    protected int getGloryReward() {
        return GLORY_REWARD;
    }

    @Override
    public void render(Screen screen) {
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
