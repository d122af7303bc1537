/*
 * Shows the level-complete screen: a full-size backdrop with a WIN flag, a completion line, an
 * endlessly rotating light behind two stacked gift images, a reward line with a coin, and a Next
 * button. Building it plays the win sound at half volume when sound is on. For levels up to 300 it
 * also logs a level_completed_<level> event through the platform control. Releasing Next plays a
 * click, removes the popup, starts level mLevel + 1 through MainGame, then asks the control for a
 * full-screen ad.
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
import com.meltetra.sortball.main.MainGame;

public class GameWinPopup extends Group {
    private Group root;
    private Image mBackground;

    private Label txtGetGold;
    private Label txtComplete;

    private GameWinFlag mTitleFlag;
    private Image mLight;
    private Image mGiftBox;
    private Image mGiftBox0;
    private Image mCoin;

    private Button btNext;

    private Sound sWin;
    private Sound sClick;

    /**
     * @param mWidth  popup width
     * @param mHeight popup height
     * @param mScore  unused
     * @param mLevel  level that was completed
     */
    public GameWinPopup(float mWidth, float mHeight, int mScore, int mLevel) {
        // An exception at any step ends construction there, with only the earlier children added.
        try {
            root = this;
            //init
            mBackground = new Image(CoreAssets.getInstance().getTexture("images/common/common_background.png"));
            // The reward text is a fixed literal, not derived from the constructor arguments.
            txtGetGold = new Label("+ 35", CoreAssets.getInstance().getSkin(), "utmavobold");
            txtComplete = new Label("Level completed!", CoreAssets.getInstance().getSkin(), "utmavobold");
            mTitleFlag = new GameWinFlag("WIN!");
            mLight = new Image(CoreAssets.getInstance().getTexture("images/win/win_lights.png"));
            mGiftBox = new Image(CoreAssets.getInstance().getTexture("images/win/win_gift1_bg.png"));
            mGiftBox0 = new Image(CoreAssets.getInstance().getTexture("images/win/win_gift0_bg.png"));
            mCoin = new Image(CoreAssets.getInstance().getTexture("images/win/win_coin.png"));
            btNext = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().
                    getTexture("images/win/win_bt_next.png"))));

            //setsize
            mBackground.setSize(mWidth, mHeight);
            mBackground.setPosition(0, 0);
            // The flag's top sits one flag height below the area's top; e.g. height 1280 and a 150
            // high flag give y = 980.
            mTitleFlag.setPosition(mWidth / 2f - mTitleFlag.getWidth() / 2f, mBackground.getHeight() - mTitleFlag.getHeight() * 2f);

            // Puts the light's centre a sixth of its height below the midline: y + h/2 = H/2 -
            // h/6, so a 600 high light centres 100 below the middle.
            mLight.setPosition(mWidth / 2f - mLight.getWidth() / 2f,
                    mHeight / 2f - mLight.getHeight() / 1.5f);
            // Both gift images share the light's centre, worked out from the front gift's size.
            // The front one is added later, so it draws on top.
            mGiftBox0.setPosition(mWidth / 2f - mGiftBox.getWidth() / 2f, mLight.getY() + mLight.getHeight() / 2f - mGiftBox.getHeight() / 2f);
            mGiftBox.setPosition(mGiftBox0.getX(), mGiftBox0.getY());

            txtComplete.setAlignment(Align.center);
            txtComplete.setColor(Color.WHITE);
            txtComplete.setFontScale(0.75f);
            // The completion line sits half a flag height below the flag's bottom edge.
            txtComplete.setPosition(mWidth / 2f - txtComplete.getWidth() / 2f, mTitleFlag.getY() - mTitleFlag.getHeight() / 2f);

            txtGetGold.setAlignment(Align.left);
            txtGetGold.setColor(Color.WHITE);
            txtGetGold.setFontScale(0.75f);
            // The reward text starts at the horizontal centre. It sits 1.5 label heights below the
            // gifts, e.g. 60 for a 40 high label.
            txtGetGold.setPosition(mWidth / 2f, mGiftBox.getY() - txtGetGold.getHeight() * 0.75f * 2f);

            // The coin's right edge ends a quarter coin width before the reward text, raised a
            // quarter of its height.
            mCoin.setPosition(txtGetGold.getX() - mCoin.getWidth() * 1.25f, txtGetGold.getY() + mCoin.getHeight() * 0.25f);

            // The Next button's bottom sits half its height plus 80 above the area's bottom.
            btNext.setPosition(mWidth / 2f - btNext.getWidth() / 2f, btNext.getHeight() / 2f + 80f);

            // Add order is draw order, so the light is added before the gifts and draws behind
            // them.
            addActor(mBackground);
            addActor(mTitleFlag);
            addActor(txtComplete);
            addActor(mLight);
            addActor(mGiftBox0);
            addActor(mGiftBox);
            addActor(txtGetGold);
            addActor(mCoin);
            addActor(btNext);

            setSize(mWidth, mHeight);

            btNext.setTransform(true);
            btNext.setOrigin(Align.center);
            btNext.addListener(new InputListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Press pulse lasts 0.1 s in total; the level change waits for release.
                    btNext.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
                            Actions.scaleTo(1f, 1f, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (MainGame.getInstance().checkSoundOnOff()) {
                        sClick.play(MainGame.getInstance().vSoundVolume);
                    }
                    // Removal only detaches this group, so the calls after it still run. The next
                    // level starts before the ad request.
                    root.remove();
                    MainGame.getInstance().goToPlay(mLevel +1);
                    MainGame.getInstance().getControl().showFullAds();
                }
            });

            // Rotation turns around the origin, so the centre origin makes the light spin in
            // place. A count of -1 repeats a full turn every 2 s forever.
            mLight.setOrigin(mLight.getWidth() / 2f, mLight.getHeight() / 2f);
            mLight.addAction(Actions.repeat(-1, Actions.rotateBy(360, 2f)));

            sWin = CoreAssets.getInstance().getSound("sounds/win.mp3");
            // The Next listener reads sClick only on release, after construction, so loading it
            // after the listener is attached still works.
            sClick = CoreAssets.getInstance().getSound("sounds/click.mp3");
            if (MainGame.getInstance().checkSoundOnOff()) {
                sWin.play(MainGame.getInstance().vSoundVolume * 0.5f);
            }
            // Levels above 300 are not logged. The event name carries the level, and the level is
            // also sent as its value string.
            if( mLevel <= 300) {
                MainGame.getInstance().getControl().logFireBaseCustomEvents( "level_completed_" + mLevel , String.valueOf(mLevel) );
            }

        } catch (Exception e) {
        }
    }
}
