package com.meltetra.sortball.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.meltetra.sortball.assets.CoreAssets;

/**
 * One level button of the level select: the locked, playing or open icon with the level number on
 * it. The group is as big as its icon.
 */
public class StageUnlockedItem extends Group {
    public int levelNumber;

    public StageUnlockedItem(int level, int locked, int playing) {
        levelNumber = level;
        String icon = (locked != 0) ? CoreAssets.tre_stage_ic_locked
                : (playing != 0) ? CoreAssets.tre_stage_ic_playing : CoreAssets.tre_stage_ic_unlock;
        Image mIcon = new Image(CoreAssets.getInstance().getTexture(icon));
        Label txtLevel = new Label("" + level, CoreAssets.getInstance().getSkin(), "utmavobold");
        txtLevel.setAlignment(Align.center);
        txtLevel.setColor(Color.WHITE);
        txtLevel.setPosition(mIcon.getWidth() / 2f - txtLevel.getWidth() / 2f, mIcon.getHeight() / 2f - txtLevel.getHeight() / 2f);
        addActor(mIcon);
        addActor(txtLevel);
        setSize(mIcon.getWidth(), mIcon.getHeight());
    }
}
