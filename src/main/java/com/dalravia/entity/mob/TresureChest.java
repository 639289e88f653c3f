package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.core.Texture;
import com.dalravia.entity.FloatingItem;
import com.dalravia.item.base.Item;
import com.dalravia.item.base.Weapon;
import com.dalravia.item.loot.LootTable;
import com.dalravia.network.RunApi;
import com.dalravia.network.RunSession;
import com.dalravia.util.DamageTracker;

import java.util.Random;

/**
 * A treasure chest mob with a frame (Brown / Silver / Gold) and a tier
 * (1..10). When its health is depleted it opens and spawns FloatingItem(s)
 * with loot rolled from LootTable for its frame and tier.
 *
 * The tier is shown in a text label above the closed chest.
 */
public class TresureChest extends Mob {

    /**
     * The ordinal picks sprite rows in spriteFor, so reordering the values moves each frame to
     * other rows.
     */
    public enum Frame { BROWN, SILVER, GOLD }

    private static final int MIN_TIER = 1;
    private static final int MAX_TIER = 10;

    private final Frame frame;
    private final int   tier;
    private boolean     opened  = false;

    // Closed / opened sprites are derived from the frame and tier at
    // construction time.
    private final Sprite closedSprite;
    private final Sprite openSprite;

    // ── Chest combat-lite ────────────────────────────────────────────────────
    // Chests regenerate HP at a rate that scales with tier.
    private static final double REGEN_DPS_FRACTION = 0.6;  // fraction of tier DPS regenerated per second
    private static final int    REGEN_PULSE_TICKS  = 15;
    private int regenPulseCounter = 0;

    private static final Random random = new Random();

    // Percent chance that rollTierNear keeps the requested tier.
    private static final int SAME_TIER_BIAS_PERCENT = 60;

    // ── Constructors ─────────────────────────────────────────────────────────

    /** Fully specified. */
    public TresureChest(int x, int y, Frame frame, int tier) {
        super(maxHealthFor(frame, tier));
        this.x     = x << 5;
        this.y     = y << 5;
        this.frame = frame;
        // Tier is clamped to 1..10: 0 becomes 1, and 14 becomes 10.
        this.tier  = Math.max(MIN_TIER, Math.min(MAX_TIER, tier));

        this.closedSprite = spriteFor(frame, this.tier, false);
        this.openSprite   = spriteFor(frame, this.tier, true);
        setSprite(closedSprite);
    }

    /** Random frame and tier. */
    public TresureChest(int x, int y) {
        this(x, y, rollFrame(), rollTier());
    }

    /**
     * Random frame; the tier is {@code nearTier} with a
     * {@link #SAME_TIER_BIAS_PERCENT} chance, otherwise a full weighted roll.
     */
    public TresureChest(int x, int y, int nearTier) {
        this(x, y, rollFrame(), rollTierNear(nearTier));
    }

    // ── Tier-aware sprite pick ───────────────────────────────────────────────
    // Each frame uses two rows of the treasures sheet (closed, then open);
    // the tier picks the column.
    private static Sprite spriteFor(Frame frame, int tier, boolean opened) {
        // BROWN uses rows 0/1, SILVER 2/3 and GOLD 4/5. Tiers 1..10 map to columns 0..9.
        int frameRow = frame.ordinal() * 2;
        int openOffset = opened ? 1 : 0;
        return new Sprite(32, tier - 1, frameRow + openOffset, Texture.treasures32);
    }

    // ── HP scales with tier ──────────────────────────────────────────────────
    // Max HP is anchored to the Weapon.tierDps curve, times a per-frame
    // multiplier (Brown 3×, Silver 6×, Gold 10×) and a fixed 0.4 factor.
    private static int maxHealthFor(Frame frame, int tier) {
        double chestBaseMultiplier;       // × Weapon.tierDps
        switch (frame) {
            case SILVER: chestBaseMultiplier = 6.0; break;
            case GOLD:   chestBaseMultiplier = 10.0; break;
            default:     chestBaseMultiplier = 3.0; break;
        }
        double killSeconds  = 0.4;
        // The net factors are Brown 1.2, Silver 2.4 and Gold 4.0 times tierDps.
        return (int) Math.round(Weapon.tierDps(tier) * (chestBaseMultiplier * killSeconds));
    }

    // Regen per second, anchored to the tier's DPS.
    private double regenPerSecond() {
        return Weapon.tierDps(tier) * REGEN_DPS_FRACTION;
    }

    private static Frame rollFrame() {
        // r runs from 1 to 100.
        int r = random.nextInt(100) + 1;
        if (r <= 70) return Frame.BROWN;     // 70%
        if (r <= 95) return Frame.SILVER;    // 25%
        return Frame.GOLD;                   // 5%
    }

    private static int rollTier() {
        // Weighted so lower tiers stay common. Weight for tier n = (MAX_TIER + 1 - n).
        int totalWeight = 0;
        // Total weight is 10+9+…+1 = 55. Tier 1 comes up 10/55 ≈ 18% of the time, tier 10 only
        // 1/55 ≈ 1.8%.
        for (int t = MIN_TIER; t <= MAX_TIER; t++) totalWeight += (MAX_TIER + 1 - t);
        int r = random.nextInt(totalWeight) + 1;
        for (int t = MIN_TIER; t <= MAX_TIER; t++) {
            int w = MAX_TIER + 1 - t;
            if (r <= w) return t;
            r -= w;
        }
        // Not reached while r ≤ totalWeight; it only gives the method a return value.
        return MIN_TIER;
    }

    /**
     * With {@link #SAME_TIER_BIAS_PERCENT} chance, return exactly
     * {@code nearTier}; otherwise fall back to the full weighted roll.
     * Out-of-range anchors always use the full roll.
     */
    private static int rollTierNear(int nearTier) {
        if (nearTier < MIN_TIER || nearTier > MAX_TIER) return rollTier();
        // The overall chance of nearTier is 0.6 plus 0.4 times its weighted share. For tier 1 that
        // is 0.6 + 0.4·10/55 ≈ 67%.
        if (random.nextInt(100) < SAME_TIER_BIAS_PERCENT) return nearTier;
        return rollTier();
    }

    // ── Display ──────────────────────────────────────────────────────────────
    // Format: "<FRAME> CHEST T<n>" — shows the tier in text since the sprite
    // is the same for every tier of a frame.

    private String getDisplayName() {
        return frame.name() + " CHEST T" + tier;
    }

    private int getLabelColor() {
        switch (frame) {
            // ARGB values with a full-alpha high byte.
            case SILVER: return 0xffC0C8D8;
            case GOLD:   return 0xffFFEE88;
            default:     return 0xffC97A3D;
        }
    }

    public Frame getFrame()    { return frame; }
    public int   getChestTier() { return tier; }

    // ── Core ─────────────────────────────────────────────────────────────────

    @Override
    public void update() {
        super.update();
        // Once opened, the chest stops regenerating and never rolls loot again.
        if (opened) return;

        // Passive HP regen, applied every REGEN_PULSE_TICKS ticks.
        regenPulseCounter++;
        // Regen runs before the depletion check. A pulse landing on the same tick can lift health
        // back above zero and keep the chest closed.
        if (regenPulseCounter >= REGEN_PULSE_TICKS) {
            regenPulseCounter = 0;
            // Dividing by 60 treats 60 ticks as a second, so each 15-tick pulse heals a quarter of
            // the per-second regen. If that quarter is under 0.5 it rounds to 0 and nothing heals.
            int pulseHeal = (int) Math.round(regenPerSecond() * REGEN_PULSE_TICKS / 60.0);
            if (pulseHeal > 0) addHealth(pulseHeal);
        }

        // On health depleted, pop the lid open and roll loot.
        if (getHealth() <= 0) {
            // Set before loot is rolled, so later updates return early and loot spawns only once.
            opened = true;
            // Count the opened chest, and report it through RunApi when the
            // run session is not active.
            DamageTracker.recordChestOpened();
            if (!RunSession.isActive()) {
                RunApi.reportChestOpen(
                    RunSession.getUser().getSessionId(),
                    RunSession.getRunId());
            }
            for (Item item : LootTable.rollLoot(frame, tier)) {
                // Every rolled item spawns at the chest's own position.
                level.addEntity(new FloatingItem((int) x, (int) y, item));
            }
        }
    }

    @Override
    public void render(Screen screen) {
        setSprite(opened ? openSprite : closedSprite);
        super.render(screen);
        // Draw the chest name above the closed sprite.
        if (!opened) {
            // The label is centred 12 px above the top edge of the closed sprite.
            screen.drawCenteredText(
                (int) x,
                (int) y - getSprite().getHeight() / 2 - 12,
                getDisplayName(),
                getLabelColor());
        }
    }
}
