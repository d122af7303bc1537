/*
 * Turns a texture into a scene2d Image that carries tube, ball, type and position numbers and
 * offers three timed moves built from moveTo actions.
 */
package com.meltetra.sortball.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BallSprite extends Image{
	
	public int TubeId = 0;
	public int BallId = 0;
	public int BallType = 0;
	public int Possition = 0;

	public BallSprite(Texture texture) {
		super(texture);
	}
	
	// move ball Back old tube
	public void moveBallBackTube(final float x, final float y){
		this.addAction(Actions.sequence(
				Actions.moveTo(x, y  , 0.5f, Interpolation.bounceOut)
		));
	} 
	
	// Move ball up Tube;
	public void moveBallUpTube(final float x, final float addY){ 
		this.addAction(Actions.sequence(
				Actions.moveTo(x, addY, 0.1f, Interpolation.linear)	 
		));
	} 
	
	// Move ball Tube;
	public void moveBallIntoTube(final float y, final float y1, final float x, final float addY){ 
		// Rises to y + y1 in 0.1s, waits 0.05s, then bounces to addY over 0.5s; e.g. y 300, y1
		// 200, addY 150 goes to 500 and settles at 150.
		this.addAction(Actions.sequence(
		Actions.moveTo(x, y+y1, 0.1f, Interpolation.linear),
		Actions.delay(0.05f),
		Actions.moveTo(x, addY, 0.5f, Interpolation.bounceOut)
		)); 
	} 

}
