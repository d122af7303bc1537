/*
 * Starts the game under Robolectric through GameRun and checks the first launch: level 1 with its
 * opening texts, a play count of 1 in local storage, all assets loaded, and a full-screen window
 * with the banner pinned to the bottom. A second test stores level 3, restarts, and expects that
 * level to open with the count raised to 2.
 */
package com.meltetra.sortball.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.meltetra.sortball.corelib.guimodels.ProcessBox;
import com.meltetra.sortball.main.MainGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * JUnit builds a new test instance for each test method, so every test starts from its own
     * GameRun.
     */
    private final GameRun game = new GameRun();

    /**
     * Runs even when an assertion fails, so a started game never carries over into the next test.
     */
    @After
    public void stop() {
        game.stop();
    }

    @Test
    public void firstStartLoadsEveryAssetThenPlaysLevelOneAndCountsThePlay() {
        game.start();
        assertEquals(1, game.play().vCurrentLevel);
        assertTrue(game.texts().contains("Click to select ball"));
        assertTrue(game.texts().contains("LEVEL 01"));
        assertEquals(1, MainGame.getInstance().getLocalStorageValue("vcountplay"));
        assertEquals(1f, com.meltetra.sortball.assets.CoreAssets.getInstance().getProgress(), 0f);

        // Full screen, the game view under the banner pinned to the bottom; interstitial and push started.
        android.app.Activity activity = game.controller.get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        FrameLayout layout = (FrameLayout) activity.findViewById(android.R.id.content);
        FrameLayout root = (FrameLayout) layout.getChildAt(0);
        // Child 0 is the game view and child 1 is the banner, so the banner is drawn over the
        // game.
        assertTrue(root.getChildAt(1) instanceof AdView);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) root.getChildAt(1).getLayoutParams()).gravity);
        assertTrue(game.controller.get().getIsFullAdsLoaded());
        // The OneSignal stub logs exactly one line per init() call, so one line means push started
        // once.
        assertEquals(1, ShadowLog.getLogsForTag("OneSignal").size());

        // A bar reports its background's width and height, as the loading bar does.
        ProcessBox box = game.onGame(() -> new ProcessBox("images/common/loading_bar_empty.png", "images/common/loading_bar_full.png"));
        assertEquals(700f, box.getWidth(), 0f);
        assertEquals(40f, box.getHeight(), 0f);
    }

    @Test
    public void everyStartAddsOnePlayAndOpensTheStoredLevel() {
        game.start();
        MainGame.getInstance().setLocalStorage("vlevel", 3);
        // The stored level must survive the stop and restart; the count then goes from 1 to 2.
        game.stop();
        game.start();
        assertEquals(3, game.play().vCurrentLevel);
        assertEquals(2, MainGame.getInstance().getLocalStorageValue("vcountplay"));
    }
}
