package com.meltetra.sortball.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Image for one tube. CountItem counts the balls in it, CurrentBall is its lifted ball and
 * OrginX/OrginY that ball's rest spot. IsFill locks a tube filled with one colour.
 */
public class TubeSprite extends Image {

	public int TubeId = 0;
	public int MaxItem = 0;
	public int CountItem = 0;
	public boolean IsFill = false;
	public BallSprite CurrentBall = null;
	public float OrginX = 0, OrginY = 0;

	public TubeSprite(Texture texture) {
		super(texture);
	}
}
