package com.meltetra.sortball.objects;

/**
 * One recorded move: the ball and the tubes it left and entered.
 */
public class MoveStep {
    public BallSprite stepBall = null;
    public int oldTubeId = 0;
    public int nextTubeId = 0;
}
