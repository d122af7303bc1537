/*
 * Mutable data holder pairing two int fields with a list of BallPoss records.
 */
package com.meltetra.sortball.objects;

import java.util.ArrayList;

public class BallMap {
    public int tube = 0;
    public int max = 0;
    public ArrayList<BallPoss> pieces = new ArrayList<BallPoss>();
}
