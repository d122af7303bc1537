/*
 * Builds a reward badge from a background image with black text, sizes it to the image, and makes
 * it pulse from its centre on touch. setText replaces the text with a number.
 */
package com.meltetra.sortball.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.meltetra.sortball.assets.CoreAssets;

public class GameWinRewarded extends Group {
    private Group root;
    private Image mBackground;
    private Label mScoreLbl;

    public GameWinRewarded(String text) {
        // An exception stops construction at that step, keeping only the children added so far.
        try {
            root = this;
            //init object
            mBackground = new Image(CoreAssets.getInstance().getTexture("images/win/win_rewarded_bg.png"));
            //addActor to group
            addActor(mBackground);
            //set size of group
            setSize(mBackground.getWidth(), mBackground.getHeight());

            mScoreLbl = new Label(text, CoreAssets.getInstance().getSkin(), "default");
            mScoreLbl.setAlignment(Align.center);
            // The 1.5 scale is set after the box was measured, so getWidth and getHeight below
            // report the unscaled size.
            mScoreLbl.setFontScale(1.5f);
            mScoreLbl.setColor(Color.BLACK);
            // The label's left edge starts one label width right of the centre; e.g. a 300 wide
            // badge and a 50 wide label give x = 200. It is centred vertically.
            mScoreLbl.setPosition(
                    getWidth() / 2f + mScoreLbl.getWidth(),
                    getHeight() / 2f - mScoreLbl.getHeight() / 2f);
            addActor(mScoreLbl);

            // Transform plus a centre origin make the pulse grow and shrink the whole badge about
            // its middle.
            setTransform(true);
            setOrigin(Align.center);

            //click listener
            addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Same pulse as the other badges: 1.2 in 0.05 s with a sine curve, then 1 in
                    // 0.05 s.
                    root.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
                            Actions.scaleTo(1f, 1f, 0.05f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                           
                        }
                    })));
                    // Returning true is needed for the matching touchUp to reach this listener.
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                }
            });
        } catch (Exception e) {
        }
    }

    public void setText(int mScore) {
        mScoreLbl.setText(mScore + "");
    }
}
