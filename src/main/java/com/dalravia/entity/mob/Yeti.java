package com.dalravia.entity.mob;

import com.dalravia.GameCanvas;
import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.entity.particle.Particle;

/**
 * The Yeti — a tanky melee mob with a single high-damage claw attack. Enrages
 * at {@link #ENRAGE_HEALTH_FRACTION} of its max HP: after a roar it chases
 * faster, hits harder and its enraged hits slow the player.
 *
 * <p>Drops a {@link TresureChest.Frame#SILVER Silver chest} on death.
 */
public class Yeti extends Mob {

    private static final Sprite[] BACK = {
            Sprite.YETI_BACK_1, Sprite.YETI_BACK_2, Sprite.YETI_BACK_3
    };
    private static final Sprite[] FRONT = {
            Sprite.YETI_FRONT_1, Sprite.YETI_FRONT_2, Sprite.YETI_FRONT_3
    };
    private static final Sprite[] SIDE = {
            Sprite.YETI_SIDE_1, Sprite.YETI_SIDE_2, Sprite.YETI_SIDE_3
    };

    /** Yeti health pool. */
    private static final int MAX_HEALTH = 280;

    /** Trigger enrage when HP drops to or below this fraction. */
    private static final double ENRAGE_HEALTH_FRACTION = 0.40;

    private static final double CHASE_SPEED = 1.8;
    private static final int CHASE_RANGE = 260;
    private static final double ENRAGED_CHASE_SPEED = 2.6;

    private static final int CLAW_REACH = 4;
    private static final int CLAW_DAMAGE = 14;
    private static final int ENRAGED_CLAW_DAMAGE = 20;
    private static final int CLAW_COOLDOWN = 55;

    /** Frostbite — slow applied on enraged hits. */
    private static final int FROSTBITE_TICKS = 100;
    private static final double FROSTBITE_FACTOR = 0.55;

    /** Roar on enrage — a brief telegraph the player gets to react to. */
    private static final int ROAR_TICKS = 40;
    private static final int ROAR_PARTICLE_INTERVAL = 3;
    private static final int ROAR_COLOR = 0xff9fd6e8; // pale ice-blue rage particles

    private enum State { HUNT, ROAR }

    private State state = State.HUNT;
    private int stateTicks = 0;
    private int clawCooldown = 0;
    private boolean enraged = false;

    public Yeti(int tx, int ty) {
        super(MAX_HEALTH);
        // Tile to pixel position, at 32 px per tile.
        x = tx << 5;
        y = ty << 5;
        setSprite(Sprite.YETI_FRONT_1);
        equipFireMageWeapon();
    }

    @Override
    public void update() {
        super.update();
        // Runs before the state switch so the roar starts on the same frame the threshold is
        // crossed.
        checkEnrage();

        switch (state) {
            case HUNT -> updateHunt();
            case ROAR -> updateRoar();
        }

        if (getHealth() <= 0) {
            onDeath();
        }
    }

    /**
     * On crossing the {@link #ENRAGE_HEALTH_FRACTION} threshold, transition into
     * a short roar telegraph before the faster/stronger HUNT kicks in. Wrapping
     * the transition in ROAR gives the player a window to back off rather than
     * have the boss charge again immediately.
     */
    private void checkEnrage() {
        // Enrage happens once, and the flag stays set from then on.
        if (enraged) return;
        // Without this guard the ROAR timer would restart every frame, because enraged only flips
        // when the roar ends.
        if (state != State.HUNT) return;
        // With 280 max HP the roar starts at 112 HP or lower.
        if (getHealth() <= getMaxHealth() * ENRAGE_HEALTH_FRACTION) {
            state = State.ROAR;
            stateTicks = ROAR_TICKS;
        }
    }

    private void updateHunt() {
        // Speed is picked every frame, so enrage takes effect on the first HUNT frame after the
        // roar.
        chaseOrWander(CHASE_RANGE, enraged ? ENRAGED_CHASE_SPEED : CHASE_SPEED);
        clawIfClose();
    }

    /** Stand still, face the player, emit roar particles. After {@link #ROAR_TICKS}
     *  flip {@link #enraged} and return to HUNT. */
    private void updateRoar() {
        // Zeroed so no leftover movement carries through the roar. clawIfClose is not called in
        // ROAR, so the yeti cannot claw and its claw cooldown is frozen.
        xa = 0;
        ya = 0;
        walking = false;
        Player p = level.getPlayer(0);
        faceToward(p.getX() - x, p.getY() - y);
        // Checked before the decrement. stateTicks runs from 40 down to 1, giving particles at 39,
        // 36, …, 3, thirteen in all.
        if (stateTicks % ROAR_PARTICLE_INTERVAL == 0) {
            level.addEntity(new Particle((int) x, (int) y, 22, ROAR_COLOR));
        }
        if (--stateTicks <= 0) {
            enraged = true;
            // Screen shake as the enrage kicks in.
            GameCanvas.addShake(3, 12);
            state = State.HUNT;
        }
    }

    /** Hit the player with a single high-damage melee strike when in reach. */
    private void clawIfClose() {
        // The counting frame returns, so after a claw the next one comes no sooner than 56 frames
        // later.
        if (clawCooldown > 0) { clawCooldown--; return; }
        // Cheap range check before the bounding-box test.
        if (!level.isPlayerInRange(this, 100)) return;
        Player p = level.getPlayer(0);
        double reachX = (getSprite().getWidth() + p.getSprite().getWidth()) / 2.0 + CLAW_REACH;
        double reachY = (getSprite().getHeight() + p.getSprite().getHeight()) / 2.0 + CLAW_REACH;
        if (Math.abs(x - p.getX()) > reachX) return;
        if (Math.abs(y - p.getY()) > reachY) return;
        // Enraged hits deal 20 instead of 14 and add a 100-tick slow at 0.55 speed.
        p.removeHealth(enraged ? ENRAGED_CLAW_DAMAGE : CLAW_DAMAGE);
        if (enraged) {
            p.applySlow(FROSTBITE_TICKS, FROSTBITE_FACTOR);
        }
        clawCooldown = CLAW_COOLDOWN;
    }

    @Override
    protected void maybeDropDeathChest() {
        // Pixel to tile by truncating, then shifting by 5 for 32 px tiles.
        level.addEntity(new TresureChest((int) x >> 5, (int) y >> 5, TresureChest.Frame.SILVER, 5));
    }

    @Override
    public void render(Screen screen) {
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
