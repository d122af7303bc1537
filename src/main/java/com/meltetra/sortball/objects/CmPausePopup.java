/*
 * Builds a settings overlay as a scene2d group sized to the area it is given: a full-size
 * backdrop, a centred window, a close button on the window's top-right corner, and sound, rate,
 * tutorial and share buttons in two columns with captions beneath. Every action reads shared state
 * through MainGame.getInstance, so the popup must be created after MainGame.create has run.
 * Closing sets state to PLAY and detaches the group; the sound button toggles the vismuted
 * preference and the music, while the rest hand off to AppControl or a new PlayScreen.
 */
package com.meltetra.sortball.objects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.meltetra.sortball.assets.CoreAssets;
import com.meltetra.sortball.corelib.enums.GameState;
import com.meltetra.sortball.main.MainGame;

public class CmPausePopup extends Group {
	
	private Group root;
	private Image mBackground, mWindow;
	private Label txtHeader, txtSound, txtRate, txtTutorial, txtShare;
	private Button btClose, mSound, mRate, mTutorial, mShare;
	private Sound sClick;
	/**
	 * Snapshot of the vismuted preference taken at construction; it picks the sound icon, and the
	 * sound button flips it and writes it back.
	 */
	int vIsMuted = 0;
	
	public CmPausePopup(final float width, final float height){
		// The whole build runs inside one try, so if any step throws, the later steps are skipped
		// and the group keeps only what was added before it.
		try {
		// Kept so the anonymous listeners below can detach this group; inside them, this refers to
		// the listener.
		root = this;
		vIsMuted = MainGame.getInstance().getLocalStorageValue("vismuted");
		mBackground = new Image(CoreAssets.getInstance().getTexture("images/common/common_background.png"));
		mWindow = new Image(CoreAssets.getInstance().getTexture("images/common/common_popup_bg.png"));
		txtHeader = new Label("SETTINGS", CoreAssets.getInstance().getSkin(), "utmavobold");
		txtSound = new Label("Sound", CoreAssets.getInstance().getSkin(), "utmavobold");
		txtRate = new Label("Rate", CoreAssets.getInstance().getSkin(), "utmavobold");
		txtTutorial = new Label("Tutorial", CoreAssets.getInstance().getSkin(), "utmavobold");
		txtShare = new Label("Share", CoreAssets.getInstance().getSkin(), "utmavobold");

		btClose = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/common/play_pause_close.png"))));

		mBackground.setSize(width, height);
		mBackground.setPosition(0, 0);

		mWindow.setPosition(width / 2 - mWindow.getWidth() / 2, height / 2 - mWindow.getHeight() / 2);
		// Centres the close button on the window's top-right corner: with a 720x1280 area and a
		// 600x800 window, its centre lands at (660, 1040).
		btClose.setPosition(width / 2 + mWindow.getWidth() / 2 - btClose.getWidth() / 2, height / 2 + mWindow.getHeight() / 2 - btClose.getHeight() / 2);

		txtHeader.setAlignment(Align.center);
		txtHeader.setFontScale(1);
		txtHeader.setColor(new Color(254f/255f,218f/255f,50f/255f,1f));
		// Centres the header on the line seven eighths up the window; for a window at y 240 and
		// 800 tall that line is 940.
		txtHeader.setPosition(width/2 - txtHeader.getWidth()/2, mWindow.getY() + ( mWindow.getHeight() / 8) * 7  - txtHeader.getHeight()/2);
		
		if ( vIsMuted == 1 ){
			mSound = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/menu/menu_bt_soundoff.png"))));
		} else {
			mSound = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/menu/menu_bt_soundon.png"))));
		}
		// Centres the sound button on the window's left quarter (x centre 60 + 150 = 210 for that
		// window); dividing by 1.25 puts its top 0.2 of a button height above the five-eighths
		// line at 740.
		mSound.setPosition(mWindow.getX() + (mWindow.getWidth()/4) - (mSound.getWidth()/2) , mWindow.getY() + ((mWindow.getHeight()/8) * 5) - (mSound.getHeight()/1.25f)) ;
		
		mRate = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/menu/menu_bt_hint.png"))));
		// Same column, two button heights lower, leaving a gap one button high under the sound
		// button where its caption sits.
		mRate.setPosition(mSound.getX() , mSound.getY() - (mRate.getHeight()*2)) ;
		
		mTutorial = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/menu/menu_bt_tutorial.png"))));
		// The two half-width terms cancel, so the tutorial button's left edge sits at two thirds
		// of the window width (60 + 400 = 460 above), on the sound row.
		mTutorial.setPosition(mWindow.getX() + (mWindow.getWidth()/1.5f) - (mTutorial.getWidth()/2) + (mTutorial.getWidth()/2) , mSound.getY()) ;
		
		mShare = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/menu/menu_bt_share.png"))));
		mShare.setPosition(mTutorial.getX(), mRate.getY()) ;

		txtSound.setAlignment(Align.center);
		txtSound.setFontScale(0.625f);
		txtSound.setColor(new Color(206f/255f,227f/255f,255f/255f,1f));
		// Each caption is centred under its button with its top touching the button's bottom edge.
		txtSound.setPosition(mSound.getX() + (mSound.getWidth()/2) - txtSound.getWidth()/2, mSound.getY()  - txtSound.getHeight());
		
		txtRate.setAlignment(Align.center);
		txtRate.setFontScale(0.625f);
		txtRate.setColor(new Color(206f/255f,227f/255f,255f/255f,1f));
		txtRate.setPosition(mRate.getX() + (mRate.getWidth()/2) - txtRate.getWidth()/2, mRate.getY()  - txtRate.getHeight());
		
		txtTutorial.setAlignment(Align.center);
		txtTutorial.setFontScale(0.625f);
		txtTutorial.setColor(new Color(206f/255f,227f/255f,255f/255f,1f));
		txtTutorial.setPosition(mTutorial.getX() + (mTutorial.getWidth()/2) - txtTutorial.getWidth()/2, mTutorial.getY()  - txtTutorial.getHeight());
			
		txtShare.setAlignment(Align.center);
		txtShare.setFontScale(0.625f);
		txtShare.setColor(new Color(206f/255f,227f/255f,255f/255f,1f));
		txtShare.setPosition(mShare.getX() + (mShare.getWidth()/2) - txtShare.getWidth()/2, mShare.getY()  - txtShare.getHeight());
			
		sClick 	= CoreAssets.getInstance().getSound("sounds/click.mp3");
		
		// Actors draw in the order added, so the backdrop goes first and captions last; since the
		// backdrop spans the whole area, taps off the window land on it rather than on actors
		// behind the popup.
		addActor(mBackground);
		addActor(mWindow);
		addActor(txtHeader);
		addActor(btClose);
		addActor(mSound);
		addActor(mRate);
		addActor(mTutorial);
		addActor(mShare);
		
		addActor(txtSound);
		addActor(txtRate);
		addActor(txtTutorial);
		addActor(txtShare);

		this.setSize(width, height);

		// Buttons are groups, so transform must be on and the origin centred for the scale pulse
		// below to show and grow from the middle.
		btClose.setTransform(true);
		btClose.setOrigin(Align.center);
		btClose.addListener(new InputListener(){
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				btClose.addAction(Actions.sequence(
						Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
	                    Actions.scaleTo(1f, 1f, 0.05f) 
	                    ));
				
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {	
				// sound
				if(MainGame.getInstance().checkSoundOnOff()){
					sClick.play(MainGame.getInstance().vSoundVolume);
				}
				MainGame.getInstance().state = GameState.PLAY;
				root.remove();
			}
		});	
		
		// Unlike the other buttons, a ClickListener acts only when the touch is released over the
		// button, and this one has no scale pulse.
		mSound.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The sound check runs before the toggle, so muting plays one last click while
				// unmuting stays silent, since vismuted is still 1 at that moment.
				if ( MainGame.getInstance().checkSoundOnOff() ){
					sClick.play(MainGame.getInstance().vSoundVolume);
				}
				if ( vIsMuted == 0 ){
					vIsMuted = 1;
					MainGame.getInstance().setLocalStorageValue("vismuted", 1);
					MainGame.getInstance().settingsMusic(0);
					// A fresh style replaces the old one, so only its up drawable is set.
					Button.ButtonStyle buttonStyle = new Button.ButtonStyle ();
					buttonStyle.up		= new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/menu/menu_bt_soundoff.png")));
					mSound.setStyle(buttonStyle);
				} else {
					vIsMuted = 0;
					MainGame.getInstance().setLocalStorageValue("vismuted", 0);
					MainGame.getInstance().settingsMusic(1);
					Button.ButtonStyle buttonStyle = new Button.ButtonStyle ();
					buttonStyle.up		= new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/menu/menu_bt_soundon.png")));
					mSound.setStyle(buttonStyle);
				}
			}
		});
		
		mRate.setTransform(true);
		mRate.setOrigin(Align.center);
		mRate.addListener(new InputListener(){
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				mRate.addAction(Actions.sequence(
						Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
	                    Actions.scaleTo(1f, 1f, 0.05f) 
	                    ));
				
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {	
				// sound
				if(MainGame.getInstance().checkSoundOnOff()){
					sClick.play(MainGame.getInstance().vSoundVolume);
				}
				MainGame.getInstance().getControl().openAppToRate();
				
			}
		});	
		
		
		mTutorial.setTransform(true);
		mTutorial.setOrigin(Align.center);
		mTutorial.addListener(new InputListener(){
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				mTutorial.addAction(Actions.sequence(
						Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
	                    Actions.scaleTo(1f, 1f, 0.05f) 
	                    ));
				
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {	
				// sound
				if(MainGame.getInstance().checkSoundOnOff()){
					sClick.play(MainGame.getInstance().vSoundVolume);
				}
				// Switches the game to a new PlayScreen for level 1 through MainGame.
				MainGame.getInstance().goToPlay(1);
				
			}
		});	
		
		mShare.setTransform(true);
		mShare.setOrigin(Align.center);
		mShare.addListener(new InputListener(){
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				mShare.addAction(Actions.sequence(
						Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
	                    Actions.scaleTo(1f, 1f, 0.05f) 
	                    ));
				
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {	
				// sound
				if(MainGame.getInstance().checkSoundOnOff()){
					sClick.play(MainGame.getInstance().vSoundVolume);
				}
				MainGame.getInstance().getControl().shareApp();
				
			}
		});
		
		} catch(Exception e){
		}
	}

}
