/*
 * Builds a coin badge from a background image with a black left-aligned number at a fixed inset.
 * The group is sized to the image and pulses from its centre on touch. setText shows a new number
 * on the label.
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

public class GameWinGoldContainer extends Group {
    private Group root;
    private Image mBackground;
    private Label mScoreLbl;
    /**
     * Keeps the constructor's value; setText changes only the label, not this field.
     */
    private int mScore;

    public GameWinGoldContainer(int mScore) {
        try {
            root = this;
            this.mScore = mScore;
            //init object
            mBackground = new Image(CoreAssets.getInstance().getTexture("images/win/win_gold_bg.png"));
            //addActor to group
            addActor(mBackground);

            mScoreLbl = new Label(mScore + "", CoreAssets.getInstance().getSkin(), "default");
            // With left alignment, longer numbers grow rightward from the fixed x of 90.
            mScoreLbl.setAlignment(Align.left);
            mScoreLbl.setFontScale(1.2f);
            mScoreLbl.setColor(Color.BLACK);
            // y is 0.6 of the label's height; e.g. a 40 high label sits at y = 24.
            mScoreLbl.setPosition(90, mScoreLbl.getHeight()/2f * 1.2f  );
            addActor(mScoreLbl);

            //set size of group
            setSize(mBackground.getWidth(), mBackground.getHeight());

            // Turning on transform and setting a centre origin makes the touch pulse scale around
            // the badge's middle.
            setTransform(true);
            setOrigin(Align.center);

            //click listener
            addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Pulse lasts 0.1 s: up to 1.2 with a sine curve, then back to 1.
                    root.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
                            Actions.scaleTo(1f, 1f, 0.05f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                           
                        }
                    })));
                    // Returning true keeps the touch with this listener until release.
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
