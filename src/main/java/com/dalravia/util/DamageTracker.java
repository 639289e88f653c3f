package com.dalravia.util;

/**
 * Tracks run statistics (kills, steps, time, glory) and player-damage
 * attribution for the death screen.
 */
public final class DamageTracker {

    private static int kills;
    private static int steps;
    /**
     * Set only by reset(), so reset() must run at the start of each run for getTimeSurvived to be
     * meaningful.
     */
    private static long startTime;
    private static int glory;
    private static int chestsCracked;
    /** Damage the player dealt since the last drainPendingDamage, for the damage quest. */
    private static int pendingDamage;

    /** Display name of the most recent damage source. */
    private static String lastAttacker;
    /** Optional, more descriptive killer — overrides lastAttacker on the death screen. */
    private static String causeOfDeath;

    private DamageTracker() {}

    /** Reset all run-scoped tracker state. */
    public static void reset() {
        kills = 0;
        steps = 0;
        startTime = System.currentTimeMillis();
        lastAttacker = null;
        causeOfDeath = null;
        glory = 0;
        chestsCracked = 0;
        pendingDamage = 0;
    }

    /**
     * Adds to the pending glory pool, which is collected via {@link #takeGlory()}.
     * Non-positive amounts are ignored.
     */
    public static void addGlory(int amount) {
        if (amount > 0) glory += amount;
    }

    /** Returns and resets the pending glory pool. */
    public static int takeGlory() {
        // Take-and-clear, so each glory point is collected once.
        int taken = glory;
        glory = 0;
        return taken;
    }

    public static void addKill() { kills++; }
    public static void addStep() { steps++; }
    public static void recordChestOpened() { chestsCracked++; }
    public static int getChestsCracked() { return chestsCracked; }

    public static void addDamage(int amount) {
        if (amount > 0) pendingDamage += amount;
    }

    /** Returns and resets the damage dealt since the last call. */
    public static int drainPendingDamage() {
        int drained = pendingDamage;
        pendingDamage = 0;
        return drained;
    }

    /** Remembers the display name of whatever hurt the player most recently. */
    public static void setLastAttacker(Object source) {
        // Stores only the display name. A null source clears it.
        lastAttacker = describeObject(source);
    }

    /** Sets an authoritative death cause (e.g. from a status effect). When set,
     *  the death screen reads it verbatim instead of {@link #lastAttacker}.
     *  Passing null falls back to the current last attacker. */
    public static void setCauseOfDeath(String cause) {
        // A null cause copies lastAttacker as it is now, and later attackers do not change it.
        causeOfDeath = cause != null ? cause : lastAttacker;
    }

    public static int getKills() { return kills; }
    public static int getSteps() { return steps; }

    /** Returns the most plausible immediate killer for the death screen. */
    public static String getKillerName() {
        // Order is explicit cause, then last attacker, then "the world" when nothing has hurt the
        // player.
        if (causeOfDeath != null) return causeOfDeath;
        return lastAttacker != null ? lastAttacker : "the world";
    }

    public static String getLastAttacker() { return lastAttacker; }

    /** Turns an object's simple class name into display text, splitting it at
     *  capitals, e.g. {@code FireTrap} becomes "Fire Trap". */
    public static String describeObject(Object obj) {
        // Every capital after the first gets a space, so acronyms split per letter: "HTTPTrap"
        // becomes "H T T P Trap".
        if (obj == null) return null;
        String simple = obj.getClass().getSimpleName();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < simple.length(); i++) {
            char c = simple.charAt(i);
            if (i > 0 && Character.isUpperCase(c)) sb.append(' ');
            sb.append(c);
        }
        return sb.toString();
    }

    public static String getTimeSurvived() {
        long ms = System.currentTimeMillis() - startTime;
        // Clamped so a clock step backwards shows 0:00. Minutes are not wrapped into hours, so
        // 3725 s prints "62:05".
        long seconds = Math.max(0, ms / 1000);
        long minutes = seconds / 60;
        long remSeconds = seconds % 60;
        return String.format("%d:%02d", minutes, remSeconds);
    }
}
