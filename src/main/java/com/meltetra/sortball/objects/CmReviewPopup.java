/*
 * Shows a modal review prompt: a background stretched to the given size and a centred window
 * holding a header, content text, a close button and two image buttons. Each button plays a click
 * on release when sound is on, then removes the popup from its parent. Close resets MainGame's
 * state to PLAY and not-now clears vPopupStatus; both store isshowreview=1 in local storage. Rate
 * clears vPopupStatus and asks MainGame's platform control to open the rating page, without
 * storing the flag.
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

public class CmReviewPopup extends Group {
    private Group root = this;

    private Image mBackground;
    private Image mWindow;

    private Label txtContent;
    private Label txtHeader;

    private Button btNotNow;
    private Button btRate;
    private Button btClose;

    private Sound sClick;

    /**
     * mWidth and mHeight give the area the popup covers, and every child position below is derived
     * from them.
     */
    public CmReviewPopup(float mWidth, float mHeight, String mTxtContent) {
        //init
        mBackground = new Image(CoreAssets.getInstance().getTexture("images/common/common_background.png"));
        mWindow = new Image(CoreAssets.getInstance().getTexture("images/common/common_review_bg.png"));
        btNotNow = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture(
                "images/common/play_review_notnow.png"))));
        btRate = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture(
                "images/common/play_review_rate.png"))));
        txtContent = new Label(mTxtContent + "", CoreAssets.getInstance().getSkin(), "utmavobold");
        txtHeader = new Label("REVIEW", CoreAssets.getInstance().getSkin(), "utmavobold");
        btClose = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture(
                "images/common/play_pause_close.png"))));
        //setSize
        mBackground.setSize(mWidth, mHeight);
        mBackground.setPosition(0, 0);
        // Centres the window; e.g. a 720 wide area and a 600 wide window give x = 60.
        mWindow.setPosition(mWidth / 2f - mWindow.getWidth() / 2f, mHeight / 2f - mWindow.getHeight() / 2f);
        // Puts the close button's centre on the window's top-right corner; e.g. area 720 and
        // window 600 put the centre at x = 360 + 300 = 660.
        btClose.setPosition(mWindow.getWidth() / 2f + mWidth / 2f - btClose.getWidth() / 2f,
                mWindow.getHeight() / 2f + mHeight / 2f - btClose.getHeight() / 2f);
        // Positions use the unscaled width. The 0.9 scale shows once transform is enabled further
        // down, around the centre origin set there.
        btNotNow.setScale(0.9f);
        // Not-now sits 200 units left of centre and rate sits 200 units right of it. Each bottom
        // edge is a quarter of the button height above the window's lower edge.
        btNotNow.setPosition(mWidth / 2f - btNotNow.getWidth() / 2f - 200f, mHeight / 2f - mWindow.getHeight() / 2f + btNotNow.getHeight() / 4f);
        btRate.setScale(0.9f);
        btRate.setPosition(mWidth / 2f - btRate.getWidth() / 2f + 200f, mHeight / 2f - mWindow.getHeight() / 2f + btRate.getHeight() / 4f);

        txtContent.setAlignment(Align.center);
        txtContent.setFontScale(0.6f);
        txtContent.setColor(Color.BLACK);
        // The content is centred horizontally, and its bottom edge sits on the area's vertical
        // midline.
        txtContent.setPosition(mWidth / 2f - txtContent.getWidth() / 2f,
                mHeight / 2f);

        txtHeader.setAlignment(Align.center);
        txtHeader.setFontScale(0.75f);
        txtHeader.setColor(Color.BLACK);
        // Puts the header's bottom 0.75 of its height below the window's top edge, so it sits
        // inside the window's upper band.
        txtHeader.setPosition(mWidth / 2f - txtHeader.getWidth() / 2f,
                mHeight / 2f - txtHeader.getHeight() * 0.75f + mWindow.getHeight() / 2f);

        //load sound
        sClick = CoreAssets.getInstance().getSound("sounds/click.mp3");

        //addActor
        addActor(mBackground);
        // Add order is draw order: backdrop, window, buttons, then the texts on top.
        addActor(mWindow);
        addActor(btClose);
        addActor(btNotNow);
        addActor(btRate);
        addActor(txtHeader);
        addActor(txtContent);

        // Sizing the group to the full area makes it and its stretched background receive touches
        // anywhere in the popup.
        setSize(mWidth, mHeight);

        //Add listener
        btClose.setTransform(true);
        btClose.setOrigin(Align.center);
        btClose.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the close button pulses on press; the other two buttons react on release
                // only.
                btClose.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
                        Actions.scaleTo(1f, 1f, 0.05f)));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // InputListener delivers touchUp on release even if the finger has moved off the
                // button, so these actions run on any release that began on it.
                if (MainGame.getInstance().checkSoundOnOff()) {
                    sClick.play(MainGame.getInstance().vSoundVolume);
                }
                MainGame.getInstance().state = GameState.PLAY;
                // remove only detaches the group from its parent, so the storage write below still
                // runs.
                root.remove();

                MainGame.getInstance().setLocalStorageValue("isshowreview",1);
            }
        });

        btNotNow.setTransform(true);
        btNotNow.setOrigin(Align.center);
        btNotNow.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                //Click sound
                if (MainGame.getInstance().checkSoundOnOff()) {
                    sClick.play(MainGame.getInstance().vSoundVolume);
                }
                root.remove();
                MainGame.getInstance().vPopupStatus = false;
                //save
                MainGame.getInstance().setLocalStorageValue("isshowreview",1);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // Returning true is what makes this listener receive touchUp at all.
                return true;
            }
        });

        btRate.setTransform(true);
        btRate.setOrigin(Align.center);
        btRate.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                //Click sound
                if (MainGame.getInstance().checkSoundOnOff()) {
                    sClick.play(MainGame.getInstance().vSoundVolume);
                }
                root.remove();
                MainGame.getInstance().vPopupStatus = false;
                //Review
                MainGame.getInstance().getControl().openAppToRate();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

               
                return true;
            }
        });

       
    }
}
