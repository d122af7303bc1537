/*
 * Runs the level select as a player would: each test stores vlevel 3, opens level 3 and reaches
 * StageScreen through its home button. The helpers wait for a new screen whose labels show a
 * chapter, read the level items from tblList in order, and take each item's icon texture so it can
 * be compared by identity with the CoreAssets textures.
 */
package com.meltetra.sortball.screens;

import static com.meltetra.sortball.screens.GameRun.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.meltetra.sortball.assets.CoreAssets;
import com.meltetra.sortball.main.MainGame;
import com.meltetra.sortball.objects.CmPopup;
import com.meltetra.sortball.objects.StageUnlockedItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Jobs 8 and 12: the level select with "vlevel" 3 stored, and the warning popup. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private final GameRun game = new GameRun();

    @Before
    public void start() {
        game.start();
        MainGame.getInstance().setLocalStorage("vlevel", 3);
        game.playLevel(3);
    }

    @After
    public void stop() {
        game.stop();
    }

    private StageScreen openLevelSelect() {
        game.tap(field(game.play(), "mBack"));
        game.waitFor(() -> game.screen() instanceof StageScreen, 5);
        return (StageScreen) game.screen();
    }

    private StageScreen tapAndWaitForChapter(Actor button, String chapter) {
        Object before = game.screen();
        game.tap(button);
        // Requires a new screen object as well as the chapter text, so an arrow that stays on the
        // same chapter must still rebuild the screen to pass.
        game.waitFor(() -> game.screen() != before && game.texts().contains(chapter), 5);
        return (StageScreen) game.screen();
    }

    private List<StageUnlockedItem> items() {
        return game.onGame(() -> {
            List<StageUnlockedItem> items = new ArrayList<>();
            for (Actor actor : ((StageScreen) game.screen()).tblList.getChildren()) items.add((StageUnlockedItem) actor);
            return items;
        });
    }

    private static Texture icon(StageUnlockedItem item) {
        // Child 0 is the icon image, because StageUnlockedItem adds it before the number label.
        return ((TextureRegionDrawable) ((Image) item.getChild(0)).getDrawable()).getRegion().getTexture();
    }

    @Test
    public void homeOpensTheChapterWhereOpenLevelsPlayAndLockedOnesWarn() {
        openLevelSelect();
        assertTrue(game.texts().contains("CHAPTER 01"));
        List<StageUnlockedItem> items = items();
        assertEquals(20, items.size());
        CoreAssets assets = CoreAssets.getInstance();
        for (StageUnlockedItem item : items) {
            // With vlevel 3, levels 1 and 2 expect the open icon, level 3 the playing icon, and
            // levels 4 to 20 the locked one.
            String expected = item.levelNumber < 3 ? CoreAssets.tre_stage_ic_unlock
                    : item.levelNumber == 3 ? CoreAssets.tre_stage_ic_playing : CoreAssets.tre_stage_ic_locked;
            assertSame("level " + item.levelNumber, assets.getTexture(expected), icon(item));
        }
        // Index 4 lies past level 3, so the tap shows the locked warning and the level select
        // stays.
        game.tap(items.get(4));
        assertTrue(game.texts().contains("Locked Level"));
        assertTrue(game.screen() instanceof StageScreen);

        game.tap(field(game.find(CmPopup.class), "btOk"));
        // Index 1 is level 2, an open level, so tapping it plays that level.
        game.tap(items.get(1));
        game.waitFor(() -> game.screen() instanceof PlayScreen, 5);
        assertEquals(2, game.play().vCurrentLevel);
    }

    @Test
    public void chaptersStayWithinOneToTwelveAndBackOrTutorialPlay() {
        StageScreen stage = openLevelSelect();
        // Previous on chapter 1 stays at CHAPTER 01, and next reaches CHAPTER 02, where every
        // level is locked because only level 3 has been reached.
        stage = tapAndWaitForChapter(field(stage, "mLvlPrevious"), "CHAPTER 01");
        stage = tapAndWaitForChapter(field(stage, "mLvlNext"), "CHAPTER 02");
        for (StageUnlockedItem item : items()) {
            assertSame(CoreAssets.getInstance().getTexture(CoreAssets.tre_stage_ic_locked), icon(item));
        }
        game.onGame(() -> {
            // Chapters hold twenty levels, so level 221 falls in chapter (221 - 1) / 20 + 1 = 12;
            // next there stays at 12.
            MainGame.getInstance().goToLevel(221);
            return null;
        });
        game.waitFor(() -> game.texts().contains("CHAPTER 12"), 5);
        tapAndWaitForChapter(field(game.screen(), "mLvlNext"), "CHAPTER 12");

        game.tap(field(game.screen(), "mBack"));
        game.waitFor(() -> game.screen() instanceof PlayScreen, 5);
        // Back leaves the level select for level 3, the level that was open before it.
        assertEquals(3, game.play().vCurrentLevel);

        game.tap(field(openLevelSelect(), "mTutorial"));
        game.waitFor(() -> game.screen() instanceof PlayScreen, 5);
        assertEquals(1, game.play().vCurrentLevel);
    }

    @Test
    public void aWarningShowsItsMessageAndBothOkAndCloseRemoveIt() {
        openLevelSelect();
        // The same locked tap runs twice, closing the popup once with each button; a null find
        // shows that the popup has left the stage.
        for (String button : new String[]{"btOk", "btClose"}) {
            game.tap(items().get(10));
            CmPopup popup = game.find(CmPopup.class);
            assertTrue(game.texts().contains("WARNING"));
            assertTrue(game.texts().contains("Locked Level"));
            game.tap(field(popup, button));
            assertNull(game.find(CmPopup.class));
        }
    }
}
