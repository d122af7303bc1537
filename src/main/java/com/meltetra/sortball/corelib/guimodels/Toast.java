/*
 * A label that, when shown, centres itself on a fixed stage point, adds itself to the target
 * stage, fades in over 1 second, fades out over 1 second, and then removes itself.
 */
package com.meltetra.sortball.corelib.guimodels;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Toast extends Label {
	private Toast root;
	private Stage target;

	public Toast(String text, Skin skin, Stage target) {
		super(text, skin);
		this.target = target;
	}

	public Toast(String text, Skin skin, String styleName, Stage target) {
		super(text, skin, styleName);
		this.target = target;
	}

	public Toast(String text, LabelStyle style, Stage target) {
		super(text, style);
		this.target = target;
	}

	public void show() {
		root = this;

		// The label is centred on the point (540, 960). For example, a 200x40 label is placed at
		// (440, 940).
		setPosition(540f - root.getWidth() / 2,
				960f - root.getHeight() / 2);

		target.addActor(this);

		// Alpha is set to 0 at once, so the fade-in starts from fully transparent.
		addAction(Actions.alpha(0));

		addAction(Actions.sequence(Actions.alpha(1f, 1f), Actions.alpha(0f, 1f), Actions.run(new Runnable() {

			@Override
			public void run() {
				root.remove();
			}
		})));
	}

}
