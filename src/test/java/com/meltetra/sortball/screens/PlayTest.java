/*
 * Plays the game by taps on the real screens. Each test starts on the PlayScreen the game opens or
 * opens another level with playLevel. Moves are made as tube pairs: the first tap lifts a ball and
 * the second drops it. Results are read from ball lists, tube flags, actors on the stage, stored
 * values and the Robolectric log. Ads and analytics are observed only through their log tags:
 * InterstitialAd, UnityAds and FirebaseAnalytics.
 */
package com.meltetra.sortball.screens;

import static com.meltetra.sortball.screens.GameRun.field;
import static com.meltetra.sortball.screens.GameRun.interstitialsShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.meltetra.sortball.AndroidLauncher;
import com.meltetra.sortball.main.MainGame;
import com.meltetra.sortball.objects.CmPopup;
import com.meltetra.sortball.objects.CmRepeatLableItem;
import com.meltetra.sortball.objects.GameWinPopup;
import com.meltetra.sortball.objects.RewardedVideoFinishPopUp;
import com.meltetra.sortball.objects.SortBallParticleEffectActor;
import com.meltetra.sortball.objects.TubeSprite;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

/** Jobs 2-7 played by taps: play, win, undo, reset, add a tube, tutorial; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private final GameRun game = new GameRun();

    @Before
    public void start() {
        game.start();
    }

    @After
    public void stop() {
        game.stop();
    }

    @Test
    public void tapLiftsTheTopBallAndAnotherTubeTakesItAndLocksWhenFilledWithOneColour() {
        TubeSprite tube1 = game.tube(1);
        game.tapTube(1);
        assertNotNull(tube1.CurrentBall);
        // A lifted ball rests on the tube's top edge, within one pixel.
        assertEquals(tube1.getY() + tube1.getHeight(), tube1.CurrentBall.getY(), 1f);
        game.tapTube(2);
        // Tube 1 held three 1s under a 2. Moving that 2 gives tube 2 four balls of one colour, so
        // tube 2 locks and a particle effect plays.
        assertEquals(Arrays.asList(1, 1, 1), game.balls(1));
        assertEquals(Arrays.asList(2, 2, 2, 2), game.balls(2));
        assertTrue(game.tube(2).IsFill);
        assertNotNull(game.find(SortBallParticleEffectActor.class));
    }

    @Test
    public void winningTheHighestLevelPaysGoldUnlocksTheNextAndNextPlaysItWithAnAd() {
        // Two moves, 1 to 2 and then 3 to 1, sort level 1.
        game.moves(1, 2, 3, 1);
        assertNull(game.find(GameWinPopup.class));
        // The popup comes between frames, never while a frame is running on the render thread.
        assertFalse(game.onGame(() -> {
            // Holding the game thread for 1.5 s keeps every frame and posted runnable from
            // running, so the check sees the root's direct children while nothing can change them.
            GameRun.sleep(1500);
            return game.stage().getRoot().getChildren().select(actor -> actor instanceof GameWinPopup).iterator().hasNext();
        }));
        game.waitFor(() -> game.find(GameWinPopup.class) != null, 3);
        assertTrue(game.texts().containsAll(Arrays.asList("WIN!", "Level completed!", "+ 35")));
        // Level 1 pays 35 gold and raises vlevel from 1 to 2.
        assertEquals(35, MainGame.getInstance().getLocalStorageValue("vgold"));
        assertEquals(2, MainGame.getInstance().getLocalStorage("vlevel"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("level_completed_1 "));

        game.tap(field(game.find(GameWinPopup.class), "btNext"));
        game.waitFor(() -> game.play().vCurrentLevel == 2, 5);
        game.idle(100);
        // Tapping Next on the win popup shows one interstitial once the activity has run.
        assertEquals(1, interstitialsShown());
    }

    @Test
    public void undoPutsTheLastBallBackAndCountsDownToNoTurnsLeft() {
        game.playLevel(3);
        Actor undo = field(game.play(), "mPrevious");
        // Five rounds of move and undo; the undo badge counts down from 5, showing 4, 3, 2, 1 and
        // 0. Level 3's tube 1 is [2, 3, 2, 2], so its top 2 goes to the empty tube 4 and comes
        // back.
        for (int turn = 4; turn >= 0; turn--) {
            game.moves(1, 4);
            assertEquals(Collections.singletonList(2), game.balls(4));
            game.tap(undo);
            assertEquals(Arrays.asList(2, 3, 2, 2), game.balls(1));
            assertEquals(Collections.emptyList(), game.balls(4));
            assertTrue(game.texts().contains("" + turn));
        }
        game.tap(undo);
        assertTrue(game.texts().contains("You have run out of turns!"));

        // The badge's background colour goes to its button, and its number keeps its own.
        CmRepeatLableItem badge = field(game.play(), "txtUndoCount");
        // Runs on the game thread, where the stage is changed between frames.
        game.onGame(() -> {
            badge.setBackgroundColor(Color.RED);
            return null;
        });
        assertEquals(Color.RED, ((Actor) field(badge, "button")).getColor());
        assertEquals(Color.BLACK, ((Actor) field(badge, "txtRepeat")).getColor());
    }

    @Test
    public void resetRebuildsTheLevelAsLoadedWithFiveTurns() {
        PlayScreen before = game.playLevel(3);
        // Two moves, 1 to 4 and 2 to 5, then one undo, leave 4 turns. Reset then brings a new
        // PlayScreen with the balls as loaded and 5 turns.
        game.moves(1, 4, 2, 5);
        game.tap(field(before, "mPrevious"));
        game.tap(field(before, "mReset"));
        game.waitFor(() -> game.play() != before, 5);
        assertEquals(3, game.play().vCurrentLevel);
        assertEquals(Arrays.asList(2, 3, 2, 2), game.balls(1));
        assertEquals(Arrays.asList(3, 1, 3, 1), game.balls(2));
        assertEquals(Collections.emptyList(), game.balls(4));
        assertEquals(5, (int) field(game.play(), "mUndoCount"));
    }

    @Test
    public void hintPlaysTheRewardedVideoAndAddsOneTubeInASecondRowOnce() {
        // Level 5 has six tubes. The hint adds a seventh and arranges the tubes in two rows, with
        // tube 1 moving up and tube 7 placed below it. A second hint is refused, and the count
        // stays at 7.
        game.playLevel(5);
        Actor hint = field(game.play(), "mHint");
        float oneRowY = game.tube(1).getY();
        game.tap(hint);
        assertEquals(7, game.play().vTubesList.size());
        assertNotEquals(oneRowY, game.tube(1).getY(), 1f);
        assertTrue(game.tube(7).getY() < game.tube(1).getY());
        assertNotNull(game.find(RewardedVideoFinishPopUp.class));
        assertTrue(game.texts().containsAll(Arrays.asList("REWARD", "Add 1 tube")));
        assertEquals(1, ShadowLog.getLogsForTag("UnityAds").size());

        game.tap(field(game.find(RewardedVideoFinishPopUp.class), "btOk"));
        assertNull(game.find(RewardedVideoFinishPopUp.class));
        game.tap(hint);
        assertTrue(game.texts().contains("You can't get more tube."));
        assertEquals(7, game.play().vTubesList.size());
    }

    @Test
    public void skippedRewardedVideoAddsNoTube() {
        game.playLevel(5);
        // Takes the launcher's private ads listener and sets both reward flags as an add-tube
        // video would, then reports SKIPPED on the game thread. The tube count stays at 6, and no
        // reward popup opens.
        IUnityAdsListener listener = field(game.controller.get(), "unityAdsListener");
        MainGame.getInstance().vIsAddTubeRewardedPlay = true;
        MainGame.getInstance().vIsRewardedPlay = true;
        game.onGame(() -> {
            listener.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
            return null;
        });
        assertEquals(6, game.play().vTubesList.size());
        assertNull(game.find(RewardedVideoFinishPopUp.class));
    }

    @Test
    public void tutorialPointsAtTubeOneThenTubeTwoAndLevelTwoTellsTheStackingRule() {
        assertTrue(game.texts().containsAll(Arrays.asList("Move all balls of the same color to the same tube", "Click to select ball")));
        Actor hand = field(game.play(), "mHand");
        // The hand's x plus a quarter of its width is compared with a tube's centre; once tube 1
        // is lifted, the hand points at tube 2.
        assertEquals(centre(game.tube(1)), hand.getX() + hand.getWidth() / 4, 1f);
        game.tapTube(1);
        assertTrue(game.texts().contains("Click to move ball"));
        assertEquals(centre(game.tube(2)), hand.getX() + hand.getWidth() / 4, 1f);

        game.playLevel(2);
        assertTrue(game.texts().contains("Only same color ball can be place on top of each other"));
    }

    private static float centre(Actor actor) {
        return actor.getX() + actor.getWidth() / 2;
    }

    // The rules the jobs rest on.

    @Test
    public void aMoveIsRefusedOnAFullTubeAndOnAnotherColour() {
        game.playLevel(3);
        // Level 3's tube 3 already holds four balls, so the move 1 to 3 is refused and the lifted
        // ball goes back. The move 1 to 2 is refused because tube 2's top ball is a 1 and the
        // lifted ball a 2. Tapping tube 1 twice sets its ball down.
        game.moves(1, 3);
        assertEquals(Arrays.asList(2, 3, 2, 2), game.balls(1));
        assertEquals(Arrays.asList(3, 2, 1, 1), game.balls(3));
        assertNull(game.tube(1).CurrentBall);
        game.moves(1, 2);
        assertEquals(Arrays.asList(2, 3, 2, 2), game.balls(1));
        assertEquals(Arrays.asList(3, 1, 3, 1), game.balls(2));
        game.moves(1, 1);
        assertNull(game.tube(1).CurrentBall);
    }

    @Test
    public void aLockedTubeIgnoresTapsAndUndoLeavesItsBallsWhileNoWinComesUntilAllAreSorted() {
        // On level 1, the move 1 to 2 locks tube 2, and a tap on it lifts nothing. Undo still
        // spends a turn, from 5 to 4, while tube 2 keeps its four 2s.
        game.moves(1, 2);
        game.tapTube(2);
        assertNull(game.tube(2).CurrentBall);
        game.tap(field(game.play(), "mPrevious"));
        assertEquals(Arrays.asList(2, 2, 2, 2), game.balls(2));
        assertTrue(game.texts().contains("4"));
        game.idle(1300);
        assertNull(game.find(GameWinPopup.class));
    }

    @Test
    public void aTubeFilledWithMixedColoursStaysOpen() {
        game.playLevel(3);
        // Tube 3, [3, 2, 1, 1], sends both of its 1s to tube 4, then takes two 2s from tube 1 and
        // ends as [3, 2, 2, 2]. It is full but mixed, so it stays open and no effect plays.
        game.moves(3, 4, 3, 4, 1, 3, 1, 3);
        assertEquals(Arrays.asList(3, 2, 2, 2), game.balls(3));
        assertFalse(game.tube(3).IsFill);
        assertNull(game.find(SortBallParticleEffectActor.class));
        game.tapTube(3);
        assertNotNull(game.tube(3).CurrentBall);
    }

    @Test
    public void aReplayedLevelShowsTheWinButPaysNothing() {
        // With vlevel 2 stored, winning level 1 again pays no gold and leaves vlevel at 2.
        MainGame.getInstance().setLocalStorage("vlevel", 2);
        game.playLevel(1);
        game.moves(1, 2, 3, 1);
        game.waitFor(() -> game.find(GameWinPopup.class) != null, 3);
        assertEquals(0, MainGame.getInstance().getLocalStorageValue("vgold"));
        assertEquals(2, MainGame.getInstance().getLocalStorage("vlevel"));
    }

    @Test
    public void everyThirdAskForAFullScreenAdShowsOne() {
        AndroidLauncher launcher = game.controller.get();
        // Four asks in a row yield two interstitials and leave vShowAdsCount at 7; the idle call
        // lets the activity show them.
        for (int ask = 0; ask < 4; ask++) launcher.showFullAds();
        game.idle(50);
        assertEquals(2, interstitialsShown());
        assertEquals(7, MainGame.getInstance().vShowAdsCount);
    }
}
