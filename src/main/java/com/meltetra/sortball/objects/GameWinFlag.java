/*
 * Builds a banner from a flag image with large white centred text, sizes it to the image, and
 * makes it pulse from its centre on touch. setText replaces the text with a number.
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

public class GameWinFlag extends Group {
    private Group root;
    private Image mBackground;
    private Label mScoreLbl;

    public GameWinFlag(String text) {
        // An exception at any step ends construction there, and the group keeps only the children
        // added before it.
        try {
            root = this;
            //init object
            mBackground = new Image(CoreAssets.getInstance().getTexture("images/win/win_flag_bg1.png"));
            //addActor to group
            addActor(mBackground);
            //set size of group
            setSize(mBackground.getWidth(), mBackground.getHeight());

            // The font scale is applied after the label measured its box, so the box keeps its
            // unscaled size. Centre alignment keeps the 4.5x glyphs centred on it.
            mScoreLbl = new Label(text, CoreAssets.getInstance().getSkin(), "default");
            mScoreLbl.setAlignment(Align.center);
            mScoreLbl.setFontScale(4.5f);
            mScoreLbl.setColor(Color.WHITE);
          
            // Centres the label's box on the flag; e.g. a 400x120 flag and an 80x40 label give
            // (160, 40).
            mScoreLbl.setPosition(
                    getWidth() / 2f - mScoreLbl.getWidth() / 2f,
                    getHeight() / 2f - mScoreLbl.getHeight() / 2f);
            addActor(mScoreLbl);
        

            // Transform and a centre origin let the pulse below scale the flag and its text around
            // the middle.
            setTransform(true);
            setOrigin(Align.center);

            //click listener
            addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Scales to 1.2 in 0.05 s with a sine curve, then back to 1 in 0.05 s.
                    root.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
                            Actions.scaleTo(1f, 1f, 0.05f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                           
                        }
                    })));
                    // Claiming the touch routes the matching touchUp to this listener.
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Only the text changes; the position stays as set for the first text.
     */
    public void setText(int mScore) {
        mScoreLbl.setText(mScore + "");
    }
}
