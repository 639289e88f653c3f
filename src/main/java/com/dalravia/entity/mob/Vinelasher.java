package com.dalravia.entity.mob;

import com.dalravia.GameCanvas;
import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.entity.particle.Particle;

// Vinelasher — stationary, telegraphed plant predator. It waits until the player comes
// close, coils (a long anticipation the player can read and step out of), then LASHES — a
// brief area burst that hurts, ROOTS (slows) and bleeds anyone caught, then it recovers
// before it can fire again.
public class Vinelasher extends Mob {

    private static final Sprite[] BACK  = { Sprite.vinelasherBack0, Sprite.vinelasherBack1, Sprite.vinelasherBack2 };
    private static final Sprite[] FRONT = { Sprite.vinelasherFront0, Sprite.vinelasherFront1, Sprite.vinelasherFront2 };
    private static final Sprite[] SIDE  = { Sprite.vinelasherSide0, Sprite.vinelasherSide1, Sprite.vinelasherSide2 };

    // Detection / lash geometry (px).
    private static final int TRIGGER_RADIUS = 64;   // player this close → begin the lash sequence
    private static final int LASH_RADIUS    = 88;   // lash area of effect

    // Tick timings.
    private static final int COIL_TICKS       = 42;
    private static final int LASH_DAMAGE      = 12;
    private static final int ROOT_TICKS      = 110;  // root duration on a hit
    private static final double ROOT_FACTOR  = 0.2;
    private static final int BLEED_TICKS = 180;         // the lash leaves a DoT
    private static final int BLEED_DAMAGE_PER_PULSE = 2;
    private static final int RECOVER_TICKS    = 180;  // cooldown after the lash

    private static final int COIL_PARTICLE_COLOR  = 0xFF7ACC44; // light green
    private static final int LASH_PARTICLE_COLOR  = 0xFF2E6B1F; // dark green
    private static final int COIL_PARTICLES_PER_TICK = 2;
    private static final int LASH_PARTICLES       = 24;

    private enum State { IDLE, COIL, RECOVER }

    private State state = State.IDLE;
    private int stateTicks = 0;

    public Vinelasher(int tx, int ty) {
        super(220); // chunky and slow to kill
        // Shifting by 5 multiplies by 32.
        x = tx << 5;
        y = ty << 5;
        setSprite(Sprite.vinelasherFront0);
        equipFireMageWeapon();
    }

    @Override
    public void update() {
        super.update();
        switch (state) {
            case IDLE:    updateIdle();    break;
            case COIL:    updateCoil();    break;
            case RECOVER: updateRecover(); break;
        }
        // onDeath runs after the state step, so a lash that fires on the killing tick still lands.
        if (getHealth() <= 0) onDeath();
    }

    // IDLE — hold still until the player crosses the trigger radius, then start coiling.
    private void updateIdle() {
        walking = false;
        Player player = level.getPlayer(0);
        double dx = player.getX() - x;
        double dy = player.getY() - y;
        // This compares squared distances to avoid a sqrt, so 64 px is 4096. A player must get out
        // past LASH_RADIUS (88) during the 42-tick coil, not just past the trigger radius.
        if (dx * dx + dy * dy <= TRIGGER_RADIUS * TRIGGER_RADIUS) {
            state = State.COIL;
            stateTicks = COIL_TICKS;
        }
    }

    // COIL — the telegraph. Face the player and scatter vine particles around the Vinelasher
    // as the tell. When the coil completes, the lash fires.
    private void updateCoil() {
        walking = true;
        Player player = level.getPlayer(0);

        // Face the player; green wisps read as the wind-up.
        double dx = player.getX() - x;
        double dy = player.getY() - y;
        faceToward(dx, dy);

        for (int i = 0; i < COIL_PARTICLES_PER_TICK; i++) {
            // Both offsets fall in [-88, 87], which scatters wisps over a square matching
            // LASH_RADIUS.
            int offsetX = random.nextInt(176) - 88; // offset around the Vinelasher
            int offsetY = random.nextInt(176) - 88;
            level.addEntity(new Particle((int) x + offsetX, (int) y + offsetY, 18, COIL_PARTICLE_COLOR));
        }

        stateTicks--;
        if (stateTicks <= 0) {
            // The lash fires on the 42nd coil tick and hits based on where the player is now, not
            // where they were when the coil began.
            lash();
        }
    }

    // LASH — the burst. One-shot area eruption around the Vinelasher: heavy damage plus a ROOT
    // (slow), a bleed and a screen shake if the player stood in it. Then enter RECOVER.
    private void lash() {
        for (int i = 0; i < LASH_PARTICLES; i++) {
            int offsetX = random.nextInt(176) - 88;
            int offsetY = random.nextInt(176) - 88;
            level.addEntity(new Particle((int) x + offsetX, (int) y + offsetY, 30, LASH_PARTICLE_COLOR));
        }
        Player player = level.getPlayer(0);
        double dx = player.getX() - x;
        double dy = player.getY() - y;
        if (dx * dx + dy * dy <= LASH_RADIUS * LASH_RADIUS) {
            player.removeHealth(LASH_DAMAGE);
            player.applySlow(ROOT_TICKS, ROOT_FACTOR);
            player.applyBleed(BLEED_TICKS, BLEED_DAMAGE_PER_PULSE, this);
            GameCanvas.addShake(2, 8);
        }
        state = State.RECOVER;
        // From one lash to the next takes at least 180 recovery ticks, 1 idle tick and 42 coil
        // ticks, which is 223 ticks.
        stateTicks = RECOVER_TICKS;
    }

    // RECOVER — stand still until the cooldown runs out, then go back to IDLE.
    private void updateRecover() {
        walking = false;
        stateTicks--;
        if (stateTicks <= 0) state = State.IDLE;
    }

    @Override
    public void render(Screen screen) {
        applyDirectionalSprite(BACK, FRONT, SIDE);
        super.render(screen);
    }
}
