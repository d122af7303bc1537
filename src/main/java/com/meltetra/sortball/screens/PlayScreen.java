/*
 * Runs one level of a ball-sorting puzzle on a scene2d stage. The constructor reads the level's
 * JSON: tube count, tube capacity, and each ball's tube, slot and colour type. initGui then builds
 * the header and footer controls, creates tube actors with drawTubes and places ball actors with
 * drawBalls. Play happens in each tube's touch listener: a first tap lifts a tube's top ball and
 * stores that tube in vCurrentTube1, and a second tap drops the ball on another tube when it has
 * room and a matching top colour, recording a MoveStep for undo. Each tube's CountItem, each
 * ball's TubeId and Possition, vMoveStepsList and vIsProcessing must stay in step across taps,
 * undo and the add-tube path through showHint and sortAllTube. When every non-empty tube is sealed
 * with one colour, showGameWin runs a second later and shows the win popup.
 */
package com.meltetra.sortball.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;
import com.meltetra.sortball.assets.CoreAssets;
import com.meltetra.sortball.corelib.enums.GameState;
import com.meltetra.sortball.corelib.interfaces.MainGameCallBack;
import com.meltetra.sortball.corelib.screen.AbstractScreen;
import com.meltetra.sortball.main.MainGame;
import com.meltetra.sortball.objects.BallMap;
import com.meltetra.sortball.objects.BallPoss;
import com.meltetra.sortball.objects.BallSprite;
import com.meltetra.sortball.objects.CmPausePopup;
import com.meltetra.sortball.objects.CmPopup;
import com.meltetra.sortball.objects.CmRepeatLableItem;
import com.meltetra.sortball.objects.CmReviewPopup;
import com.meltetra.sortball.objects.GameWinPopup;
import com.meltetra.sortball.objects.MoveStep;
import com.meltetra.sortball.objects.RewardedVideoFinishPopUp;
import com.meltetra.sortball.objects.SortBallParticleEffectActor;
import com.meltetra.sortball.objects.TubeSprite;
import com.meltetra.sortball.utils.Settings;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Extends AbstractScreen, which supplies mStage and mScreenType; updateHint, showReviewPopup and
 * showFinishRewardedVideo override hooks declared there, and the touch listeners built in initGui
 * and addTube are where all play state changes.
 */
public class PlayScreen extends AbstractScreen {
    private Music mBackgroundMusic;
    private MainGameCallBack mainGame;
    private Sound sClick;
    /**
     * sTick is played on every accepted tube tap and again when a tube becomes sorted; sClick
     * serves the header and footer buttons.
     */
    private Sound sEnd, sTick, sHitOver, sWin;
    private Image mBackground;

    private Image mBackgroundFrame;
    private Button mPrevious;

    private Button mHint;
    private Button mPause;
    private Button mReset;
    private Button mBack;
    private Image mFooter;
    private Image mHeader;
    private Image mHeaderBg;

    private Image mBar;
    private Label txtLevel;
    private Image mHand;
    private Label txtTutorial, txtTutorialHeader, txtContentTutorial;
    private CmRepeatLableItem txtUndoCount;
    /**
     * Holds one BallPoss per piece read from the level file; drawBalls turns each entry into a
     * BallSprite, after which the sprites carry the live positions.
     */
    BallMap mMap = new BallMap();
    boolean isGameover;

    boolean mCheckGameWin = false;
    /**
     * vLevel is the highest level stored under "vlevel" and vCurrentLevel the one being played;
     * showGameWin pays gold and raises "vlevel" only when the two are equal. vGold mirrors the
     * stored "vgold" and is written back whenever it grows.
     */
    int vLevel, vCurrentLevel, vGold;

    int vIsMuted =0;

    boolean vIsSwipe = false;

    /**
     * vRadius is the collision distance used by checkPixelCollision. vBallHeight is measured once
     * in drawTubes and then sizes every tube and spaces the ball slots, including for the tube
     * added later by showHint.
     */
    float vRadius =90, vBallHeight = 0;

    /**
     * libGDX's shared Timer: its tasks run on the render thread, between frames, and wait while
     * the app is paused.
     */
    Timer timerHandler = Timer.instance();

    /**
     * Set once showHint has added the extra tube; from then on the hint button shows a popup
     * instead of offering another rewarded video, so a play of a level gets at most one added
     * tube.
     */
    boolean vCheckAddTube =false;
    /**
     * vTube is the tube count, starting at the file's "tube" value and growing by one in showHint;
     * vMaxItem is the file's "max", the ball capacity of every tube.
     */
    int vTube, vMaxItem;
    String vCurrentVertical ="";
    float vLength, vYBeginTouch, vXBeginTouch,   vY0;

    float vRateScale = 1.5f;

    /**
     * Undo budget, set to 5 in the constructor and shown by txtUndoCount; the previous button
     * spends one whenever the last recorded step is non-null.
     */
    private int mUndoCount =0;
    Settings mSettings = new Settings();

    /**
     * mAllLayer holds both play layers, so initGui can scale balls and tubes together without
     * changing the coordinates the game logic uses inside it. Balls go in mItemLayer and tubes in
     * mTubeLayer.
     */
    Group mAllLayer = new Group(), mItemLayer = new Group() , mTubeLayer = new Group();
    ArrayList<TubeSprite> vTubesList = new ArrayList<>();
    ArrayList<BallSprite> vBallsList = new ArrayList<>();

    /**
     * Stack of completed drops, newest last; each tap that lands a ball pushes one and the
     * previous button pops the end.
     */
    ArrayList<MoveStep> vMoveStepsList= new ArrayList<>();

    int vMaxNumber =0 ;

    /**
     * vShowReview comes from the stored "isshowreview"; on level 4 a value of 0 lets initGui call
     * showReviewPopup.
     */
    int vGameId =0, vShowReview =0;

    /**
     * vCurrentTube1 is the tube whose top ball is lifted and waiting for a destination. It is null
     * when nothing is selected. vCurrentTube2 is never used.
     */
    TubeSprite vCurrentTube1 = null, vCurrentTube2 = null;

    /**
     * True while a rejected or cancelled ball bounces back to its rest spot; the tube listener
     * ignores every tap, sound included, until the bounce's final run step sets it false again.
     */
    boolean vIsProcessing = false;

    /**
     * Reads progress and settings from MainGame's local storage and sets the undo budget to 5. It
     * fills vTube, vMaxItem and mMap from the level file and only then calls initGui, which builds
     * tubes and balls from those fields.
     */
    public PlayScreen(MainGameCallBack mainGame, int levelPlay) {
        try {
            Gdx.app.log("CHECKAPPLOG", "PLAY");
            mScreenType = 3;
            MainGame.getInstance().state = GameState.PLAY;
            this.mainGame = mainGame;
            vLevel = MainGame.getInstance().getLocalStorage("vlevel");
            vIsMuted = MainGame.getInstance().getLocalStorageValue("vismuted");
            MainGame.getInstance().vPlayMode = 1;
            MainGame.getInstance().vIsFirstPlay = true;
            vCurrentLevel = levelPlay;
            vGold = MainGame.getInstance().getLocalStorageValue("vgold");
            vShowReview = MainGame.getInstance().getLocalStorageValue("isshowreview");
            mUndoCount =5;
            MainGame.getInstance().vIsMoving = false;
            // Parse the level data; any failure exits the app
            JsonValue lv = parseJSONData(vCurrentLevel);
            vTube = lv.getInt("tube");
            vMaxItem = lv.getInt("max");
            JsonValue pieces = lv.get("pieces");
            // Walks the "pieces" array through its linked child and next nodes; each piece names a
            // 1-based tube id matching TubeSprite.TubeId and a slot "possition" counted from 1 at
            // the bottom of the tube.
            for (JsonValue child = pieces.child; child != null; child = child.next) {
                try {
                    int id = child.getInt("id");
                    int type = child.getInt("type");
                    int tube = child.getInt("tube");
                    int possition = child.getInt("possition");
                    BallPoss mBallPoss = new BallPoss();
                    mBallPoss.id = id;
                    mBallPoss.type = type;
                    mBallPoss.tube = tube;
                    mBallPoss.possition = possition;
                    mMap.pieces.add(mBallPoss);
                } catch (Exception ex) {
                    System.exit(0);
                }
            }
            // Initialize the UI
            initGui();
        }catch (Exception e){
            System.exit(0);
        }
    }

    /**
     * Builds the internal path from the level number, so level 12 gives "levels/lvl12.json", then
     * reads the file whole and parses it. On any error it prints the stack trace and returns null,
     * so the caller's first getInt throws.
     */
    public JsonValue parseJSONData(int vCurrentLevel) {
        JsonValue lv = null;
        try {
            String path = "levels/lvl"+vCurrentLevel+".json";
            FileHandle handle = Gdx.files.internal(path);
            String text = handle.readString();
            JsonReader jreader = new JsonReader();
            lv = jreader.parse(text);
        } catch (Exception vException) {
            vException.printStackTrace();
        }
        return lv;
    }
    @Override
    public void show() {
        super.show();
    }


    /**
     * Clears with the colour set in initGui, then advances all actor actions and draws. The
     * no-argument act() takes the frame time from Gdx.graphics, not from the delta argument. An
     * exception in a frame is only logged, and the next frame runs as usual.
     */
    @Override
    public void render(float delta) {
        try {
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            mStage.act();
            mStage.draw();
        } catch (Exception vException) {
            Gdx.app.log("CHECKCM", vException.getMessage());
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void hide() {
    }

    /**
     * Builds the screen in a fixed order: the header and footer controls, then the play layers,
     * then tubes before balls, then the tutorial. drawBalls needs the tubes because it looks up
     * each tube's position and raises its CountItem, and the tutorial reads vTubesList. Any
     * exception stops setup at that point and is only logged.
     */
    private void initGui() {
        try {
            Gdx.gl.glClearColor(246f / 255f, 242f / 255f, 223f / 255f, 1f);
            isGameover = false;
            mBackground = new Image(CoreAssets.getInstance().getTexture("images/play/play_bg.png"));
            mBackground.setPosition(0, 0);
            mBackground.setSize(mStage.getWidth(), mStage.getHeight());

            mFooter = new Image(CoreAssets.getInstance().getTexture("images/play/play_footer_bg.png"));
            mFooter.setPosition(0, 0);
            mFooter.setWidth(mStage.getWidth());

            mHeaderBg = new Image(CoreAssets.getInstance().getTexture("images/play/play_header_bg.png"));
            mHeaderBg.setPosition(0, mStage.getHeight() - mHeaderBg.getHeight());
            mHeaderBg.setWidth(mStage.getWidth());

            mBack = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/play/play_bt_home.png"))));
            // The home button sits one and a half of its widths in from the left edge, with its y
            // taken from the header background's middle less a third of the button height; the
            // pause button and the level label take their height from it.
            mBack.setPosition(mBack.getWidth() * 1.5f, mHeaderBg.getY() + mHeaderBg.getHeight()/2 - mBack.getHeight()/3);

            mPause = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/play/play_bt_pause.png"))));
            // Mirrors the home button two and a half widths in from the right edge, at the same y.
            mPause.setPosition(mStage.getWidth() - mPause.getWidth() * 2.5f, mBack.getY());

            mHeader = new Image(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/play/play_header.png"))));
            mHeader.setPosition(mStage.getWidth()/2 - mHeader.getWidth()/2, mPause.getY() - mHeader.getHeight() * 4);

            mBar = new Image(CoreAssets.getInstance().getTexture("images/menu/menu_bar_bg.png"));
            mBar.setPosition(mStage.getWidth()/2 - mBar.getWidth() /2, mPause.getY()+ mBar.getHeight()/3);

            // getTextStage pads single digits, so level 3 reads "LEVEL 03" and level 15 reads
            // "LEVEL 15".
            txtLevel = new Label("LEVEL " + getTextStage(vCurrentLevel), CoreAssets.getInstance().getSkin(), "utmavobold");
            txtLevel.setFontScale(0.85f);
            txtLevel.setAlignment(Align.center);
            txtLevel.setColor(Color.WHITE);
            txtLevel.setPosition(mStage.getWidth()/2 - txtLevel.getWidth()/2, mPause.getY() +mPause.getHeight()/2 - txtLevel.getHeight() /2);

            sClick = CoreAssets.getInstance().getSound("sounds/click.mp3");
            sEnd = CoreAssets.getInstance().getSound("sounds/time_out.mp3");
            sWin = CoreAssets.getInstance().getSound("sounds/win.mp3");
            sHitOver = CoreAssets.getInstance().getSound("sounds/run.mp3");
            sTick = CoreAssets.getInstance().getSound("sounds/run.mp3");
            // Home button
            mBack.setTransform(true);
            // Transform must be on for a Button's scale actions to affect drawing, and the centred
            // origin makes the press pulse grow about the middle. Every button repeats this
            // set-up: 1.2 times over 0.05 s with a sine ease, then back to 1 over 0.05 s.
            mBack.setOrigin(Align.center);
            mBack.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mBack.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), Actions.scaleTo(1f, 1f, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                    if(MainGame.getInstance().checkSoundOnOff()) {
                        sClick.play(MainGame.getInstance().vSoundVolume);
                    }
                    // Leaves the level through the callback, passing the level number being
                    // played.
                    mainGame.goToLevel(vCurrentLevel);
                }
            });

            // Pause button
            mPause.setTransform(true);
            mPause.setOrigin(Align.center);
            mPause.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mPause.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), Actions.scaleTo(1f, 1f, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                    if(MainGame.getInstance().checkSoundOnOff()) {
                        sClick.play(MainGame.getInstance().vSoundVolume);
                    }
                    CmPausePopup mCmPausePopup = new CmPausePopup(mStage.getWidth(), mStage.getHeight());
                    mStage.addActor(mCmPausePopup);
                    // The full-screen ad request follows the pause popup, which is already on the
                    // stage.
                    MainGame.getInstance().getControl().showFullAdsRightNow();
                }
            });


            mHint = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/play/play_bt_hint.png"))));
            mHint.setPosition(mStage.getWidth()/2 - mHint.getWidth()/2, (mFooter.getHeight() - mHint.getHeight() * 1.45f) );
            mHint.setTransform(true);
            mHint.setOrigin(Align.center);
            mHint.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mHint.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), Actions.scaleTo(1f, 1f, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                    if(MainGame.getInstance().checkSoundOnOff()) {
                        sClick.play(MainGame.getInstance().vSoundVolume);
                    }
                    // Before the extra tube is granted, vIsAddTubeRewardedPlay marks the coming
                    // reward as a tube, so updateHint calls showHint instead of adding gold.
                    if(!vCheckAddTube) {
                        MainGame.getInstance().vIsAddTubeRewardedPlay = true;
                        MainGame.getInstance().getControl().ShowUnityRewardedVideoAds();
                    }else {
                        CmPopup mCmPopup = new CmPopup(mStage.getWidth(), mStage.getHeight(),"You can't get more tube.");
                        mStage.addActor(mCmPopup);
                    }
                }
            });


            mReset = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/play/play_bt_reset.png"))));
            // Reset sits 300 units right of centre and previous sits 300 left, both level with the
            // hint button.
            mReset.setPosition(mStage.getWidth() /2  + 300 -mReset.getWidth()/2, mHint.getY());
            mReset.setTransform(true);
            mReset.setOrigin(Align.center);
            mReset.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mReset.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), Actions.scaleTo(1f, 1f, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                   try {
                       if (MainGame.getInstance().checkSoundOnOff()) {
                           sClick.play(MainGame.getInstance().vSoundVolume);
                       }
                       // Restarts by asking the callback to play the same level number again.
                       mainGame.goToPlay(vCurrentLevel);
                   }catch (Exception e){}
                }
            });

            mPrevious = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/play/play_bt_previous.png"))));
            mPrevious.setPosition(mStage.getWidth()/2 - 300 - mPrevious.getWidth()/2, mHint.getY());
            mPrevious.setTransform(true);
            mPrevious.setOrigin(Align.center);
            mPrevious.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mPrevious.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), Actions.scaleTo(1f, 1f, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                   try {
                       if (MainGame.getInstance().checkSoundOnOff()) {
                           sClick.play(MainGame.getInstance().vSoundVolume);
                       }
                       // Undo costs one turn from mUndoCount. When no turns are left, only the
                       // popup is shown.
                       if (mUndoCount > 0) {
                           if (vMoveStepsList.size() > 0) {
                               MoveStep mMoveStep = vMoveStepsList.get(vMoveStepsList.size() - 1);
                               if (mMoveStep != null) {
                                   BallSprite vCurrentBall = mMoveStep.stepBall;
                                   TubeSprite vOldTube = getTubeById(mMoveStep.oldTubeId);
                                   TubeSprite vCurrentTube = getTubeById(mMoveStep.nextTubeId);

                                   // The move is reversed only when both tubes still exist and the
                                   // destination is not sealed by IsFill; a tube completed by that
                                   // move keeps its ball.
                                   if (vOldTube != null && vCurrentTube != null && !vCurrentTube.IsFill) {
                                       // A ball lifted at undo time is snapped straight back to
                                       // its stored rest spot and the selection is cleared, so no
                                       // lifted state points at a tube whose count is about to
                                       // change.
                                       if (vCurrentTube1 != null && vCurrentTube1.CurrentBall != null) {
                                           vCurrentTube1.CurrentBall.setPosition(vCurrentTube1.OrginX, vCurrentTube1.OrginY);
                                           vCurrentTube1.CurrentBall = null;
                                           vCurrentTube1.OrginX = 0;
                                           vCurrentTube1.OrginY = 0;
                                           vCurrentTube1 = null;
                                       }
                                       vCurrentBall.TubeId = vOldTube.TubeId;
                                       // The ball returns on top of the tube it left. If that tube
                                       // now holds 2, the ball takes slot 3 with y = ballHeight/3
                                       // + tubeY + 2 * ballHeight. The jump is immediate, with no
                                       // animation, and both counts change with it.
                                       vCurrentBall.Possition = vOldTube.CountItem + 1;
                                       vCurrentBall.setPosition(vOldTube.getX() + vOldTube.getWidth() / 2 - vCurrentBall.getWidth() / 2, getYPossitionForItem(vOldTube, vCurrentBall.getHeight(), vCurrentBall.Possition));
                                       vOldTube.CountItem += 1;
                                       vCurrentTube.CountItem -= 1;
                                       vMoveStepsList.remove(vMoveStepsList.size() - 1);
                                   }
                                   // The turn is spent whenever the last step is non-null, whether
                                   // or not the checks above let the move be reversed.
                                   mUndoCount -= 1;
                                   txtUndoCount.setTxtRepeat(mUndoCount);
                               }
                           }
                       } else {
                           CmPopup mCmPopup = new CmPopup(mStage.getWidth(), mStage.getHeight(), "You have run out of turns!");
                           mStage.addActor(mCmPopup);
                       }
                   }catch (Exception e){}
                }
            });

            txtUndoCount = new CmRepeatLableItem(mUndoCount);
            txtUndoCount.setOrigin(Align.center);
            // Puts the counter badge's centre at 90 percent of the previous button's width and
            // height, on its top-right corner.
            txtUndoCount.setPosition(mPrevious.getX() + mPrevious.getWidth() * 0.9f - txtUndoCount.getWidth()/2, mPrevious.getY() + mPrevious.getHeight() * 0.9f - txtUndoCount.getHeight() / 2);

            // Stage order is draw order: background, footer and header bar first, then the play
            // layer, then the controls, so buttons stay above tubes and balls.
            mStage.addActor(mBackground);
            mStage.addActor(mFooter);
            mStage.addActor(mHeaderBg);
            mStage.addActor(mAllLayer);
            mStage.addActor(mBack);
            mStage.addActor(mPause);
            mStage.addActor(txtLevel);

            mStage.addActor(mHint);
            mStage.addActor(mReset);
            mStage.addActor(mPrevious);
            mStage.addActor(txtUndoCount);

            // mItemLayer is added before mTubeLayer, so tubes are drawn over the balls and are
            // hit-tested before them, which routes taps to the tube listeners.
            mAllLayer.addActor(mItemLayer);
            mAllLayer.addActor(mTubeLayer);
            drawTubes();
            drawBalls();

            // Only levels with capacity 6 or 7, or capacity 5 with more than 6 tubes, are shrunk.
            // The factor is the stage's width-to-height ratio times 1.35, or 1.25 for capacity 7.
            // On a 1080 x 1920 stage with capacity 6, the ratio 0.5625 gives 0.759. Then x = 1080
            // * (1 - 0.759) / 2 ≈ 129.9, which centres the scaled 820-wide layer about the default
            // bottom-left origin, and y = (0.759 + 1) * 129.9 ≈ 228.6.
            float scale = mStage.getWidth() / mStage.getHeight();
            if(vMaxItem ==7 || vMaxItem ==6 ||(vMaxItem ==5 && vTube >6)) {
                float vScale = scale * 1.35f;
                if(vMaxItem ==7){
                    vScale = scale * 1.25f;
                }
                mAllLayer.setSize(mStage.getWidth(), mStage.getHeight());
                float vPosX = mAllLayer.getWidth() * ((1 - vScale)/2);
                mAllLayer.setPosition(vPosX , (vScale + 1f) *vPosX);
                mAllLayer.setScale(vScale);
            }
            // The hand starts at half scale just below the bottom edge, out of sight unless
            // showTutorial moves it onto a tube on level 1.
            mHand = new Image(CoreAssets.getInstance().getTexture("images/common/hand.png"));
            mHand.setScale(0.5f);
            mHand.setZIndex(8);
            mHand.setPosition(mStage.getWidth()/2 - mHand.getWidth()/1.5f, -mHand.getHeight());

            mStage.addActor(mHand);

            // Tutorial text is added for levels 1 and 2 only; the review popup is offered on level
            // 4 while "isshowreview" is 0.
            showTutorial();
            if(vCurrentLevel ==4 && vShowReview ==0) {
                showReviewPopup();
            }
            mBackgroundMusic = CoreAssets.getInstance().getMusic("sounds/music.mp3");
            mBackgroundMusic.setLooping(true);
            MainGame.getInstance().music = mBackgroundMusic;
            // Registers this screen's looping track as the game's music, then passes 1 to the
            // callback when sound is on and 0 when it is off.
            mainGame.settingsMusic(mainGame.checkSoundOnOff() ? 1 : 0);
            MainGame.getInstance().getControl().getInitializeUnityAds();
        }catch (Exception e){
            Gdx.app.log("CHECKCM",e.getMessage());
        }
    }

    /**
     * Level 1 points the hand at the first tube and shows both labels; showNextTutorialMessage
     * later moves the hand to the second tube once a ball is lifted. Level 2 shows only the rule
     * about matching colours. vTubesList must already hold the tubes, and level 1 needs at least
     * two.
     */
    private void showTutorial(){
        if(vCurrentLevel  ==1){
            TubeSprite vTube1 = vTubesList.get(0);
            txtContentTutorial = new Label("Move all balls of the same color to the same tube", CoreAssets.getInstance().getSkin(), "utmavobold");
            txtContentTutorial.setFontScale(0.675f);
            txtContentTutorial.setAlignment(Align.center);
            txtContentTutorial.setWrap(true);
            txtContentTutorial.setWidth(mStage.getWidth() - 100);
            txtContentTutorial.setColor(Color.WHITE);
            txtContentTutorial.setPosition(mStage.getWidth()/2 - txtContentTutorial.getWidth()/2, vTube1.getY() +vTube1.getHeight()* 1.5f);

            txtTutorial = new Label("Click to select ball", CoreAssets.getInstance().getSkin(), "utmavobold");
            txtTutorial.setFontScale(0.675f);
            txtTutorial.setAlignment(Align.center);
            txtTutorial.setColor(Color.WHITE);
            txtTutorial.setPosition(mStage.getWidth()/2 - txtTutorial.getWidth()/2,  vTube1.getY()- vTube1.getHeight()/1.5f);
            // Centres the half-scale hand on the tube's middle (half its width times 0.5) and
            // drops it 0.45 of its own height below the tube's bottom edge.
            mHand.setPosition(vTube1.getX()- mHand.getWidth()/2*0.5f + vTube1.getWidth()/2 , vTube1.getY() - mHand.getHeight()*0.45f);
            mStage.addActor(txtTutorial);
            mStage.addActor(txtContentTutorial);
        }else if (vCurrentLevel ==2) {
            TubeSprite vTube1 = vTubesList.get(0);
            txtContentTutorial = new Label("Only same color ball can be place on top of each other", CoreAssets.getInstance().getSkin(), "utmavobold");
            txtContentTutorial.setFontScale(0.675f);
            txtContentTutorial.setAlignment(Align.center);
            txtContentTutorial.setWrap(true);
            txtContentTutorial.setWidth(mStage.getWidth() - 100);
            txtContentTutorial.setColor(Color.WHITE);
            txtContentTutorial.setPosition(mStage.getWidth() / 2 - txtContentTutorial.getWidth() / 2, vTube1.getY() - vTube1.getHeight() / 1.5f);
            mStage.addActor(txtContentTutorial);
        }
    }

    private void showReview(){
        CmReviewPopup mCmReviewPopup = new CmReviewPopup(mStage.getWidth(), mStage.getHeight(),"Rate game if you like it!");
        mStage.addActor(mCmReviewPopup);

    }

    private void showNextTutorialMessage(){
        if(vCurrentLevel  ==1){
            TubeSprite vTube2 = vTubesList.get(1);
            mHand.setPosition(vTube2.getX()- mHand.getWidth()/2*0.5f + vTube2.getWidth()/2 , vTube2.getY() - mHand.getHeight()*0.45f);
            txtTutorial.setText("Click to move ball");
            txtTutorial.setPosition(mHand.getX() - txtTutorial.getWidth()/2,  vTube2.getY()- vTube2.getHeight()/1.5f);
        }
    }

    /**
     * The top ball is the one whose Possition equals the tube's CountItem, so slots must stay
     * numbered 1 to CountItem without gaps. Returns null for an unknown id or an empty tube, since
     * no ball holds slot 0.
     */
    private BallSprite getTopBallSpriteByTubeId(int id){
        TubeSprite vTube = getTubeById(id);
        BallSprite vBallSprite = null;
        if(vTube!=null){
            for (BallSprite mBallSprite: vBallsList) {
                if(mBallSprite.TubeId == id && mBallSprite.Possition == vTube.CountItem){
                    vBallSprite = mBallSprite;
                    break;
                }
            }
        }
        return vBallSprite;
    }

    /**
     * Collects a tube's balls in vBallsList order, not bottom to top; the placement loop and the
     * same-colour check that use it do not depend on order.
     */
    private ArrayList<BallSprite> getBallSpriteListByTubeId(int id){
        ArrayList<BallSprite> vBallSpriteList = new ArrayList<>();
        for (BallSprite mBallSprite: vBallsList) {
            if(mBallSprite.TubeId == id) {
                vBallSpriteList.add(mBallSprite);
            }
        }
        return vBallSpriteList;
    }

    /**
     * A type-1 ball is built just to read its height; every ball type is spaced by this one value.
     */
    private void drawTubes(){
        BallSprite vBallSprite = new BallSprite( CoreAssets.getInstance().getTexture(getImageBall(1)));
        vBallHeight = vBallSprite.getHeight();
        for (int i=0; i< vTube; i++){
            addTube(i, vBallHeight);
        }
    }

    private void sortAllTube(){
        for (TubeSprite mTube: vTubesList) {
            Vector2 vXY0 = getXYTubeByPossition(vTube, mTube.getWidth(), mTube.getHeight(), mTube.TubeId);
            mTube.setPosition(vXY0.x - mTube.getWidth()/2,vXY0.y - mTube.getHeight()/2);
            if(mTube.CountItem > 0) {
                ArrayList<BallSprite> vBallSpriteList = getBallSpriteListByTubeId(mTube.TubeId);
                for (BallSprite mBallSprite : vBallSpriteList) {
                    mBallSprite.setPosition(mTube.getX() + mTube.getWidth() / 2 - mBallSprite.getWidth() / 2, getYPossitionForItem(mTube, mBallSprite.getHeight(), mBallSprite.Possition));
                    // A lifted ball keeps its new rest spot for a drop back, and stays lifted.
                    if (mBallSprite == mTube.CurrentBall) {
                        mTube.OrginX = mBallSprite.getX();
                        mTube.OrginY = mBallSprite.getY();
                        mBallSprite.setY(mTube.getY() + mTube.getHeight());
                    }
                }
            }
        }
    }

    /**
     * Tube ids are 1-based (index 0 becomes id 1), matching the tube numbers in the level file.
     * The height fits vMaxItem balls plus two thirds of a ball. With capacity 4 and ball height
     * 100 it is 500 - 33.3 = 466.7: the bottom slot starts 33.3 up, the top ball ends at 433.3,
     * and 33.3 is left at the rim.
     */
    private void addTube(int vPossition, float vBallHeight){
        TubeSprite vTubeSprite = new TubeSprite(CoreAssets.getInstance().getTexture("images/play/play_tube.png"));
        vTubeSprite.TubeId = vPossition +1;
        vTubeSprite.MaxItem = vMaxItem;
        vTubeSprite.setHeight(((vMaxItem +1) * vBallHeight) - (vBallHeight /3));
        Vector2 vXY0 = getXYTubeByPossition(vTube, vTubeSprite.getWidth(), vTubeSprite.getHeight(), vTubeSprite.TubeId);
        // The centred origin makes the tap pulse and the completion pulse scale about the tube's
        // middle.
        vTubeSprite.setOrigin(Align.center);
        vTubeSprite.setPosition(vXY0.x - vTubeSprite.getWidth()/2,vXY0.y - vTubeSprite.getHeight()/2);
        vTubeSprite.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                vTubeSprite.addAction(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.05f, Interpolation.sine), Actions.scaleTo(1f, 1f, 0.05f)));
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // All moves go through touchUp: the first tap on a tube lifts its top ball, and
                // the next tap either drops it elsewhere or sends it back. While a bounce-back
                // runs, taps are dropped with no sound.
                if(!vIsProcessing) {
                    if (MainGame.getInstance().checkSoundOnOff()) {
                        sTick.play(MainGame.getInstance().vSoundVolume);
                    }

                    // A sealed tube can neither give nor take a ball; tapping one can only return
                    // a ball lifted from another tube.
                    if (!vTubeSprite.IsFill) {
                        if (vCurrentTube1 == null) {
                            if (vTubeSprite.CurrentBall == null) {
                                BallSprite vTopBallSprite = getTopBallSpriteByTubeId(vTubeSprite.TubeId);
                                if (vTopBallSprite != null) {
                                    // The rest spot is stored on the tube before the ball rises to
                                    // the tube's top edge in 0.1 s, so a later drop-back or undo
                                    // can return it exactly.
                                    vTubeSprite.OrginX = vTopBallSprite.getX();
                                    vTubeSprite.OrginY = vTopBallSprite.getY();
                                    vTopBallSprite.addAction(Actions.sequence(Actions.moveTo(vTopBallSprite.getX(), vTubeSprite.getY() + vTubeSprite.getHeight(), 0.1f, Interpolation.linear), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    })));
                                    vTubeSprite.CurrentBall = vTopBallSprite;
                                    vCurrentTube1 = vTubeSprite;
                                    showNextTutorialMessage();
                                }
                            } else {
                                // Reached when a tube still holds a lifted ball while nothing is
                                // selected; the ball bounces back in 0.25 s and input is held
                                // until it lands.
                                vIsProcessing = true;
                                vTubeSprite.CurrentBall.addAction(Actions.sequence(Actions.moveTo(vTubeSprite.OrginX, vTubeSprite.OrginY, 0.25f, Interpolation.bounceOut), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        vIsProcessing = false;
                                    }
                                })));
                                vTubeSprite.CurrentBall = null;
                                vTubeSprite.OrginX = 0;
                                vTubeSprite.OrginY = 0;
                                vCurrentTube1 = null;
                            }
                        } else {
                            if (vTubeSprite.TubeId !=vCurrentTube1.TubeId ) {
                                // The target must have a free slot, and its top ball, if any, must
                                // match the lifted ball's type; an empty tube takes any colour.
                                if (vTubeSprite.CountItem < vMaxItem) {
                                    BallSprite vTopBallSprite = getTopBallSpriteByTubeId(vTubeSprite.TubeId);
                                    BallSprite mBallSprite = vCurrentTube1.CurrentBall;
                                    if (vTopBallSprite == null || vTopBallSprite.BallType == mBallSprite.BallType) {
                                        mBallSprite.TubeId = vTubeSprite.TubeId;
                                        // The ball takes the slot above the target's current top:
                                        // dropped into a tube holding 2, it gets Possition 3, at
                                        // ballHeight/3 + tubeY + 2 * ballHeight.
                                        mBallSprite.Possition = vTubeSprite.CountItem + 1;
                                        float vBallX = vTubeSprite.getX() + vTubeSprite.getWidth() / 2 - mBallSprite.getWidth() / 2;
                                        float vBallY = getYPossitionForItem(vTubeSprite, mBallSprite.getHeight(), mBallSprite.Possition);
                                        // The ball slides across at the target's rim height in 0.1
                                        // s, waits 0.05 s, then falls with a bounce in 0.25 s. The
                                        // counts, ids and step record below change at once, so the
                                        // logic does not wait for the animation.
                                        mBallSprite.addAction(Actions.sequence(Actions.moveTo(vBallX, vTubeSprite.getY() + vTubeSprite.getHeight(), 0.1f, Interpolation.linear), Actions.delay(0.05f), Actions.moveTo(vBallX, vBallY, 0.25f, Interpolation.bounceOut), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        })));
                                        vTubeSprite.CountItem +=1;
                                        MoveStep mMoveStep = new MoveStep();
                                        mMoveStep.stepBall = mBallSprite;
                                        mMoveStep.oldTubeId = vCurrentTube1.TubeId;
                                        mMoveStep.nextTubeId = vTubeSprite.TubeId;
                                        vMoveStepsList.add(mMoveStep);
                                        vCurrentTube1.CurrentBall = null;
                                        vCurrentTube1.OrginX = 0;
                                        vCurrentTube1.OrginY = 0;
                                        vCurrentTube1.CountItem -= 1;
                                        vCurrentTube1 = null;
                                        // Only the tube that just became full is checked. It is
                                        // sealed with IsFill when every ball in it has the same
                                        // type, for example four balls of type 3 in a capacity-4
                                        // tube.
                                        if(vTubeSprite.CountItem ==vMaxItem ) {
                                            boolean isCheckAllBallColorIsTheSame = false;
                                            ArrayList<BallSprite> vBallSpriteList = getBallSpriteListByTubeId(vTubeSprite.TubeId);
                                            if(vBallSpriteList.size() > 0) {
                                                isCheckAllBallColorIsTheSame = true;
                                                int vIndexType = vBallSpriteList.get(0).BallType;
                                                for (BallSprite item : vBallSpriteList) {
                                                    if (item.BallType != vIndexType) {
                                                        isCheckAllBallColorIsTheSame = false;
                                                        break;
                                                    }
                                                }
                                            }

                                            if(isCheckAllBallColorIsTheSame){
                                                vTubeSprite.IsFill =true;
                                                if(MainGame.getInstance().checkSoundOnOff()) {
                                                    sTick.play(MainGame.getInstance().vSoundVolume);
                                                }
                                                // The burst is placed at the tube's centre x, one
                                                // ball height above its bottom edge.
                                                showContactEffect(vTubeSprite.getX() + vTubeSprite.getWidth()/2, vTubeSprite.getY()+PlayScreen.this.vBallHeight);
                                                vTubeSprite.addAction(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.05f, Interpolation.sine), Actions.scaleTo(1f, 1f, 0.05f)));
                                            }


                                            // The level is complete when each tube is either
                                            // sealed or empty. With four tubes and two colours,
                                            // two sealed tubes and two empty ones pass, while one
                                            // half-filled tube blocks the win.
                                            boolean isLevelComplete = true;
                                            for (TubeSprite tube: vTubesList) {
                                                if(!tube.IsFill && tube.CountItem > 0){
                                                    isLevelComplete = false;
                                                    break;
                                                }
                                            }
                                            if(isLevelComplete) {
                                                // showGameWin runs one second later on the
                                                // render thread.
                                                timerHandler.scheduleTask(new Timer.Task() {
                                                    @Override
                                                    public void run() {
                                                        showGameWin();
                                                    }
                                                }, 1);
                                            }
                                        }
                                    } else {
                                        // On a colour mismatch the lifted ball bounces back to its
                                        // own tube and the selection is cleared.
                                        vIsProcessing = true;
                                        vCurrentTube1.CurrentBall.addAction(Actions.sequence(Actions.moveTo(vCurrentTube1.OrginX, vCurrentTube1.OrginY, 0.25f, Interpolation.bounceOut), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                vIsProcessing = false;
                                            }
                                        })));
                                        vCurrentTube1.CurrentBall = null;
                                        vCurrentTube1.OrginX = 0;
                                        vCurrentTube1.OrginY = 0;
                                        vCurrentTube1 = null;
                                    }
                                } else {
                                    // A target that is already full gets the same bounce-back as a
                                    // mismatch.
                                    vIsProcessing = true;
                                    vCurrentTube1.CurrentBall.addAction(Actions.sequence(Actions.moveTo(vCurrentTube1.OrginX, vCurrentTube1.OrginY, 0.25f, Interpolation.bounceOut), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            vIsProcessing = false;
                                        }
                                    })));
                                    vCurrentTube1.CurrentBall = null;
                                    vCurrentTube1.OrginX = 0;
                                    vCurrentTube1.OrginY = 0;
                                    vCurrentTube1 = null;
                                }
                            } else {
                                // Tapping the selected tube again returns its ball, except on
                                // level 1, where the ball stays lifted so the tutorial can only go
                                // on by moving it to another tube.
                                if(vCurrentLevel !=1) {
                                    vIsProcessing = true;
                                    vTubeSprite.CurrentBall.addAction(Actions.sequence(Actions.moveTo(vTubeSprite.OrginX, vTubeSprite.OrginY, 0.2f, Interpolation.bounceOut), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            vIsProcessing = false;
                                        }
                                    })));
                                    vTubeSprite.CurrentBall = null;
                                    vTubeSprite.OrginX = 0;
                                    vTubeSprite.OrginY = 0;
                                    vCurrentTube1 = null;
                                }
                            }
                        }
                    } else {
                        // A ball lifted from a different tube is sent back when a sealed tube is
                        // tapped.
                        if (vCurrentTube1 != null && vTubeSprite.TubeId !=vCurrentTube1.TubeId ) {
                            vIsProcessing = true;
                            if(vCurrentTube1.CurrentBall != null) {
                                vCurrentTube1.CurrentBall.addAction(Actions.sequence(Actions.moveTo(vCurrentTube1.OrginX, vCurrentTube1.OrginY, 0.25f, Interpolation.bounceOut), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        vIsProcessing = false;
                                    }
                                })));
                                vCurrentTube1.CurrentBall = null;
                                vCurrentTube1.OrginX = 0;
                                vCurrentTube1.OrginY = 0;
                                vCurrentTube1 = null;
                            }
                        }
                    }
                }
            }
        });
        // vTubesList keeps creation order, which is id order, so index 0 is tube 1 as showTutorial
        // expects.
        mTubeLayer.addActor(vTubeSprite);
        vTubesList.add(vTubeSprite);
    }



    /**
     * Returns the centre point for tube vIndex (1-based) among vTubeNumber tubes. Up to 6 tubes
     * form one row at the stage centre. From 7 to 12, tubes 1 to 6 form an upper row and the rest
     * a lower row laid out as a row of their own count; 13 to 18 use three rows the same way.
     * Beyond 18 the point stays (0, 0).
     */
    private Vector2 getXYTubeByPossition(int vTubeNumber, float vWidth, float vHeight, int vIndex){
        Vector2 vXY = new Vector2();
        float vXC =  mStage.getWidth()/2;
        float vYC = mStage.getHeight()/2;

        if(vTubeNumber <=6){
            vXY.y = vYC;
            vXY.x = getXTubeByPossition(vTubeNumber, vWidth, vIndex, vXC);
        }else if(vTubeNumber > 6 && vTubeNumber <=12){
            if(vIndex <=6) {
                vXY.y = vYC + vHeight /2 + vHeight/4;
                vXY.x = getXTubeByPossition(6, vWidth, vIndex, vXC);
            }
            else {
                vXY.y = vYC - vHeight /2 - vHeight/3 + vHeight/4;
                vXY.x = getXTubeByPossition(vTubeNumber - 6, vWidth, vIndex - 6, vXC);
            }
        }
        else if(vTubeNumber > 12 && vTubeNumber <=18){
            // Three rows for 13 to 18 tubes, each y carrying the same 25-unit lift.
            if(vIndex <=6) {
                vXY.y = vYC + vHeight  + vHeight/4 + 25;
                vXY.x = getXTubeByPossition(6, vWidth, vIndex, vXC);
            }
            else if(vIndex >6 && vIndex <=12) {
                vXY.y = vYC - vHeight/2 + vHeight/4 + vHeight/8 + 25;
                vXY.x = getXTubeByPossition(6, vWidth, vIndex - 6, vXC);
            }
            else {
                vXY.y = vYC - vHeight - vHeight/2 + vHeight/4 - vHeight/4 + 25;
                vXY.x = getXTubeByPossition(vTubeNumber - 12, vWidth, vIndex - 12, vXC);
            }
        }

        return vXY;
    }

    /**
     * Gives a tube's centre x as an offset from vX0 for rows of 1 to 6 tubes; other counts or
     * positions return 0. Even rows put positions 1 and 2 either side of the centre, and odd rows
     * put position 1 on it. With 6 tubes 100 wide and vX0 = 540, positions 1 to 6 land at 590,
     * 490, 390, 690, 290 and 790, one width apart so the tubes touch. Rows of 4 or 5 are spaced by
     * 1.2 widths, rows of 2 or 3 by 1.5.
     */
    private float getXTubeByPossition(int vTubeNumber, float vWidth, int vPossition, float vX0){
        float vX = 0;
        if(vTubeNumber % 2 ==0){
            if(vTubeNumber ==2){
                if(vPossition ==1){
                    vX = vX0 + vWidth/2 * 1.5f;
                }else if(vPossition ==2){
                    vX = vX0  - vWidth/2 * 1.5f;
                }
            }
            else if(vTubeNumber ==4){
                if(vPossition ==1){
                    vX = vX0  + vWidth/2 * 1.2f;
                }else if(vPossition ==2){
                    vX = vX0  - vWidth/2 * 1.2f;
                }else if(vPossition ==3){
                    vX = vX0 -vWidth/2 * 1.2f - vWidth *1.2f;
                }else if(vPossition ==4){
                    vX = vX0  + vWidth/2 * 1.2f + vWidth *1.2f;
                }
            }
            else if(vTubeNumber ==6){
                if(vPossition ==1){
                    vX = vX0  + vWidth/2 ;
                }else if(vPossition ==2){
                    vX = vX0  - vWidth/2 ;
                }else if(vPossition ==3){
                    vX = vX0 -vWidth/2 - vWidth;
                }else if(vPossition ==4){
                    vX = vX0  + vWidth/2  + vWidth;
                }else if(vPossition ==5){
                    vX = vX0 -vWidth/2 - vWidth * 2;
                }else if(vPossition ==6){
                    vX = vX0  + vWidth/2 + vWidth * 2;
                }
            }
        }else{
            if(vTubeNumber ==1){
                if(vPossition ==1){
                    vX = vX0;
                }
            }
            else if(vTubeNumber ==3){
                if(vPossition ==1){
                    vX = vX0;
                }else if(vPossition ==2){
                    vX = vX0 + vWidth *1.5f;
                }else if(vPossition ==3){
                    vX = vX0 - vWidth* 1.5f;
                }
            }
            else if(vTubeNumber ==5){
                if(vPossition ==1){
                    vX = vX0;
                }else if(vPossition ==2){
                    vX = vX0 + vWidth * 1.2f ;
                }else if(vPossition ==3){
                    vX = vX0 - vWidth * 1.2f;
                }else if(vPossition ==4){
                    vX = vX0 + vWidth * 1.2f + vWidth *1.2f ;
                }else if(vPossition ==5){
                    vX = vX0 - vWidth * 1.2f- vWidth *1.2f ;
                }
            }
        }
        return vX;
    }

    /**
     * Creates one sprite per parsed piece, places it in its tube slot and raises that tube's
     * CountItem, so a tube's count equals the number of pieces naming it. For the top-ball lookup
     * to work, each tube's slots in the file must run from 1 to its count, and the tubes must
     * already exist.
     */
    private void drawBalls (){
        for (BallPoss mBallPoss:mMap.pieces) {
            BallSprite vBallSprite = new BallSprite( CoreAssets.getInstance().getTexture(getImageBall(mBallPoss.type)));
            vBallSprite.TubeId = mBallPoss.tube;
            vBallSprite.BallType = mBallPoss.type;
            vBallSprite.BallId = mBallPoss.id;
            vBallSprite.Possition = mBallPoss.possition;

            TubeSprite vTubeSprite = getTubeById(vBallSprite.TubeId);
            vBallSprite.setPosition(vTubeSprite.getX() + vTubeSprite.getWidth()/2 - vBallSprite.getWidth()/2, getYPossitionForItem(vTubeSprite, vBallSprite.getHeight(), vBallSprite.Possition));
            mItemLayer.addActor(vBallSprite);
            vBallsList.add(vBallSprite);
            vTubeSprite.CountItem +=1;
        }
    }

    /**
     * Bottom y of a slot is tubeY + ballHeight/3 + (slot - 1) * ballHeight; for a tube at y 700
     * with ball height 100, slot 3 sits at 700 + 33.3 + 200 = 933.3.
     */
    private float getYPossitionForItem(TubeSprite vTubeSprite, float vBallHeight, int vPossition){
        return vBallHeight /  3 + vTubeSprite.getY() +  vBallHeight * (vPossition -1);
    }

    /**
     * Linear scan returning the first tube with the id, or null when none matches.
     */
    private TubeSprite getTubeById(int id){
        TubeSprite vTubeSprite = null;
        for (TubeSprite mTubeSprite: vTubesList) {
            if(mTubeSprite.TubeId == id){
                vTubeSprite = mTubeSprite;
                break;
            }
        }
        return vTubeSprite;
    }

    public void checkGameWin(int vCurrent){
    }

    public void startGame() {

    }

    private void resetLevel() {

    }

    private void setUpLevel() {

    }

    /**
     * Ball types 1 to 11 each map to their own image; any other type falls back to the type-1
     * image.
     */
    private String getImageBall(int ballType){
        if(ballType == 1){
            return "images/play/play_item1.png";
        } else if (ballType == 2) {
            return "images/play/play_item2.png";
        }else if (ballType == 3) {
            return "images/play/play_item3.png";
        }else if (ballType == 4) {
            return "images/play/play_item4.png";
        }else if (ballType == 5) {
            return "images/play/play_item5.png";
        }else if (ballType == 6) {
            return "images/play/play_item6.png";
        }else if (ballType == 7) {
            return "images/play/play_item7.png";
        }else if (ballType == 8) {
            return "images/play/play_item8.png";
        }else if (ballType == 9) {
            return "images/play/play_item9.png";
        }else if (ballType == 10) {
            return "images/play/play_item10.png";
        }else if (ballType == 11) {
            return "images/play/play_item11.png";
        }
        return "images/play/play_item1.png";
    }

    private void backToMenu() {
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    private float normalizeAngle(float angle) {
        angle = angle % 360f;
        if (angle < 0) {
            angle += 360f;
        }
        return angle;
    }



    /**
     * Offers a rewarded video while mUndoCount is below 6; otherwise a popup is shown instead.
     */
    public void showRewardedVideo(){
        if(mUndoCount < 6) {
            MainGame.getInstance().getControl().ShowUnityRewardedVideoAds();
        }else {
            CmPopup mCmPopup = new CmPopup(mStage.getWidth(), mStage.getHeight(), "You can't get more gold");
            mStage.addActor(mCmPopup);
        }
    }

    /**
     * Branches on vIsAddTubeRewardedPlay, which the hint button sets. When set, it adds one tube
     * through showHint and clears the flag; otherwise the reward is 100 gold, saved at once under
     * "vgold".
     */
    @Override
    public void updateHint() {
        if( MainGame.getInstance().vIsAddTubeRewardedPlay){
            showHint();
            MainGame.getInstance().vIsAddTubeRewardedPlay = false;
            RewardedVideoFinishPopUp mRewardedVideoFinishPopUp = new RewardedVideoFinishPopUp(mStage.getWidth(), mStage.getHeight(),"Add 1 tube");
            mStage.addActor(mRewardedVideoFinishPopUp);
        }else {
            vGold += 100;
            MainGame.getInstance().setLocalStorageValue("vgold", vGold);
            RewardedVideoFinishPopUp mRewardedVideoFinishPopUp = new RewardedVideoFinishPopUp(mStage.getWidth(), mStage.getHeight(),"+100 Gold");
            mStage.addActor(mRewardedVideoFinishPopUp);
        }
    }

    /**
     * addTube runs before vTube grows, so the new tube gets the next id (vTube + 1) but is first
     * placed by the old layout; sortAllTube then lays out every tube and ball again for the new
     * count. With 5 tubes, id 6 gets centre x 0 under the 5-tube layout until the 6-tube pass
     * moves it. vCheckAddTube is set last, so a failure leaves the hint button offering a tube
     * again.
     */
    public void showHint(){
        try {
            addTube(vTube, vBallHeight);
            vTube +=1;
            sortAllTube();
            vCheckAddTube = true;
        }catch (Exception e){

        }

    }

    /**
     * Two points collide when their distance is at most the sum of two half radii, which is
     * vRadius: (0, 0) and (60, 60) are 84.9 apart, within 90.
     */
    public boolean checkPixelCollision(Vector2 one, Vector2 two) {
        float combinedRadius = vRadius / 2 + vRadius / 2;
        float xDiff = one.x - two.x;
        float yDiff = one.y - two.y;
        double distance = Math.sqrt(xDiff * xDiff + yDiff * yDiff);
        return distance <= combinedRadius;
    }

    /**
     * Loads the effect file on each call, with its images read from the "img" folder. It scales
     * the effect six times and starts it before wrapping it in an actor added on top of the stage.
     */
    public void showContactEffect(float x, float y) {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particles/particletube.p"), Gdx.files.internal("img"));
        particleEffect.scaleEffect(6f);
        particleEffect.start();
        SortBallParticleEffectActor vParticleEffectActor = new SortBallParticleEffectActor(particleEffect);
        vParticleEffectActor.setPosition(x, y);
        mStage.addActor(vParticleEffectActor);
    }

    /**
     * mCheckGameWin records the win. Gold is added and "vlevel" is advanced only when this is the
     * newest unlocked level; on a replay the popup still receives the 35 amount, but nothing is
     * stored.
     */
    public void showGameWin(){
        mCheckGameWin = true;
        int vAddGold = 35;
        if(vCurrentLevel ==vLevel) {
            vGold += vAddGold;
            MainGame.getInstance().setLocalStorageValue("vgold", vGold);
            MainGame.getInstance().setLocalStorage("vlevel", vCurrentLevel+1);
        }
        GameWinPopup mGameWinPopup = new GameWinPopup(mStage.getWidth(), mStage.getHeight(), vAddGold, vCurrentLevel);
        mStage.addActor(mGameWinPopup);
    }

    /**
     * Shows the rating popup only while the stored "vcheckrating" value is 0.
     */
    @Override
    public void showReviewPopup() {
        if(MainGame.getInstance().getLocalStorageValue("vcheckrating") ==0) {
            CmReviewPopup mCmReviewPopup = new CmReviewPopup(mStage.getWidth(), mStage.getHeight(), "Rate and Send us feedback?");
            mStage.addActor(mCmReviewPopup);
        }
    }

    @Override
    public void showFinishRewardedVideo() {

    }

    /**
     * Pads levels below 10 with a leading zero: 7 becomes "07" and 12 stays "12".
     */
    private String getTextStage(int vStage){
        if(vStage < 10){
            return "0" +vStage;
        }
        return vStage+"";
    }
}
