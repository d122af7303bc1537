package com.meltetra.sortball.corelib.enums;

/**
 * Possible sound types.
 */
public enum SoundType {
    /**
     * Declaration order fixes ordinal() and values() order; append new types.
     */
    THEME, THEME_PLAY, BUTTON_CLICK, MOUSE, ENDGAME;
}
