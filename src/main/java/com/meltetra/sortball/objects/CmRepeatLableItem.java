/*
 * Draws a circular play image with a black number label centred on it, and sizes the group to the
 * image so a touch pulses it from its centre. Callers can recolour the text or the circle, or
 * replace the number. setTxtRepeatZero instead sets a text and hides both the label and the
 * circle.
 */
package com.meltetra.sortball.objects;

import com.badlogic.gdx.audio.Sound;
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

public class CmRepeatLableItem extends Group {
    /**
     * Holds the group itself, because inside the anonymous listener below `this` would be the
     * listener rather than this group.
     */
    private Group root = this;
    private Label txtRepeat;
    /**
     * The constructor's parameter of the same name only feeds the label text, so this field keeps
     * its default 0 unless a caller assigns it.
     */
    public int repeat;
    private Image button = new Image(CoreAssets.getInstance().getTexture("images/play/play_circle.png"));

    private Sound sClick;

    public CmRepeatLableItem(int repeat) {
        txtRepeat = new Label(repeat + "", CoreAssets.getInstance().getSkin(), "default");
        txtRepeat.setColor(Color.BLACK);

        addActor(button);
        addActor(txtRepeat);

        // Centres the label on the image using both preferred sizes; e.g. a 100x100 circle and a
        // 20x30 label give (40, 35).
        txtRepeat.setPosition(button.getWidth() / 2f - txtRepeat.getWidth() / 2f,
                button.getHeight() / 2f - txtRepeat.getHeight() / 2f);

        // Matching the group size to the image keeps the touch area and the centre origin on the
        // circle.
        setSize(button.getWidth(), button.getHeight());
        txtRepeat.setAlignment(Align.center);
        // Transform must be on for scale actions to affect drawing. The centre origin depends on
        // the size set just above.
        setTransform(true);
        setOrigin(Align.center);


        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Pulse: grows to 1.2 over 0.05 s with a sine curve, then returns to 1 over 0.05
                // s, 0.1 s in all.
                root.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
                        Actions.scaleTo(1f, 1f, 0.05f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                    }
                })));
                // Returning true claims the touch so this listener also gets the matching touchUp.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });
    }

    public void setTxtColor(Color color) {
        txtRepeat.setColor(color);
    }

    public void setBackgroundColor(Color color) {
        button.setColor(color);
    }

    /**
     * After the text changes, layout and validate recompute the glyph layout. The position is not
     * recalculated, and centre alignment keeps the text centred within the label's box.
     */
    public void setTxtRepeat(int repeat) {
        txtRepeat.setText(repeat + "");
        txtRepeat.layout();
        txtRepeat.validate();
    }

    public void setTxtRepeatZero(String mText) {
        txtRepeat.setText(mText);
        txtRepeat.layout();
        txtRepeat.validate();
        // Hides both children, so the item no longer shows while it stays in its parent.
        txtRepeat.setVisible(false);
        button.setVisible(false);
    }

}
