/*
 * A progress bar from 0 to 100 in steps of 1, drawn with a tiled background texture and a tiled
 * fill texture, both loaded from file paths. createProgressbarStyle stores the background image's
 * size in static fields, and the constructor applies that size right after the super call. Because
 * the fields are static, all instances report the size of the latest style built.
 */
package com.meltetra.sortball.corelib.guimodels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;

public class ProcessBox extends ProgressBar {
	private static float height = 1, width = 1;


	public ProcessBox(String backgroundPath, String knobPath) {
		// createProgressbarStyle runs before setSize, so setSize uses this background's
		// dimensions.
		super(0, 100, 1, false, createProgressbarStyle(backgroundPath, knobPath));
		setSize(width, height);
	}

	public static ProgressBar.ProgressBarStyle createProgressbarStyle(String backgroundPath, String knobPath) {
		ProgressBar.ProgressBarStyle emptyProgressBarStyle = new ProgressBar.ProgressBarStyle();
		// Background
		TextureRegion bg0 = new TextureRegion(new Texture(backgroundPath));
		TiledDrawable drawable = new TiledDrawable(bg0);
		drawable.setMinWidth(0f);
		emptyProgressBarStyle.background = drawable;
		// knob

		TextureRegion knobRegion = new TextureRegion(new Texture(knobPath));
		TiledDrawable drawableKnob = new TiledDrawable(knobRegion);
		// Zero minimum widths let both the background and the fill shrink to any width, so a value
		// of 0 shows no fill.
		drawableKnob.setMinWidth(0f);

		emptyProgressBarStyle.knobBefore = drawableKnob;


		width = bg0.getRegionWidth();
		height = bg0.getRegionHeight();

		return emptyProgressBarStyle;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

}
