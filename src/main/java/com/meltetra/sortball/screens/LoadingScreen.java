/*
 * Shows a splash screen with a background, logo, loading text and progress bar while the given
 * AssetManager loads its queued files, then hands control to the play screen. The constructor
 * builds and places the actors, and adds one to the stored "vcountplay" count. Each render call
 * advances loading by one step and maps progress onto the bar. When loading first reports
 * complete, it queues a one-second delay, a 0.2 s fade and then goToPlay with the stored level.
 */
package com.meltetra.sortball.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.meltetra.sortball.corelib.guimodels.LoadingBar;
import com.meltetra.sortball.corelib.interfaces.MainGameCallBack;
import com.meltetra.sortball.corelib.screen.AbstractScreen;
import com.meltetra.sortball.main.MainGame;

public class LoadingScreen extends AbstractScreen {

	private MainGameCallBack mainGame;
	private AssetManager assetManager = null;
	int vLevel = 1;
	/**
	 * Set the first time update() reports completion, so the fade-and-switch sequence is queued
	 * only once even though update() keeps returning true on later frames.
	 */
	private boolean mIsInit = false; 
	private Image mBackground;
	private Image mLoadingLogo;
	private Image mLoadingText;
	private ProgressBar mProgressBar;
	
	/**
	 * Field initializers run before the constructor body, so this is the count as stored before
	 * the increment at the end of the constructor.
	 */
	int vCountPlay = MainGame.getInstance().getLocalStorageValue("vcountplay");
	int vFirstPlay = MainGame.getInstance().getLocalStorageValue("vfirstplay");
	
    public LoadingScreen(MainGameCallBack _mainGame, AssetManager _assetManager) {
    	// The level that goToPlay receives once loading ends.
    	vLevel = MainGame.getInstance().getLocalStorage("vlevel");
    	mScreenType = 0;
        mainGame = _mainGame;
        assetManager = _assetManager;
        
        Gdx.gl.glClearColor(41/255f, 41/255f, 41/255f, 1f);

        mBackground = new Image(new Texture("images/common/splash_bg.png"));
        mBackground.setPosition(0, 0);
        mBackground.setSize(mStage.getWidth(), mStage.getHeight());
        
        mLoadingText = new Image(new Texture("images/common/loading_text.png"));
        mLoadingLogo = new Image(new Texture("images/menu/menu_logo.png"));
        mProgressBar = new LoadingBar("images/common/loading_bar_empty.png", "images/common/loading_bar_full.png");
         
        mLoadingLogo.setPosition(mStage.getWidth()/2f - mLoadingLogo.getWidth()/2f, mStage.getHeight()/2f);
        // The bar sits at a fixed y of 328, and the text goes above it by twice the text's own
        // height.
        mProgressBar.setPosition(mStage.getWidth()/2f - mProgressBar.getWidth()/2f, 328);
        mLoadingText.setPosition(mStage.getWidth()/2f - mLoadingText.getWidth()/2f, mProgressBar.getY() + mLoadingText.getHeight()*2f);
        
        mStage.addActor(mBackground);
        mStage.addActor(mLoadingLogo);
        mStage.addActor(mLoadingText);
        mStage.addActor(mProgressBar);

        MainGame.getInstance().setLocalStorageValue("vcountplay",vCountPlay + 1);
	}
    
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void render(float delta) {
    	try{
	        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	
			// update() is called first, so loading keeps advancing every frame even after mIsInit
			// is set.
			if (assetManager.update() && !mIsInit) {
				mIsInit = true;
				mStage.addAction(Actions.sequence(Actions.delay(1.0f), Actions.fadeOut(0.2f),Actions.run(new Runnable() {
					@Override
					public void run() {
						mainGame.goToPlay(vLevel);
					}
				})));
			}
			// getProgress() runs from 0 to 1, so 0.4 fills the bar to 40 of 100.
			mProgressBar.setValue(assetManager.getProgress() * 100);
	
			mStage.act();
			mStage.draw();

    	}catch(Exception e){
    		// A file that fails to load throws from update(); report it with its cause.
    		Gdx.app.error("LOADCHECK", e.getMessage(), e);
    	}        
    }

    @Override
    public void resize(final int width, final int height) {
        super.resize(width, height);
    }
}
