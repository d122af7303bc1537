/*
 * Lists the three animation states: running, idle and death.
 */
package com.meltetra.sortball.corelib.enums;

public enum AnimationState {
    RUNNING,  IDLE, DEATH;
}
