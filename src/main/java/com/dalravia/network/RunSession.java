/*
 * Keeps the current user, run id, quest list, reset count and one pending message in static fields
 * shared by game code and RunApi's worker thread, which overwrites them from server replies.
 */
package com.dalravia.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Client-side cache of the server-authoritative run.
 * Populated from /run/start and kept current from the run event responses.
 */
public class RunSession {

    private static User user;

    private static String runId;

    /**
     * Volatile because RunApi's worker thread replaces the list while other threads read it;
     * setQuests swaps the whole list rather than editing it.
     */
    private static volatile List<AuthoritativeRun.Quest> quests = new ArrayList<>();

    private static boolean active = false;

    private static volatile int questResetsRemaining = 0;

    private static volatile String pendingMessage;

    public static User getUser() {
        return user;
    }

    public static void setUser(User u) {
        user = u;
    }

    public static String getRunId() {
        return runId;
    }

    public static void setRunId(String runId) {
        RunSession.runId = runId;
    }

    public static List<AuthoritativeRun.Quest> getQuests() {
        return quests;
    }

    public static void setQuests(List<AuthoritativeRun.Quest> quests) {
        // Null becomes an empty list, so getQuests never returns null.
        RunSession.quests = quests == null ? new ArrayList<>() : quests;
    }

    public static int getQuestResetsRemaining() {
        return questResetsRemaining;
    }

    public static void setQuestResetsRemaining(int questResetsRemaining) {
        RunSession.questResetsRemaining = questResetsRemaining;
    }

    public static synchronized void setPendingMessage(String message) {
        pendingMessage = message;
    }

    public static synchronized String consumePendingMessage() {
        // Read and clear happen under one lock, so a message set once is returned to only one
        // consumer.
        String m = pendingMessage;
        pendingMessage = null;
        return m;
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean active) {
        RunSession.active = active;
    }
}
