/*
 * A 500x60 clipped panel with the skin's "round-gray" background, across which a label scrolls
 * endlessly from right to left.
 */
package com.meltetra.sortball.corelib.guimodels;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SlideText extends Group {
	private Table table;
	private Skin skin;
	private Label label;

	public SlideText(Skin skin, String textMessage, String Style) {
		this.skin = skin;
		setSize(500, 60);
		label = new Label(textMessage, skin, Style);
		// The label starts just past the right edge and is centred vertically.
		label.setPosition(getWidth(), getHeight() / 2 - label.getHeight() / 2);
		// Each pass moves the label over 5 seconds to x = -getX() - labelWidth. A new group sits
		// at x 0, so that target is fully off the left edge. The label then jumps back to x 500
		// and the pass repeats.
		label.addAction(Actions.forever(Actions.sequence(
				Actions.moveTo(-getX() - label.getWidth(), label.getY(), 5),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						label.setPosition(500f, label.getY());
					}
				}))));

		table = new Table();
		table.setSize(getWidth(), getHeight());

		table.setBackground(skin.getDrawable("round-gray"));
		table.addActor(label);
		// Clipping hides the label wherever it lies outside the panel.
		table.setClip(true);
		addActor(table);

	}

	public Table getTable() {
		return table;
	}

}
