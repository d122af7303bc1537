/*
 * A base Screen that owns a Stage with an ExtendViewport sized from Configurations. show routes
 * input to that stage and fades it in, resize updates the viewport, and dispose releases the
 * stage. render is empty, so a subclass must act and draw the stage itself. The empty hook methods
 * are for subclasses to override.
 */
package com.meltetra.sortball.corelib.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.meltetra.sortball.utils.Configurations;

public class AbstractScreen implements Screen {

	protected Stage mStage;

	protected boolean DEBUG = false;

	public int mScreenType;

	public AbstractScreen() {
		// If building the stage throws, the exception is swallowed and mStage stays null, so show,
		// resize and dispose then throw NullPointerException.
		try {
			mStage = new Stage(new ExtendViewport(Configurations.SCREEN_WIDTH,
					Configurations.SCREEN_HEIGHT));


		} catch (Exception ex) {

		}
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(mStage);
		// The stage is made transparent first so that the 0.2-second fade-in starts from
		// invisible.
		mStage.addAction(Actions.alpha(0));
		mStage.addAction(Actions.fadeIn(0.2f));
	}

	@Override
	public void render(float delta) {

	}

	@Override
	public void resize(int width, int height) {
		mStage.getViewport().update(width, height);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void dispose() {
		mStage.dispose();
	}

	protected void setDebug(boolean isOn) {
		DEBUG = isOn;
	}

	/**
	 * Prints only after setDebug(true) has been called.
	 */
	protected void log(final String msg) {
		if (DEBUG) {
			System.out.println(msg);
		}
	}

	public void showReviewPopup() {

	}

	public void showFinishRewardedVideo() {

	}
	
	public void updateHint() {
		
	}
}
