/*
 * A level created from a path string, with an empty generate step.
 */
package com.dalravia.level;

public class SeededLevelGenerator extends Level {

    public SeededLevelGenerator(String path) {
        super(path);
    }

    @Override
    protected void generate() {
    }
    
}
