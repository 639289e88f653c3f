package com.dalravia.entity.projectile;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.entity.Entity;
import com.dalravia.entity.mob.Mob;
import com.dalravia.entity.mob.Player;
import com.dalravia.entity.particle.Particle;
import com.dalravia.item.base.Weapon;
import com.dalravia.util.DamageTracker;

import java.util.List;

/**
 * A shot flying along its angle until its range is spent, a solid tile stops it or it hits a
 * target. Player shots hit non-player mobs (closed chests included), every other shot hits only the
 * player. Weapon shots read their stats once from the owner's equipped weapon; the skill
 * projectiles extending this class are handed theirs and carry no on-hit effects.
 */
public class Drawable extends Entity {

    private static final int PARTICLE_LIFE = 20;
    protected static final int HIT_PARTICLES = 4;
    /** Radians a rotating sprite turns per tick. */
    private static final double SPIN = 0.3;

    protected final Mob owner;
    protected final Sprite sprite;
    protected final int damage;
    protected final int particleColor;
    protected double angle;
    protected double speed;
    protected double range;
    protected double travelled = 0;
    protected int age = 0;
    protected boolean rotating = false;
    /** Only weapon shots have one; its on-hit effects land with the damage. */
    private Weapon weapon;

    public Drawable(double x, double y, double angle, Mob owner) {
        this(x, y, angle, owner, owner.getEquippedWeapon());
    }

    private Drawable(double x, double y, double angle, Mob owner, Weapon w) {
        this(x, y, angle, owner, w.getProjectileSprite(), w.getSpeed(), w.getRange(), w.getParticleColor(), (int) w.getDamage());
        this.weapon = w;
        this.rotating = w.isProjectileRotating();
    }

    /**
     * For the skill projectiles: speed in px per tick, range in px, damage per hit.
     */
    protected Drawable(double x, double y, double angle, Mob owner, Sprite sprite, double speed, double range,
                       int particleColor, int damage) {
        this.x = x;
        this.y = y;
        this.angle = angle;
        this.owner = owner;
        this.sprite = sprite;
        this.speed = speed;
        this.range = range;
        this.particleColor = particleColor;
        this.damage = damage;
    }

    @Override
    public void update() {
        age++;
        move();
        travelled += speed;
        if (isRemoved()) return;
        if (isSolid(x, y)) {
            burst(HIT_PARTICLES);
            remove();
            return;
        }
        strike();
        // A shot that has flown its range can still hit on its last step.
        if (travelled >= range) remove();
    }

    /**
     * One straight step along the angle.
     */
    protected void move() {
        x += Math.cos(angle) * speed;
        y += Math.sin(angle) * speed;
    }

    /**
     * Hits the first target the shot touches and is used up by it.
     */
    protected void strike() {
        for (Mob target : targets()) {
            if (touches(target, 0)) {
                onHit(target);
                return;
            }
        }
    }

    protected void onHit(Mob target) {
        hit(target);
        remove();
    }

    /**
     * Hits every target within reach px of the shot's box test; returns whether any was hit.
     */
    protected boolean hitAll(double reach) {
        boolean any = false;
        for (Mob target : targets()) {
            if (touches(target, reach)) {
                hit(target);
                any = true;
            }
        }
        return any;
    }

    /**
     * A player's shots hit every non-player mob but those at 0 health (an opened chest stays on the
     * level), anyone else's only the player.
     */
    protected List<Mob> targets() {
        if (!(owner instanceof Player)) return List.<Mob>of(level.getPlayer());
        List<Mob> mobs = level.getMobs();
        mobs.removeIf(m -> m.getHealth() <= 0);
        return mobs;
    }

    /**
     * True when the shot lies within the target sprite's half size (plus reach) of its centre.
     */
    protected boolean touches(Mob target, double reach) {
        Sprite s = target.getSprite();
        return Math.abs(target.getX() - x) <= s.getWidth() / 2.0 + reach
                && Math.abs(target.getY() - y) <= s.getHeight() / 2.0 + reach;
    }

    /**
     * The player learns who hurt them before the damage lands, so a lethal hit names the killer;
     * damage the player deals counts toward the damage quest.
     */
    protected void hit(Mob target) {
        if (target instanceof Player) DamageTracker.setLastAttacker(owner);
        target.removeHealth(damage);
        if (owner instanceof Player) DamageTracker.addDamage(damage);
        if (weapon != null) applyOnHit(target);
        burst(HIT_PARTICLES);
    }

    private void applyOnHit(Mob target) {
        if (weapon.getOnHitPoisonTicks() > 0)
            target.applyPoison(weapon.getOnHitPoisonTicks(), weapon.getOnHitPoisonDamage(), owner);
        if (weapon.getOnHitFreezeTicks() > 0)
            target.applyFreeze(weapon.getOnHitFreezeTicks());
        if (weapon.getOnHitBurnTicks() > 0)
            target.applyBurn(weapon.getOnHitBurnTicks(), weapon.getOnHitBurnDamage(), owner);
        if (weapon.getOnHitSlowTicks() > 0)
            target.applySlow(weapon.getOnHitSlowTicks(), weapon.getOnHitSlowFactor());
        if (weapon.getOnHitKnockbackTicks() > 0)
            target.applyKnockback(weapon.getOnHitKnockbackTicks(), Math.cos(angle), Math.sin(angle),
                    weapon.getOnHitKnockbackSpeed());
    }

    protected boolean isSolid(double px, double py) {
        return level.getTile((int) px >> 5, (int) py >> 5).isSolid();
    }

    protected void burst(int count) {
        for (int i = 0; i < count; i++)
            level.addEntity(new Particle((int) x, (int) y, PARTICLE_LIFE, particleColor));
    }

    @Override
    public void render(Screen screen) {
        draw(screen, (int) x, (int) y);
    }

    /**
     * Draws the sprite centred on (cx, cy) in world coordinates, spinning if it rotates.
     */
    protected void draw(Screen screen, int cx, int cy) {
        Sprite s = rotating ? rotate(sprite, age * SPIN) : sprite;
        screen.drawSprite(cx - s.getWidth() / 2, cy - s.getHeight() / 2, s, true);
    }

    /**
     * A copy of the sprite turned by the angle about its centre (nearest neighbour); corners that
     * turn in from outside stay transparent.
     */
    private static Sprite rotate(Sprite s, double angle) {
        int w = s.getWidth(), h = s.getHeight();
        int[] out = new int[w * h];
        double cos = Math.cos(angle), sin = Math.sin(angle);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double dx = x - w / 2.0 + 0.5, dy = y - h / 2.0 + 0.5;
                int sx = (int) Math.floor(dx * cos + dy * sin + w / 2.0);
                int sy = (int) Math.floor(-dx * sin + dy * cos + h / 2.0);
                out[x + y * w] = sx >= 0 && sx < w && sy >= 0 && sy < h ? s.pixels[sx + sy * w] : 0xFFFF00FF;
            }
        }
        return new Sprite(w, h, out);
    }
}
