package com.meltetra.sortball.corelib.enums;

/**
 * Possible game status.
 */
public enum GameState {
    /**
     * Two states only; ordinal 0 is PLAY, 1 is PAUSE.
     */
    PLAY, PAUSE;
}
