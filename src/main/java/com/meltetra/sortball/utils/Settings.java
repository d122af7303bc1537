package com.meltetra.sortball.utils;

public class Settings {
    // Overall stage number, counting 20 stages per chapter
    public int getStageLevel(int chapter, int stage) {
        // Chapter 1 adds no offset; chapter 2, stage 5 gives 25.
        return (chapter - 1) * 20 + stage;
    }
}
