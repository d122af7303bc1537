/*
 * Compile-time constants shared across the game: debug flag, screen dimensions, chapter count.
 */
package com.meltetra.sortball.utils;

public class Configurations {
    public static final boolean DEBUG = true;

    /**
     * Portrait proportions, since height exceeds width.
     */
    public static final int SCREEN_WIDTH = 1080;
    public static final int SCREEN_HEIGHT = 1920;

    public static final int MAX_CHAPTER = 12;
}
