package com.meltetra.sortball.corelib.enums;

/**
 * Possible GameObject status.
 */
public enum GameObjectStatus {
    /**
     * Two states only; ordinal 0 is ALIVE, 1 is DEAD.
     */
    ALIVE, DEAD;
}
