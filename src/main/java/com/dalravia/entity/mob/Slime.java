package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.util.Direction;
import com.dalravia.util.SlimeSprites;
import com.dalravia.item.base.Weapon;

import java.util.EnumMap;
import java.util.Map;

/**
 * MEDIUM slimes shoot and split on death into SMALL ones. SMALL slimes bite or shoot and never
 * split.
 */
public class Slime extends Mob {

    // ── Melee slime tuning (small slimes) ─────────────────────────────────────
    private static final int    ATTACK_REACH   = 4;
    private static final int    MELEE_COOLDOWN = 40;

    // ── Projectile tuning ─────────────────────────────────────────────────────
    private static final int    SMALL_SHOOT_RADIUS     = 150;
    private static final int    SMALL_SHOOT_COOLDOWN   = 50;
    private static final double SMALL_PROJECTILE_RANGE = 160.0;
    private static final int    MEDIUM_SHOOT_RADIUS    = 200;
    private static final int    MEDIUM_SHOOT_COOLDOWN  = 130;
    private static final double MEDIUM_PROJECTILE_SPEED = 3.0;

    // Below this health, a medium slime fires a triple-shot fan instead.
    private static final int    MEDIUM_ENRAGE_HEALTH_THRESHOLD = 100;
    /**
     * The spread is in radians: 0.15 rad is about 8.6° either side of the aimed line.
     */
    private static final double MEDIUM_ENRAGE_SPREAD           = 0.15;

    // ── Split behavior ────────────────────────────────────────────────────────
    // Number of small slimes spawned when a medium slime dies. Spread out in a
    // ring centered on the death tile.
    private static final int SPLIT_COUNT          = 5;
    // Spawn distance from the death tile, in tiles (1 tile == 32 px).
    private static final double SPLIT_RADIUS_TILES = 3.0;

    private static final SlimeSprites.Tint[] RANDOM_COLORS = SlimeSprites.Tint.values();
    /**
     * Every SlimeSprites.Tint needs an entry. EnumMap.get returns null for a missing colour, and
     * that null is passed to setProjectileSprite.
     */
    private static final Map<SlimeSprites.Tint, Sprite> PROJECTILE_BY_COLOR = buildProjectileColors();

    private SlimeSprites.Tint color;
    private SlimeSprites.Size size;
    private Sprite[] frontFacing;
    private Sprite[] sideFacing;

    private static Map<SlimeSprites.Tint, Sprite> buildProjectileColors() {
        Map<SlimeSprites.Tint, Sprite> map = new EnumMap<>(SlimeSprites.Tint.class);
        map.put(SlimeSprites.Tint.BLUE,   Sprite.slimeProjectileBlue);
        map.put(SlimeSprites.Tint.RED,    Sprite.slimeProjectileRed);
        map.put(SlimeSprites.Tint.PINK,   Sprite.slimeProjectilePink);
        map.put(SlimeSprites.Tint.GREEN,  Sprite.slimeProjectileGreen);
        map.put(SlimeSprites.Tint.YELLOW, Sprite.slimeProjectileYellow);
        map.put(SlimeSprites.Tint.PURPLE, Sprite.slimeProjectilePurple);
        return map;
    }

    // ── Constructors ──────────────────────────────────────────────────────────

    public Slime(int x, int y) {
        this(x, y, null, SlimeSprites.Size.MEDIUM);
    }

    /**
     * No health goes to Mob here; configureSizeStats sets health and max health by size. A null
     * colour picks one at random from all Tint values.
     */
    public Slime(int x, int y, SlimeSprites.Tint color, SlimeSprites.Size size) {
        this.x = x << 5;
        this.y = y << 5;
        this.size = size;
        this.color = (color != null) ? color : RANDOM_COLORS[random.nextInt(RANDOM_COLORS.length)];

        // The weapon is equipped inside configureSizeStats, so it must run before the projectile
        // sprite is set.
        Weapon w = configureSizeStats(size);
        w.setProjectileSprite(PROJECTILE_BY_COLOR.get(this.color));
        initSprites(this.color, this.size);
    }

    private Weapon configureSizeStats(SlimeSprites.Size size) {
        Weapon w = equipFireMageWeapon();
        // Any size other than SMALL gets the medium stats.
        if (size == SlimeSprites.Size.SMALL) {
            setHealth(50);
            setMaxHealth(50);
            w.setDamage(2);
            w.setProjectileRotating(false);
            w.setSpeed(4);
            w.setRange(SMALL_PROJECTILE_RANGE);
            // attack mechanics live in smallSlimeAttack
        } else {
            setHealth(200);
            setMaxHealth(200);
            w.setProjectileRotating(false);
            w.setSpeed(MEDIUM_PROJECTILE_SPEED);
            // attack mechanics live in mediumSlimeShoot
        }
        return w;
    }

    private void initSprites(SlimeSprites.Tint color, SlimeSprites.Size size) {
        Sprite base = SlimeSprites.getFirstVariant(color, size);
        Sprite f1 = SlimeSprites.getSecondVariant(color, size);
        Sprite f2 = SlimeSprites.getThirdVariant(color, size);
        Sprite s1 = SlimeSprites.getFourthVariant(color, size);
        Sprite s2 = SlimeSprites.getFifthVariant(color, size);
        setSprite(base);
        this.frontFacing = new Sprite[] { base, f1, f2 };
        this.sideFacing  = new Sprite[] { base, s1, s2 };
    }

    // ── Movement (shared by all slimes) ──────────────────────────────────────

    private void move() {
        xa = 0; ya = 0;

        // Random wandering is used whenever moveTowardPlayer returns false.
        if (!moveTowardPlayer(200, 0.5)) {
            moveRandom(500, 10);
        }

        if (xa == 0 && ya == 0) {
            walking = false;
        } else {
            move(xa, ya);
            walking = true;
        }
    }

    // ── Medium slime: shoots at player ───────────────────────────────────────

    private void mediumSlimeShoot() {
        if (fireRate > 0) return;
        if (!level.isPlayerInRange(this, MEDIUM_SHOOT_RADIUS)) return;

        double angle = Math.atan2(level.getPlayer(0).getY() - y, level.getPlayer(0).getX() - x);
        // The threshold is half the medium max health of 200.
        if (getHealth() < MEDIUM_ENRAGE_HEALTH_THRESHOLD) {
            shoot(x, y, angle - MEDIUM_ENRAGE_SPREAD);
            shoot(x, y, angle);
            shoot(x, y, angle + MEDIUM_ENRAGE_SPREAD);
        } else {
            shoot(x, y, angle);
        }
        fireRate = MEDIUM_SHOOT_COOLDOWN;
    }

    // ── Small slime: melee attack ─────────────────────────────────────────────

    // Small slimes bite for their weapon damage when within melee reach of the
    // player, and otherwise shoot at the player.
    private void smallSlimeAttack() {
        if (fireRate > 0) return;
        if (!level.isPlayerInRange(this, SMALL_SHOOT_RADIUS)) return;

        Player player = level.getPlayer(0);
        // Bite and shot share fireRate. After a bite the next attack waits 40 ticks, after a shot
        // 50.
        if (isWithinMeleeReach(player)) {
            player.removeHealth(getEquippedWeapon().getDamage());
            fireRate = MELEE_COOLDOWN;
        } else {
            double angle = Math.atan2(player.getY() - y, player.getX() - x);
            shoot(x, y, angle);
            fireRate = SMALL_SHOOT_COOLDOWN;
        }
    }

    private boolean isWithinMeleeReach(Player player) {
        double reachX = (this.getSprite().getWidth() + player.getSprite().getWidth()) / 2.0 + ATTACK_REACH;
        double reachY = (this.getSprite().getHeight() + player.getSprite().getHeight()) / 2.0 + ATTACK_REACH;
        return Math.abs(x - player.getX()) <= reachX
            && Math.abs(y - player.getY()) <= reachY;
    }

    // ── Core loop ─────────────────────────────────────────────────────────────

    @Override
    public void update() {
        super.update();
        move();

        if (getHealth() <= 0) {
            awardGlory();
            // Only medium slimes burst and split. The small slimes from a split are only removed.
            if (size.equals(SlimeSprites.Size.MEDIUM)) {
                die();
            }
            remove();
            return;
        }

        if (size.equals(SlimeSprites.Size.MEDIUM)) {
            mediumSlimeShoot();
        } else {
            smallSlimeAttack();
        }
    }

    private void die() {
        // Eight shots, one per compass and diagonal direction.
        shoot(x, y, Direction.EAST);
        shoot(x, y, Direction.WEST);
        shoot(x, y, Direction.NORTH);
        shoot(x, y, Direction.SOUTH);
        shoot(x, y, Direction.NORTH_WEST);
        shoot(x, y, Direction.NORTH_EAST);
        shoot(x, y, Direction.SOUTH_EAST);
        shoot(x, y, Direction.SOUTH_WEST);

        spawnSplitSwarm();
        maybeDropDeathChest();
    }

    @Override
    protected int getGloryReward() {
        // Small slimes give no glory; medium slimes give the standard single
        // glory point.
        return size.equals(SlimeSprites.Size.SMALL) ? 0 : 1;
    }

    // Spawn a ring of small slimes around this medium slime's death tile.
    // The swarm inherits this slime's color.
    // Coordinates are in tiles; the constructor shifts them to pixels.
    private void spawnSplitSwarm() {
        // The cast applies before the shift, so this floors the pixel position back to a tile and
        // drops the sub-tile offset.
        int centerTileX = (int) x >> 5;
        int centerTileY = (int) y >> 5;
        for (int i = 0; i < SPLIT_COUNT; i++) {
            double angle = 2 * Math.PI * i / SPLIT_COUNT;
            // Angles step by 72°. With radius 3 the rounded offsets are (3,0), (1,3), (-2,2),
            // (-2,-2) and (1,-3).
            int tx = centerTileX + (int) Math.round(SPLIT_RADIUS_TILES * Math.cos(angle));
            int ty = centerTileY + (int) Math.round(SPLIT_RADIUS_TILES * Math.sin(angle));
            level.addEntity(new Slime(tx, ty, color, SlimeSprites.Size.SMALL));
        }
    }

    // ── Render ────────────────────────────────────────────────────────────────

    @Override
    public void render(Screen screen) {
        // Slimes have no back frames, so the front frames are reused when facing away.
        applyDirectionalSprite(frontFacing, frontFacing, sideFacing);
        super.render(screen);
    }
}
