/*
 * An Image actor that plays a looping frame animation by advancing its own clock on every draw and
 * then swapping its drawable to the key frame for that time. Frames come from one of three
 * sources: a skin region split into a grid, a numbered run of skin regions, or a ready Animation.
 * Because super.draw runs before the drawable is replaced, each call draws the frame chosen on the
 * previous call. The actor's size is reset to the frame's size on every draw.
 */
package com.meltetra.sortball.corelib.guimodels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ActorAnimation extends Image {
	private int frameColumn;
	private int frameRow;
	private Animation<TextureRegion> animation;
	private float stateTime;
	private TextureRegion spritesheet;

	public ActorAnimation() {
		super();
		frameColumn = 0;
		frameRow = 0;
		animation = null;
		spritesheet = null;
		stateTime = 0;
	}

	/**
	 * Cell size is the region size divided by col and row using integer division. For example, a
	 * 512x256 region with col 4 and row 2 gives 128x128 cells and 8 frames. A col or row of 0
	 * throws ArithmeticException. No drawable is set here, so nothing shows until the first draw
	 * sets one.
	 */
	public ActorAnimation(Skin skin, String name, int col, int row, float duration) {
		frameColumn = col;
		frameRow = row;
		stateTime = 0;
		
		spritesheet = skin.getRegion(name);
        setWidth(spritesheet.getRegionWidth() / frameColumn);
        setHeight(spritesheet.getRegionHeight() / frameRow);
		TextureRegion[][] tmp = spritesheet.split(Math.round(getWidth()), Math.round(getHeight()));
		TextureRegion[] frames = new TextureRegion[frameColumn * frameRow];
		int index = 0;
		// Frames are collected row by row, left to right, so tmp[i][j] is row i, column j.
		for (int i = 0; i < frameRow; i++) {
			for (int j = 0; j < frameColumn; j++) {
				// Each cell is copied, so a later flip changes these copies and not the split
				// cells.
				frames[index++] = new TextureRegion(tmp[i][j]);
			}
		}
		animation = new Animation<TextureRegion>(duration, frames);
	}

	public ActorAnimation(Animation<TextureRegion> animation) {
		super(animation.getKeyFrame(0));
		this.animation = animation;
	}

	/**
	 * Loads regions name_from through name_to inclusive. For example, name "run" with from 1 and
	 * to 3 gives run_1, run_2 and run_3. The value of to must not be less than from.
	 */
	public ActorAnimation(Skin skin, String name, float duration, int from, int to) {
		super();
		stateTime = 0;
		
		TextureRegion[] frames = new TextureRegion[to - from + 1];
		for (int i = from; i <= to; i++) {
			frames[i - from] = skin.getRegion(name + "_" + i);
		}
		animation = new Animation<TextureRegion>(duration, frames);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		stateTime += Gdx.graphics.getDeltaTime();
		// Passing true loops the animation, so stateTime can grow without bound and still map to a
		// frame.
		TextureRegion region = animation.getKeyFrame(stateTime, true);		
		setSize(region.getRegionWidth(), region.getRegionHeight());
		setDrawable(new TextureRegionDrawable(new TextureRegion(region)));
	}

	public Animation<TextureRegion> getAnimation() {
		return animation;
	}

	public void setAnimation(Animation<TextureRegion> animation) {
		this.animation = animation;
	}

	/**
	 * Flips the frame regions in place, so anything sharing the same regions flips too. Repeating
	 * the same call undoes it.
	 */
	public void flip(boolean flipX, boolean flipY) {
		TextureRegion[] regions = animation.getKeyFrames();
		for (TextureRegion region : regions) {
			region.flip(flipX, flipY);
		}
	}

	public float getDuration() {
		return animation.getFrameDuration();
	}

	public void setDuration(float duration) {
		animation.setFrameDuration(duration);
	}

	public int getFrameColumn() {
		return frameColumn;
	}

	/**
	 * frameColumn and frameRow are read only by the grid constructor, so changing them later does
	 * not re-split the sheet.
	 */
	public void setFrameColumn(int frameColumn) {
		this.frameColumn = frameColumn;
	}

	public int getFrameRow() {
		return frameRow;
	}

	public void setFrameRow(int frameRow) {
		this.frameRow = frameRow;
	}

	public TextureRegion getSpritesheet() {
		return spritesheet;
	}

	public void setSpritesheet(TextureRegion spritesheet) {
		this.spritesheet = spritesheet;
	}

	public float getStateTime() {
		return stateTime;
	}

	public void setStateTime(float stateTime) {
		this.stateTime = stateTime;
	}

}
