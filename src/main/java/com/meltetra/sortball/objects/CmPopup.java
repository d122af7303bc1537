/*
 * Shows a modal message box: a full-size backdrop, a centred window with a header, the message, an
 * OK button near its bottom and a close button on its top-right corner. Close restores state to
 * PLAY and detaches the group; OK detaches it and clears MainGame's vPopupStatus flag instead.
 * Both read the sound setting and volume through MainGame.getInstance for the click sound.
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
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.meltetra.sortball.assets.CoreAssets;
import com.meltetra.sortball.corelib.enums.GameState;
import com.meltetra.sortball.main.MainGame;

public class CmPopup extends Group  {
	
	private Group root;
	private Image mBackground, mWindow;
	private Button btOk;
	private Label txtContent, txtHeader;
	private Button btClose;
	
	private Sound sClick = null;
	
	/**
	 * Short form that uses WARNING as the header.
	 */
	public CmPopup(final float width, final float height, final String message ){
		this(width, height, message, "WARNING");
	}

	public CmPopup(final float width, final float height, final String message, final String header ){
		root = this;
		mBackground = new Image(CoreAssets.getInstance().getTexture("images/common/common_background.png"));
		mWindow = new Image(CoreAssets.getInstance().getTexture("images/common/common_popup_bg.png"));
		btOk = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/common/common_popup_bt_ok.png"))));
		
		// Concatenating with an empty string shows a null message as the text null.
		txtContent = new Label(""+message, CoreAssets.getInstance().getSkin(), "utmavobold");
		txtHeader = new Label(header, CoreAssets.getInstance().getSkin(), "utmavobold");
		btClose = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/common/play_pause_close.png"))));

		mBackground.setSize(width, height);
		mBackground.setPosition(0, 0);

		mWindow.setPosition(width / 2 - mWindow.getWidth() / 2, height / 2 - mWindow.getHeight() / 2);
		btClose.setPosition(width / 2 + mWindow.getWidth() / 2 - btClose.getWidth() / 2, height / 2 + mWindow.getHeight() / 2 - btClose.getHeight() / 2);

		// The OK button's bottom edge sits half its own height above the window's bottom edge.
		btOk.setPosition(width/2 - btOk.getWidth()/2 ,  mWindow.getY() + btOk.getHeight()/2);
		
		txtContent.setAlignment(Align.center);
		txtContent.setFontScale(0.75f);
		txtContent.setColor(Color.WHITE);
		// The message label's bottom edge sits on the vertical middle of the area, centred
		// horizontally by the width the label reports.
		txtContent.setPosition(width/2 - txtContent.getWidth()/2, height/2);
		
		txtHeader.setAlignment(Align.center);
		txtHeader.setFontScale(1);
		txtHeader.setColor(new Color(254f/255f,218f/255f,50f/255f,1f));
		txtHeader.setPosition(width/2 - txtHeader.getWidth()/2, mWindow.getY() + ( mWindow.getHeight() / 8) * 7  - txtHeader.getHeight()/2);
		
		sClick 	= CoreAssets.getInstance().getSound("sounds/click.mp3");

		addActor(mBackground);
		addActor(mWindow);
		// Close is added before the header and message, so those draw over it where they overlap;
		// OK draws last.
		addActor(btClose);
		addActor(txtHeader);
		addActor(txtContent);
		addActor(btOk);

		this.setSize(width, height);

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
				// Close hands control back by setting state to PLAY before detaching the group.
				MainGame.getInstance().state = GameState.PLAY;
				root.remove();
			}
		});	
		
		btOk.setTransform(true);
		btOk.setOrigin(Align.center);
		btOk.addListener(new InputListener(){
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// OK skips the scale pulse but still returns true so that touchUp below is
				// delivered.
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {	
				// sound
				if(MainGame.getInstance().checkSoundOnOff()){
					sClick.play(MainGame.getInstance().vSoundVolume);
				}
				// OK detaches first and then clears vPopupStatus; unlike close, it leaves state
				// unchanged.
				root.remove();
				MainGame.getInstance().vPopupStatus = false;
			}
		});	
	}

	
}
