package com.meltetra.sortball.corelib.enums;

/**
 * Possible font types used in the game.
 */
public enum FontTypes {
    /**
     * Single constant, so values() yields only FONT_BOLD.
     */
    FONT_BOLD;
}
