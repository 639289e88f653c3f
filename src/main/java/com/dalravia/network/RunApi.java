/*
 * Sends run lifecycle requests to the server and folds the returned snapshots into RunSession.
 * startRun runs on the caller's thread and maps status codes to a RunStartResult. Every other
 * report is queued on one daemon worker thread, so events reach the server one at a time in queue
 * order and never delay the caller. Kill, chest, boss and damage replies refresh glory, quests and
 * resets and may set a quest completion message; loot, discard, equip and death replies are not
 * read. RunSession's user must be set before startRun or any event reply is applied.
 */
package com.dalravia.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.apache.http.HttpResponse;

import com.dalravia.util.GameInfo;

/**
 * Single gateway for the server-authoritative run lifecycle.
 * <p> {@link #startRun} blocks and returns its outcome so the flow can react. In-run events never block:
 * the network calls are dispatched fire-and-forget to an executor, and each response overwrites the run
 * snapshot in {@link RunSession} so the latest {@code glory} and {@code quests} from the server are applied in place
 * </p>
 */
public class RunApi {

    /**
     * Default Gson, without the Date adapter MessageApi registers; the snapshot types read here
     * hold no Date fields.
     */
    private static final Gson gson = new GsonBuilder().create();

    /**
     * One thread keeps event order, and as a daemon it does not keep the JVM alive on exit.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "RunEvent-Network");
        t.setDaemon(true);
        return t;
    });

    // Outcome of a startRun call so the menu flow can adjust UI
    public enum RunStartResult {OK, BANNED, OUTDATED_CLIENT, FAILED}

    /**
     * Begin a fresh server-side run and populate {@link RunSession} from the returned snapshot
     */
    public static RunStartResult startRun(String sessionId) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("clientVersion", GameInfo.version);
        HttpResponse response = ApiClient.postWithToken("/run/start", gson.toJson(body), sessionId);
        // 403 and 426 are checked before the generic success test so they map to their own
        // results; a null response skips both and reaches the isSuccess check.
        if (response != null && response.getStatusLine().getStatusCode() == 403) {
            return RunStartResult.BANNED;
        }
        if (response != null && response.getStatusLine().getStatusCode() == 426) {
            return RunStartResult.OUTDATED_CLIENT;
        }
        if (!ApiClient.isSuccess(response)) {
            return RunStartResult.FAILED;
        }
        try {
            InputStreamReader reader = new InputStreamReader(response.getEntity().getContent());
            AuthoritativeRun snapshot = gson.fromJson(reader, AuthoritativeRun.class);
            // A body without runId counts as a failed start, and nothing is written to RunSession
            // in that case.
            if (snapshot == null || snapshot.getRunId() == null) {
                return RunStartResult.FAILED;
            }
            // runId is stored first; the next steps use RunSession.getUser(), so a missing user
            // throws, is caught below and returns FAILED with runId already set.
            RunSession.setRunId(snapshot.getRunId());
            RunSession.getUser().setInventory(buildInventoryJson(snapshot));
            RunSession.getUser().setCurrGlory(snapshot.getGlory());
            RunSession.setQuests(snapshot.getQuests());
            RunSession.setQuestResetsRemaining(snapshot.getQuestResetsRemaining());
            return RunStartResult.OK;
        } catch (Exception e) {
            ErrorLogger.logError("Failed to start authoritative run", e, null);
            return RunStartResult.FAILED;
        }
    }

    // reports the cause of the player's death for the run
    public static void reportDeath(String sessionId, String runId, String deathCause) {
        // The whole body is built on the worker thread; the reply is checked but neither its
        // result nor its body is used.
        executor.execute(() -> {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("runId", runId);
            body.put("deathCause", deathCause);
            HttpResponse response = ApiClient.postWithToken("/run/death", gson.toJson(body), sessionId);
            ApiClient.isSuccess(response);
        });
    }

    // reports the specific mob slain
    public static void reportKill(String sessionId, String runId, String mobType, String killTier) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("runId", runId);
        body.put("mobType", mobType);
        body.put("killTier", killTier);
        // The body map is built on the caller's thread and only read by the worker afterwards.
        executor.execute(() -> postRunEvent("/run/kill", body, sessionId, "kill"));
    }

    public static void reportChestOpen(String sessionId, String runId) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("runId", runId);
        executor.execute(() -> postRunEvent("/run/chest", body, sessionId, "chest-open"));
    }

    public static void reportBossEncounter(String sessionId, String runId) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("runId", runId);
        executor.execute(() -> postRunEvent("/run/boss-encounter", body, sessionId, "boss-encounter"));
    }

    public static void reportDamage(String sessionId, String runId, int damage) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("runId", runId);
        body.put("damageAmount", damage);
        executor.execute(() -> postRunEvent("/run/damage", body, sessionId, "damage"));
    }

    /**
     * Ask the server to reset the run's quests and apply the returned snapshot.
     * Reports via the callback {@code true} once the reset is applied {@code false} when it fails so the caller can play a deny cue
     */
    public static void requestQuestReset(String sessionId, String runId, Consumer<Boolean> done) {
        // done is invoked on the worker thread, not on the caller's thread.
        executor.execute(() -> {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("runId", runId);
            HttpResponse response = ApiClient.postWithToken("/run/quest-reset", gson.toJson(body), sessionId);
            if (!ApiClient.isSuccess(response)) {
                done.accept(false);
                return;
            }
            try {
                InputStreamReader reader = new InputStreamReader(response.getEntity().getContent());
                AuthoritativeRun snapshot = gson.fromJson(reader, AuthoritativeRun.class);
                if (snapshot != null) {
                    RunSession.getUser().setCurrGlory(snapshot.getGlory());
                    RunSession.setQuests(snapshot.getQuests());
                    RunSession.setQuestResetsRemaining(snapshot.getQuestResetsRemaining());
                }
            } catch (Exception e) {
                ErrorLogger.logError("Failed to parse quest-reset response", e, null);
            }
            // true depends only on HTTP success: a null snapshot or a parse error still reports
            // true after logging.
            done.accept(true);
        });
    }

    /**
     * Returns false only when the request was not successful; a parse failure is logged and still
     * returns true. The executor tasks that call it discard the result.
     */
    private static boolean postRunEvent(String path, Map<String, ?> body, String sessionId, String label) {
        HttpResponse response = ApiClient.postWithToken(path, gson.toJson(body), sessionId);
        if (!ApiClient.isSuccess(response)) {
            return false;
        }
        try {
            InputStreamReader reader = new InputStreamReader(response.getEntity().getContent());
            AuthoritativeRun snapshot = gson.fromJson(reader, AuthoritativeRun.class);
            // Glory, quests and resets are overwritten with the server's values rather than
            // incremented.
            if (snapshot != null) {
                RunSession.getUser().setCurrGlory(snapshot.getGlory());
                RunSession.setQuests(snapshot.getQuests());
                RunSession.setQuestResetsRemaining(snapshot.getQuestResetsRemaining());
                announceQuestCompletion(snapshot);
            }
        } catch (Exception e) {
            ErrorLogger.logError("Failed to parse " + label + " response", e, null);
        }
        return true;
    }

    private static void announceQuestCompletion(AuthoritativeRun snapshot) {
        // Only replies in which a quest just completed carry completedMobType; other replies leave
        // any pending message untouched.
        if (snapshot.getCompletedMobType() == null)
            return;
        int reward = snapshot.getCompletedGloryReward() == null ? 0 : snapshot.getCompletedGloryReward();
        // E.g. completedMobType "mob.Goblin" with reward 15 gives "Goblin DONE +15 GLORY"; a null
        // reward shows +0. A second completion before the message is consumed replaces the first.
        RunSession.setPendingMessage(questLabel(snapshot.getCompletedMobType()) + " DONE +" + reward + " GLORY");
    }

    // reports a looted item
    public static void requestLoot(String sessionId, String runId, String itemType, int tier) {
        // Loot, discard and equip share postItemEvent; none of them reads the reply, so the
        // inventory is not refreshed from the server here.
        postItemEvent("/run/loot", sessionId, runId, itemType, tier);
    }

    // reports a discarded item
    public static void requestDiscard(String sessionId, String runId, String itemType, int tier) {
        postItemEvent("/run/discard", sessionId, runId, itemType, tier);
    }

    // reports an equip choice
    public static void requestEquip(String sessionId, String runId, String itemType, int tier) {
        postItemEvent("/run/equip", sessionId, runId, itemType, tier);
    }

    private static void postItemEvent(String path, String sessionId, String runId, String itemType, int tier) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("runId", runId);
        body.put("itemType", itemType);
        body.put("tier", tier);
        // The body is built before queuing; the lambda only posts it, and the success check's
        // result is not used.
        executor.execute(() -> {
            HttpResponse response = ApiClient.postWithToken(path, gson.toJson(body), sessionId);
            ApiClient.isSuccess(response);
        });
    }

    private static String buildInventoryJson(AuthoritativeRun snapshot) {
        Map<String, Object> inventory = new LinkedHashMap<>();
        List<Map<String, Object>> equippable = new ArrayList<>();
        List<Map<String, Object>> equipped = new ArrayList<>();
        List<Map<String, Object>> consumables = new ArrayList<>();
        // Each item becomes {className, tier, count}. Consumables are grouped by package prefix
        // whatever their equipped flag; other items go to equipped or equippable.
        for (AuthoritativeRun.RunItem item : snapshot.getItems()) {
            String className = resolveItemClass(item.getItemType());
            // Item types this client cannot map are dropped from the inventory.
            if (className == null)
                continue;
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("className", className);
            entry.put("tier", item.getTier());
            entry.put("count", item.getQuantity());
            if (className.startsWith("com.dalravia.item.consumables.")) {
                consumables.add(entry);
            } else if (item.isEquipped()) {
                equipped.add(entry);
            } else {
                equippable.add(entry);
            }
        }
        // Only the first equipped non-consumable becomes equippedWeapon; further equipped ones
        // land in no list. E.g. an equipped tiered_sword tier 2, an unequipped tiered_bow and
        // health_potion x3 give equippedWeapon TieredSword, equippableItems [TieredBow],
        // consumables [HealthPotion count 3].
        inventory.put("equippedWeapon", equipped.isEmpty() ? null : equipped.get(0));
        inventory.put("equippableItems", equippable);
        inventory.put("consumables", consumables);
        return gson.toJson(inventory);
    }

    // maps a quest mob type key to the short label shown in the quest completion message
    public static String questLabel(String mobType) {
        if (mobType == null)
            return "";
        // Suffix tests accept any package before the class name; the special keys below must match
        // exactly.
        if (mobType.endsWith(".TresureChest"))
            return "CHEST";
        if (mobType.endsWith(".DeamonDragon"))
            return "DUNGEON BOSS";
        if ("quest.special.damage".equals(mobType))
            return "DAMAGE DEALT";
        if ("quest.special.survive".equals(mobType))
            return "SURVIVE TIME";
        // Otherwise the part after the last dot is used, e.g. "mob.Skeleton" gives "Skeleton"; a
        // key with no dot is returned whole.
        int dot = mobType.lastIndexOf('.');
        return dot >= 0 ? mobType.substring(dot + 1) : mobType;
    }

    // maps a server-side item-type key back to a client Java class name,
    // returns {@code null} for keys this client doesn't recognise
    private static String resolveItemClass(String itemType) {
        // Known short keys map to fixed classes; the consumable classes here sit under the package
        // prefix that buildInventoryJson tests for.
        if ("tiered_sword".equals(itemType))
            return "com.dalravia.item.swords.TieredSword";
        if ("tiered_bow".equals(itemType))
            return "com.dalravia.item.bows.TieredBow";
        if ("tiered_staff".equals(itemType))
            return "com.dalravia.item.staff.TieredStaff";
        if ("health_potion".equals(itemType))
            return "com.dalravia.item.consumables.HealthPotion";
        if ("mana_potion".equals(itemType))
            return "com.dalravia.item.consumables.ManaPotion";
        // Keys that are already class names in the item package pass through unchanged, e.g.
        // com.dalravia.item.bows.TieredBow.
        if (itemType != null && itemType.startsWith("com.dalravia.item."))
            return itemType;
        return null;
    }

}
