/*
 * Level-select screen for one chapter of 20 levels. The constructor reads the highest reached
 * level ("vlevel") and the level to show, then derives that level's chapter. initGui then builds
 * the header, four navigation buttons and a scrollable table of 20 StageUnlockedItem cells in rows
 * of four. Cells up to the reached level start that level, and the rest open a "Locked Level"
 * popup. Previous and next jump to the first level of the neighbouring chapter, clamped to 1 and
 * Configurations.MAX_CHAPTER. All content is built once in the constructor, and render only clears
 * and draws the stage.
 */
package com.meltetra.sortball.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.meltetra.sortball.assets.CoreAssets;
import com.meltetra.sortball.corelib.interfaces.MainGameCallBack;
import com.meltetra.sortball.corelib.screen.AbstractScreen;
import com.meltetra.sortball.main.MainGame;
import com.meltetra.sortball.objects.CmPopup;
import com.meltetra.sortball.objects.StageUnlockedItem;
import com.meltetra.sortball.utils.Configurations;

public class StageScreen extends AbstractScreen {

	private MainGameCallBack mainGame;
	
	int vChapter = 1;
	int vLevel = 1;
	Table tblList = new Table();
	ScrollPane scpList = null;

	private Image mBackground;
	private Image mBgItems;
	private Image mHeader;
	private Label txtHeader;
	
	private Button mBack;
	private Button mTutorial;
	private Button mLvlPrevious;
	private Button mLvlNext;
	private Image mFooter;
	
	private Sound sClick;
	
	private Music mBackgroundMusic;
	
	int vIsMuted = MainGame.getInstance().getLocalStorageValue("vismuted");

	int vCurrentChapter = 0;
	/**
	 * Level this screen was opened for, which is used to pick the chapter and the initial scroll
	 * offset.
	 */
	int vCurrentLevel = 0;
	
	public StageScreen(MainGameCallBack _mainGame, int _currentLevel) {
		
		mScreenType = 8;
		mainGame = _mainGame;
		
		vLevel = MainGame.getInstance().getLocalStorage("vlevel");
		vCurrentLevel = _currentLevel;
		
		// Levels are 1-based, 20 per chapter, so a level that is an exact multiple of 20 belongs
		// to the lower chapter. Level 20 gives 20/20 + 0 = chapter 1, and level 21 gives 1 + 1 =
		// chapter 2.
		int vCL = (vCurrentLevel % 20 <= 0) ? 0 : 1;
		vCurrentChapter = (vCurrentLevel / 20) + vCL;
		initGui();
	}

	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public void render(final float delta) {
		// Clears to the dark grey set in initGui before the stage draws.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		mStage.act();
        mStage.draw();
	}

	private void initGui() {
        Gdx.gl.glClearColor(41/255f, 41/255f, 41/255f, 1f);
        mBackground = new Image(CoreAssets.getInstance().getTexture("images/play/play_bg.png"));
        mBackground.setPosition(0, 0);
        mBackground.setSize(mStage.getWidth(), mStage.getHeight());


        mFooter = new Image(CoreAssets.getInstance().getTexture("images/menu/footer_bg.png"));
        mFooter.setPosition(0, 0);
        mFooter.setWidth(mStage.getWidth());
        mFooter.setHeight(mFooter.getHeight() * 0.85f);
                
        mBgItems = new Image(CoreAssets.getInstance().getTexture("images/stage/stage_bg_items.png"));
        mBgItems.setPosition(mStage.getWidth()/2.f - mBgItems.getWidth()/2.f, mStage.getHeight()/2.f - mBgItems.getHeight()/2.f);
                
        mBack = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/stage/stage_bt_back.png"))));
        // Back sits left of centre by 3.5 button widths and tutorial sits right by 2.5, both a
        // quarter button height below the top edge.
        mBack.setPosition(mStage.getWidth()/2.f - mBack.getWidth()*3.5f, 
        		mStage.getHeight() - mBack.getHeight() * 1.25f);
                
        mTutorial = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/stage/stage_bt_tutorial.png"))));
        mTutorial.setPosition(mStage.getWidth()/2.f + mTutorial.getWidth() * 2.5f, 
        		mStage.getHeight() - mTutorial.getHeight() * 1.25f);
		
        mHeader = new Image(CoreAssets.getInstance().getTexture("images/stage/stage_bg_chapter.png"));
        // The header image and its label are both centred vertically on the tutorial button's
        // middle.
        mHeader.setPosition(mStage.getWidth()/2.f - mHeader.getWidth()/2.f, 
        		mTutorial.getY() +  mTutorial.getHeight()/2.f -  mHeader.getHeight()/2.f);

        // getTextStage pads the chapter to two digits, so chapter 3 reads "CHAPTER 03".
        txtHeader = new Label("CHAPTER " + getTextStage(vCurrentChapter), CoreAssets.getInstance().getSkin(), "utmavobold");
        txtHeader.setAlignment(Align.center);
        txtHeader.setFontScale(0.625f);
        txtHeader.setColor(Color.WHITE);
        txtHeader.setPosition(mStage.getWidth()/2.f - txtHeader.getWidth()/2.f, 
        		mTutorial.getY() +  mTutorial.getHeight()/2.f -  txtHeader.getHeight()/2.f);


        mLvlNext = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/stage/stage_bt_next.png"))));
        mLvlNext.setPosition(mStage.getWidth()/2.f + mLvlNext.getWidth(), (mLvlNext.getHeight() / 8.f) + 120);
                
        mLvlPrevious = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/stage/stage_bt_previous.png"))));
        mLvlPrevious.setPosition(mStage.getWidth()/2.f - mLvlPrevious.getWidth() * 2, (mLvlPrevious.getHeight() / 8.f) + 120);
        
		sClick = CoreAssets.getInstance().getSound("sounds/click.mp3");
		
		// Transform must be enabled for the scale actions below to render, and the centred origin
		// makes the button grow around its middle.
		mBack.setTransform(true);
        mBack.setOrigin(Align.center);
		mBack.addListener(new InputListener() {
			@Override
			public boolean touchDown(final InputEvent event, float x, float y, int pointer, int button) {
				mBack.addAction(Actions.sequence(
						Actions.scaleTo(1.2f,1.2f,0.05f,Interpolation.sine),
						Actions.scaleTo(1.0f,1.0f,0.05f)));
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				showGuiComponent(false);
				if(MainGame.getInstance().checkSoundOnOff()) sClick.play(MainGame.getInstance().vSoundVolume);
				// Returns to play at the stored highest level, not the level this screen was
				// opened for.
				mainGame.goToPlay(vLevel);
			}
		});
		mTutorial.setTransform(true);
        mTutorial.setOrigin(Align.center);
		mTutorial.addListener(new InputListener() {
			@Override
			public boolean touchDown(final InputEvent event, float x, float y, int pointer, int button) {
				mTutorial.addAction(Actions.sequence(
						Actions.scaleTo(1.2f,1.2f,0.05f,Interpolation.sine),
						Actions.scaleTo(1.0f,1.0f,0.05f)));
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				showGuiComponent(false);
				if(MainGame.getInstance().checkSoundOnOff()) sClick.play(MainGame.getInstance().vSoundVolume);
				mainGame.goToPlay(1);
			}
		});
		mLvlPrevious.setTransform(true);
        mLvlPrevious.setOrigin(Align.center);
		mLvlPrevious.addListener(new InputListener() {
			@Override
			public boolean touchDown(final InputEvent event, float x, float y, int pointer, int button) {
				mLvlPrevious.addAction(Actions.sequence(
						Actions.scaleTo(1.2f,1.2f,0.05f,Interpolation.sine),
						Actions.scaleTo(1.0f,1.0f,0.05f)));
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				showGuiComponent(false);
				if(MainGame.getInstance().checkSoundOnOff()) sClick.play(MainGame.getInstance().vSoundVolume);
				// From chapter 1 this reloads chapter 1. From chapter 3 it goes to
				// getLevelToChapter(2, 1) = level 21.
				if (vCurrentChapter > 1) {
					mainGame.goToLevel(getLevelToChapter(vCurrentChapter - 1, 1));
				} else {
					mainGame.goToLevel(getLevelToChapter(1, 1));
				}
			}
		});
		mLvlNext.setTransform(true);
        mLvlNext.setOrigin(Align.center);
		mLvlNext.addListener(new InputListener() {
			@Override
			public boolean touchDown(final InputEvent event, float x, float y, int pointer, int button) {
				mLvlNext.addAction(Actions.sequence(
						Actions.scaleTo(1.2f,1.2f,0.05f,Interpolation.sine),
						Actions.scaleTo(1.0f,1.0f,0.05f)));
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				showGuiComponent(false);
				if(MainGame.getInstance().checkSoundOnOff()) sClick.play(MainGame.getInstance().vSoundVolume);
				// At the last chapter this reloads that chapter's first level instead of going
				// past MAX_CHAPTER.
				if (vCurrentChapter < Configurations.MAX_CHAPTER) {
					mainGame.goToLevel(getLevelToChapter(vCurrentChapter + 1, 1));
				} else {
					mainGame.goToLevel(getLevelToChapter(Configurations.MAX_CHAPTER, 1));
				}				
			}
		});
		
		// Used only as a size reference for the table's bottom padding and the scroll offset, and
		// never added to the table.
		final StageUnlockedItem tmpBt1 = new StageUnlockedItem(1,vCurrentLevel,0);
		tblList.padBottom(tmpBt1.getHeight()*2.25f);
		tblList.setWidth(mStage.getWidth());
		tblList.setPosition(
				mStage.getWidth()/2.f - tblList.getWidth()/2.f, 
				mStage.getHeight()/2.f - tblList.getHeight()/2.f);
		
		// The level's row in its chapter's four-column grid: level 9 with items 100 high gives
		// 2 * 100 = 200.
		float y = Math.round(((vCurrentLevel - 1) % 20 / 4) * tmpBt1.getHeight());
		// Counts cells in the current row, and a row break after every fourth gives five rows for
		// the 20 levels.
		int vTempCol = 0;
		for(int j = 1; j <= 20; j++){
			// A level is playable when its number is at most the stored highest level. In chapter
			// 2, j = 3 is level 23, and it is highlighted (third argument 1) only when it equals
			// vLevel.
			if(getLevelToChapter(vCurrentChapter,j) <=  vLevel){
				final int tmpLvl = (getLevelToChapter(vCurrentChapter,j) == vLevel) ? 1 : 0;
				final StageUnlockedItem tmpBt = new StageUnlockedItem(getLevelToChapter(vCurrentChapter,j),0,tmpLvl);
				tblList.add(tmpBt).padTop(30).padLeft(20).padRight(20);
				tmpBt.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						if(MainGame.getInstance().checkSoundOnOff()) sClick.play(MainGame.getInstance().vSoundVolume);
						MainGame.getInstance().goToPlay(tmpBt.levelNumber);
					}
				});
			} else {
				// Locked cells pass 1 as the second argument and get a click that only shows a
				// popup.
				final StageUnlockedItem tmpBt = new StageUnlockedItem(getLevelToChapter(vCurrentChapter,j),1,0);
				tblList.add(tmpBt).padTop(30).padLeft(20).padRight(20);
				tmpBt.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						if(MainGame.getInstance().checkSoundOnOff()) sClick.play(MainGame.getInstance().vSoundVolume);
						// Each click adds a new popup actor to the stage.
						CmPopup popup = new CmPopup(mStage.getWidth(), mStage.getHeight(),"Locked Level");
						mStage.addActor(popup);
					}
				});
			}
			vTempCol ++;
			if(vTempCol == 4){
				tblList.row();
				vTempCol = 0;
			}
		}
		
		//@ ScrollPane
		scpList = new ScrollPane(tblList);
		// The pane spans the full stage width and is shorter than the stage by half a back-button
		// height.
		scpList.setBounds(0, 0, mStage.getWidth(), (mStage.getHeight() - mBack.getHeight()/2));
		scpList.setPosition(mStage.getWidth()/2f - scpList.getWidth()/2f, mStage.getHeight()/2f - (mStage.getHeight() - mHeader.getY()) - scpList.getHeight()/2f);
        
		// With smooth scrolling off, the scroll set below takes effect at once instead of
		// animating.
		scpList.setSmoothScrolling(false);
		scpList.setTransform(true);
		// setScrollY clamps to the scroll range computed by layout, so without this call the
		// offset would be clamped to zero.
		scpList.layout();
		// Levels 1 to 6 keep the list at its top, and later levels scroll so their row comes into
		// view.
		if(vCurrentLevel > 6)
			scpList.setScrollY(y);
        
		//@ Add Actor To Stage
        mStage.addActor(mBackground);
        mStage.addActor(mBgItems);
        mStage.addActor(scpList);
        mStage.addActor(mHeader);
        mStage.addActor(txtHeader);
        mStage.addActor(mBack);
        mStage.addActor(mTutorial);
        mStage.addActor(mLvlNext);
        mStage.addActor(mLvlPrevious);
	}

    private void resetLevel() {
	}

    private void setUpLevel() {
	}

    public void startGame() {
		
	}

    private void backToMenu() {
	}

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void resize(final int width, final int height) {
        super.resize(width, height);
    }

    /**
     * Java's % keeps the dividend's sign, so negatives are shifted up, giving a result in [0,
     * 360): -30 becomes 330, and 370 becomes 10.
     */
    private float normalizeAngle(float angle) {
        float n = angle % 360;
        if (n < 0) {
            return 360 + n;
        }
        return n;
    }
    
    public int getLevelToChapter(int chapter, int level){
    	// Chapter 2, slot 5 gives (2 - 1) * 20 + 5 = 25.
    	return (((chapter - 1)*20) + level);
    }
    
    private String getTextStage(int vStage){
    	// Numbers of 10 and up are returned unpadded, and a negative number such as -1 would
    	// become "0-1".
    	if(vStage < 10){
    		return "0" + vStage;
    	}else{
    		return "" + vStage;
    	}
    }
    
    public void showGuiComponent(boolean b){

	}
}
