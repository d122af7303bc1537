/*
 * Mutable data holder of four int fields, each defaulting to zero.
 */
package com.meltetra.sortball.objects;

public class BallPoss {
    public int id = 0;
    public int type = 0;
    public int tube = 0;
    public int possition = 0;
}
