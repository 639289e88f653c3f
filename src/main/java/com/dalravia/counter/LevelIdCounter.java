package com.dalravia.counter;

import com.dalravia.GameCanvas;

public class LevelIdCounter {
    private final int scale;
    private static int nextId;

    /**
     * Stores the size index plus one and writes it to GameCanvas.scale right away. nextId is static, so
     * the latest construction overwrites it.
     */
    public LevelIdCounter(int sizeIndex, int levelId) {
        this.scale = sizeIndex + 1;
        setNextId(levelId);
        publishScale();
    }

    private void publishScale() {
        GameCanvas.scale = scale;
    }

    public static int getNextId() {
        return nextId;
    }

    public static void setNextId(int levelId) {
        nextId = levelId;
    }
}
