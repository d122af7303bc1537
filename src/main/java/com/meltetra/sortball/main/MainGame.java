/*
 * Serves as the libGDX entry point and a process-wide singleton that screens and popups reach
 * through getInstance to switch screens, read and write saved integers, toggle music and share
 * fields such as state and vSoundVolume. create must run first: it publishes the instance, resets
 * CoreAssets, opens the VLEVEL preferences and shows a LoadingScreen. Until then getInstance
 * returns null and the storage helpers have no store.
 */
package com.meltetra.sortball.main;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.meltetra.sortball.assets.CoreAssets;
import com.meltetra.sortball.corelib.enums.GameState;
import com.meltetra.sortball.corelib.google.AppControl;
import com.meltetra.sortball.corelib.interfaces.MainGameCallBack;
import com.meltetra.sortball.corelib.screen.AbstractScreen;
import com.meltetra.sortball.screens.LoadingScreen;
import com.meltetra.sortball.screens.PlayScreen;
import com.meltetra.sortball.screens.StageScreen;

public class MainGame extends Game implements MainGameCallBack {
	public int	vLevel		= 1, vStage = 0;
	public boolean vIsMoving = false, vIsFirstPlay = false, vIsRewardedPlay = false, vIsAddTubeRewardedPlay = false;
	public int vPlayMode = 1;
	public int vCountPlaying = 0;
	public float vSoundVolume = 0.5f;
	public boolean vPopupStatus = false;
	
	public boolean vUnityAdsReady = false;
		
	public int vShowAdsCount = 3;
	
	public int vCheckSound = 0;
		
	public String vCurrentLanguage = "";
	
	@Override	
	public void create () {
		// Assigned here rather than in the constructor, so getInstance stays null until libGDX
		// calls create.
		MainGame.instance	= this;
		CoreAssets.reset();
		
        cmprefs = Gdx.app.getPreferences("VLEVEL");     
		
        LoadingScreen screen = new LoadingScreen(this, CoreAssets.getInstance());
        this.setScreen(screen);
        vCurrentScreen = screen;
	}

	@Override
	public void render () {
		super.render();
	}
	
	@Override
	public void pause() {
		super.pause();
	}
	
	@Override
	public void resume() {
		super.resume();
	}
	
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}
	
	/**
	 * 
	 * @return this instance.
	 */
	public static MainGame getInstance() {
		return MainGame.instance;
	}
	
	/**
	 * Set the screen
	 * @param screen
	 */
	@Override
	public void setScreen(Screen screen) {
		super.setScreen(screen);
	}

	/**
	 * @return the app control.
	 */
	public AppControl getControl() {
		return control;
	}

	@Override
	public void changeToMenu() {

	}

	@Override
	public void goToLevel(int level) {
		// Each call builds a new StageScreen; Game.setScreen calls hide on the previous screen and
		// show on this one, and vCurrentScreen then tracks it.
		StageScreen screen = new StageScreen(this, level);
		this.setScreen(screen);
		if(vCurrentScreen != null && vCurrentScreen.mScreenType != 0){
			vCurrentScreen = null;
		}
		vCurrentScreen = screen;
	}
	
	@Override
	public void goToPlay(int intLevel){
		PlayScreen screen = new PlayScreen(this, intLevel);
		this.setScreen(screen);
		if(vCurrentScreen != null && vCurrentScreen.mScreenType != 0){
			vCurrentScreen = null;
		}
		vCurrentScreen = screen;
	}

	@Override
	public void goToIntro() {

	}

	@Override
	public void goToTutorial() {
	}
	
	// Store local
	Preferences cmprefs;
	/**
	 * A missing key reads as 0 and a stored negative is raised to 0, so -3 reads back as 0; the
	 * setters flush at once so a written value is persisted straight away.
	 */
	public int getLocalStorageValue(String key){
		int value = cmprefs.getInteger(key, 0);
		if(value < 0) value = 0;
		return value;
	}	
	public int setLocalStorageValue(String key, int value){
		cmprefs.putInteger(key, value);
		cmprefs.flush();
		return value;
	}	
	// Store local
	public int getLocalStorage(String key){
		// Same store with a floor of 1 instead: a missing key or a stored 0 reads as 1, while 5
		// stays 5.
		int value = cmprefs.getInteger(key, 0);
		if(value < 1) value = 1;
		return value;
	}	
	public int setLocalStorage(String key, int value){
		cmprefs.putInteger(key, value);
		cmprefs.flush();
		return value;
	}	
	
	/**
	 * Mode 0 pauses the track and any other value plays it; with no music assigned nothing
	 * happens.
	 */
	public void settingsMusic(int mode){
		if(music != null){
			if(mode == 0){
				music.pause();
			} else {
				music.play();
			}
		}

	}
	
	// button check;
	public boolean checkSoundOnOff(){
		// A stored vismuted of 1 means muted and returns false; any exception, such as reading
		// before create opened the store, also counts as muted.
		try {
			int isMuted = getInstance().getLocalStorageValue("vismuted");
			if ( isMuted == 1 ){
				return false;
			}
		}catch (Exception e){
			return false;
		}
		return true;
	}
	
	public GameState 		state = GameState.PLAY;
	private AppControl 		control = null; 
	private static MainGame instance = null;
	public Music music = null;
	public AbstractScreen vCurrentScreen = null;
	
	// constructor
	public MainGame(AppControl control) {
		this.control = control; 
	}	
}
