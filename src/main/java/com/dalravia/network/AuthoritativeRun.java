/*
 * Holds the run state the server returns as JSON, which RunApi reads with Gson to refresh glory,
 * quests and quest resets, and the inventory on start. The nested Quest and RunItem rows carry
 * per-quest progress and per-item tier, quantity and equipped flag.
 */
package com.dalravia.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Authoritative snapshot of a server-side run, returned by the {@code /run/*} endpoints.
 * Items are described by a server-side item-type key so the client can map them to its own item implementations.
 */
public class AuthoritativeRun {

    private String runId;
    private String status;
    private int glory;
    private int questsCompleted;
    /**
     * Starts empty, so a response with no items key still leaves a list that buildInventoryJson
     * can iterate.
     */
    private List<RunItem> items = new ArrayList<>();
    private List<Quest> quests = new ArrayList<>();
    private String completedMobType;  // set when a quest completed this request
    /**
     * Boxed so an absent reward stays null; announceQuestCompletion then shows +0 rather than
     * unboxing null.
     */
    private Integer completedGloryReward;
    /**
     * Copied into RunSession after start, after a quest reset and after each run event reply that
     * is parsed.
     */
    private int questResetsRemaining;

    public String getRunId() {
        return this.runId;
    }

    public String getStatus() {
        return this.status;
    }

    public int getGlory() {
        return this.glory;
    }

    public int getQuestsCompleted() {
        return this.questsCompleted;
    }

    public List<RunItem> getItems() {
        return this.items;
    }

    public List<Quest> getQuests() {
        return this.quests;
    }

    public String getCompletedMobType() {
        return this.completedMobType;
    }

    public Integer getCompletedGloryReward() {
        return this.completedGloryReward;
    }

    public int getQuestResetsRemaining() {
        return this.questResetsRemaining;
    }

    public static class Quest {
        private String mobType;
        private int progress;
        private int targetCount;
        private int gloryReward;
        private boolean completed;

        public String getMobType() {
            return this.mobType;
        }

        public int getProgress() {
            return this.progress;
        }

        public int getTargetCount() {
            return this.targetCount;
        }

        public int getGloryReward() {
            return this.gloryReward;
        }

        public boolean isCompleted() {
            return this.completed;
        }
    }

    /**
     * itemType is mapped to a client class by resolveItemClass; quantity becomes the inventory
     * count and equipped picks the equippedWeapon slot.
     */
    public static class RunItem {
        private String itemType;
        private int tier;
        private int quantity;
        private boolean equipped;

        public String getItemType() {
            return this.itemType;
        }

        public int getTier() {
            return this.tier;
        }

        public int getQuantity() {
            return this.quantity;
        }

        public boolean isEquipped() {
            return this.equipped;
        }
    }
}
