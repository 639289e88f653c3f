package com.dalravia.counter;

import com.dalravia.GameCanvas;

public class LevelIdCounter {
    private final int index;
    private static int nextId;

    /**
     * Stores the index plus one and writes it to GameCanvas.scale right away. nextId is static, so
     * the latest construction overwrites it.
     */
    public LevelIdCounter(int currentLevelIndex, int levelId) {
        this.index = currentLevelIndex + 1;
        setNextId(levelId);
        publishId();
    }

    private void publishId() {
        GameCanvas.scale = index;
    }

    public static int getNextId() {
        return nextId;
    }

    public static void setNextId(int levelId) {
        nextId = levelId;
    }
}
