/*
 * Ogre enemy driven by a three-state machine that runs after Mob's update. In CHASE it chases or
 * wanders until the slam is off cooldown and the player is within trigger range. WINDUP then holds
 * it still, facing the player, for 26 ticks before a slam that damages and stuns within 90 pixels.
 * The first time health falls to 35% it switches to RETREATING, backing away and healing for 180
 * ticks before returning to CHASE. The shockwave particles run on their own countdown whatever the
 * state, and death is checked at the end of every update.
 */
package com.dalravia.entity.mob;

import com.dalravia.GameCanvas;
import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.entity.particle.Particle;

public class Ogre extends Mob {

    private static final Sprite[] BACK = {Sprite.ogreBack, Sprite.ogreBackWalk1, Sprite.ogreBackWalk2};
    private static final Sprite[] FRONT = {Sprite.ogreFront, Sprite.ogreFrontWalk1, Sprite.ogreFrontWalk2};
    private static final Sprite[] SIDE = {Sprite.ogreSide, Sprite.ogreSideWalk1, Sprite.ogreSideWalk2};

    private static final int MAX_HEALTH = 240;
    private static final double CHASE_SPEED = 1.4;
    private static final int CHASE_RANGE = 260;

    /**
     * The windup starts on level.isPlayerInRange with 70, while resolveSlam hits on a plain
     * 90-pixel distance check.
     */
    private static final int SLAM_TRIGGER_RANGE = 70;
    private static final int SLAM_COOLDOWN = 130;
    private static final int WINDUP_TICKS = 26;
    private static final int WINDUP_PARTICLE_INTERVAL = 4;
    private static final int SLAM_RADIUS = 90;
    private static final int SLAM_DAMAGE = 22;
    private static final int SLAM_STUN_TICKS = 30;
    private static final int DUST_COLOR = 0xFF8B7355;
    private static final int SHOCKWAVE_TICKS = 18;
    private static final int SHOCKWAVE_PARTICLES_PER_TICK = 8;
    private static final int[] SHOCKWAVE_COLORS = {0xFFB8B8B8, 0xFF8C8C8C, 0xFFD9D9D9};

    /**
     * With 240 max health, the retreat starts at 84 health or less (240 * 0.35).
     */
    private static final double RETREAT_HEALTH_FRACTION = 0.35;
    private static final int RETREAT_TICKS = 180;
    private static final double RETREAT_SPEED = 1.6;
    private static final int HEAL_PULSE_INTERVAL = 15;
    private static final int HEAL_PER_PULSE = 4;
    private static final int HEAL_AURA_INTERVAL = 6;
    private static final int HEAL_AURA_PARTICLES = 2;
    private static final int HEAL_BURST_PARTICLES = 10;
    private static final int[] HEAL_COLORS = {0xFF8FE38F, 0xFFC6F7B8, 0xFF5FCB5F};

    private enum State { CHASE, WINDUP, RETREATING }
    private State state = State.CHASE;
    private int stateTicks = 0;
    private int slamCooldown = 0;
    private int healPulseCooldown = 0;
    /**
     * Allows only one retreat per ogre.
     */
    private boolean hasRetreated = false;

    /**
     * Independent of state, so the ring keeps expanding after the ogre returns to CHASE.
     */
    private int shockwaveTicksLeft = 0;

    /**
     * Takes tile coordinates and converts them to pixels.
     */
    public Ogre(int x, int y) {
        super(MAX_HEALTH);
        this.x = x << 5;
        this.y = y << 5;
        setSprite(Sprite.ogreFront);
        equipFireMageWeapon();
    }

    @Override
    public void update() {
        // Runs first, so status effects and the counters advance before the state logic.
        super.update();
        if (slamCooldown > 0) slamCooldown--;

        // This can interrupt a windup, in which case the slam is dropped and no cooldown is set.
        // The health > 0 test keeps a dead ogre from starting a retreat.
        if (!hasRetreated && state != State.RETREATING
                && getHealth() > 0 && getHealth() <= getMaxHealth() * RETREAT_HEALTH_FRACTION) {
            hasRetreated = true;
            state = State.RETREATING;
            stateTicks = RETREAT_TICKS;
            healPulseCooldown = 0;
        }

        switch (state) {
            case CHASE -> updateChase();
            case WINDUP -> updateWindup();
            case RETREATING -> updateRetreating();
        }

        if (shockwaveTicksLeft > 0) updateShockwave();

        // Checked after the state logic, so a retreat heal in the same tick can keep a retreating
        // ogre alive.
        if (getHealth() <= 0) {
            onDeath();
        }
    }

    private void updateChase() {
        // Entering WINDUP clears movement and walking, so the idle frame shows during the windup.
        if (slamCooldown <= 0 && level.isPlayerInRange(this, SLAM_TRIGGER_RANGE)) {
            state = State.WINDUP;
            stateTicks = WINDUP_TICKS;
            xa = 0;
            ya = 0;
            walking = false;
            return;
        }
        chaseOrWander(CHASE_RANGE, CHASE_SPEED);
    }

    /**
     * Counts down even while stunned or frozen, since only move and shoot check those effects.
     * Dust appears when the remaining count is a multiple of 4 (24, 20, 16, 12, 8 and 4), giving
     * six puffs over 26 ticks.
     */
    private void updateWindup() {
        xa = 0;
        ya = 0;
        walking = false;

        Player player = level.getPlayer(0);
        faceToward(player.getX() - this.x, player.getY() - this.y);

        if (stateTicks % WINDUP_PARTICLE_INTERVAL == 0) {
            level.addEntity(new Particle((int) x, (int) y, 0x14, DUST_COLOR));
        }
        stateTicks--;
        if (stateTicks <= 0) {
            resolveSlam();
            state = State.CHASE;
            slamCooldown = SLAM_COOLDOWN;
        }
    }

    /**
     * Hits only when the player's position is within 90 pixels of the ogre's, dealing 22 damage
     * before defense plus a 30-tick stun. The shockwave starts whether or not the slam hits.
     */
    private void resolveSlam() {
        GameCanvas.addShake(4, 14);
        shockwaveTicksLeft = SHOCKWAVE_TICKS;

        Player player = level.getPlayer(0);
        double dx = player.getX() - this.x;
        double dy = player.getY() - this.y;
        if (Math.sqrt(dx * dx + dy * dy) <= SLAM_RADIUS) {
            player.removeHealth(SLAM_DAMAGE);
            player.applyStun(SLAM_STUN_TICKS);
        }
    }

    private void updateShockwave() {
        // Progress runs from 0 on the first tick (18 left) to 17/18 on the last, so the ring
        // radius grows from 0 to 85 pixels, with 8 random points on it each tick.
        double progress = 1.0 - ((double) shockwaveTicksLeft / SHOCKWAVE_TICKS);
        double ringRadius = progress * SLAM_RADIUS;
        for (int i = 0; i < SHOCKWAVE_PARTICLES_PER_TICK; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            int px = (int) (this.x + Math.cos(angle) * ringRadius);
            int py = (int) (this.y + Math.sin(angle) * ringRadius);
            int c = SHOCKWAVE_COLORS[random.nextInt(SHOCKWAVE_COLORS.length)];
            level.addEntity(new Particle(px, py, 0x10 + random.nextInt(0x0A), c));
        }
        shockwaveTicksLeft--;
    }

    /**
     * Moves 1.6 pixels per tick straight away from the player, subject to Mob's slow and stun
     * rules. It heals 4 at once and then every 16 ticks (15 ticks of cooldown plus the healing
     * tick). That gives 12 pulses over 180 ticks, up to 48 health, or 84 to 132 if untouched.
     */
    private void updateRetreating() {
        Player player = level.getPlayer(0);
        double dx = this.x - player.getX();
        double dy = this.y - player.getY();
        double dist = Math.sqrt(dx * dx + dy * dy);
        if (dist > 0) {
            move((dx / dist) * RETREAT_SPEED, (dy / dist) * RETREAT_SPEED);
            walking = true;
        } else {
            walking = false;
        }

        if (stateTicks % HEAL_AURA_INTERVAL == 0) {
            spawnHealParticles(HEAL_AURA_PARTICLES);
        }

        if (healPulseCooldown > 0) {
            healPulseCooldown--;
        } else {
            addHealth(HEAL_PER_PULSE);
            spawnHealParticles(HEAL_BURST_PARTICLES);
            healPulseCooldown = HEAL_PULSE_INTERVAL;
        }

        stateTicks--;
        if (stateTicks <= 0) state = State.CHASE;
    }

    /**
     * Scatters count particles at random points within 24 pixels of the ogre.
     */
    private void spawnHealParticles(int count) {
        for (int i = 0; i < count; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double dist = random.nextDouble() * 24;
            int px = (int) (this.x + Math.cos(angle) * dist);
            int py = (int) (this.y + Math.sin(angle) * dist);
            int c = HEAL_COLORS[random.nextInt(HEAL_COLORS.length)];
            level.addEntity(new Particle(px, py, 0x14 + random.nextInt(0x0C), c));
        }
    }

    @Override
    public void render(Screen screen) {
        // Picks the frame from dir and walking before Mob draws it.
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
