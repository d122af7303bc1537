/*
 * Lays out one indicator button per step, centred across the stage with 10-unit gaps, and checks
 * the first. setChoose unchecks all of them and checks only the given index.
 */
package com.meltetra.sortball.objects;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.meltetra.sortball.assets.CoreAssets;

import java.util.ArrayList;

public class IndicatorGroup extends Group
{
    private int MAX = 6;
    private ArrayList<Button> listButton;

    public IndicatorGroup(int total , Stage mStage)
    {
        // total replaces the default of 6. With 0 the list stays empty and the get(0) below
        // throws.
        MAX = total;

        // This button is only measured and never added.
        Button sizeButton = new Button(CoreAssets.getInstance().getSkin(), "indicator");

        // x of the first indicator so the row is centred on the stage
        float startPos = ((mStage.getWidth() - MAX * sizeButton.getWidth() - (MAX -1) * 10f  )/2f  );

        listButton = new ArrayList<Button>();
        for(int step = 0 ; step <MAX ; step++)
        {
            Button button = new Button(CoreAssets.getInstance().getSkin(), "indicator");
            listButton.add(button);
            button.setChecked(false);
            // E.g. stage 720, button 40 and six steps give startPos (720 - 240 - 50) / 2 = 215, so
            // step 2 sits at x = 315.
            button.setPosition(step * (button.getWidth() +10) + startPos , 0 );

            addActor(button);
            // Disabled buttons ignore taps, so only setChoose changes which one is checked.
            button.setDisabled(true);
        }

        listButton.get(0).setChecked(true);

        setSize(mStage.getWidth() , sizeButton.getHeight() );
    }

    /**
     * step must be in 0..MAX-1, or get throws.
     */
    public void setChoose(int step)
    {
        for(int st = 0 ; st < MAX ; st++)
        {
            listButton.get(st).setChecked(false);
        }

        listButton.get(step).setChecked(true);
    }
}
