/*
 * Exercises the pause popup, the review popup and the music on the running game. Effects are read
 * from stored values and from a button's up texture, compared by identity with the CoreAssets
 * textures. They are also read from MainGame.music, from the sounds logged under Speaker and from
 * the activities Robolectric records as started.
 */
package com.meltetra.sortball.screens;

import static com.meltetra.sortball.screens.GameRun.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.meltetra.sortball.assets.CoreAssets;
import com.meltetra.sortball.main.MainGame;
import com.meltetra.sortball.objects.CmPausePopup;
import com.meltetra.sortball.objects.CmReviewPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Jobs 9-11: the settings popup, the review popup and the music. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String STORE = "market://details?id=com.meltetra.sortball";
    private final GameRun game = new GameRun();
    /**
     * Robolectric's application; its shadow records the activities the game starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        game.start();
    }

    @After
    public void stop() {
        game.stop();
    }

    private CmPausePopup openSettings() {
        game.tap(field(game.play(), "mPause"));
        return game.find(CmPausePopup.class);
    }

    private static Texture icon(Button button) {
        return ((TextureRegionDrawable) button.getStyle().up).getRegion().getTexture();
    }

    private static long plays(String sound) {
        // Counts log messages equal to the file name plus " play", so plays("click.mp3") counts
        // the "click.mp3 play" entries.
        return ShadowLog.getLogsForTag("Speaker").stream().filter(log -> log.msg.equals(sound + " play")).count();
    }

    private Intent nextStarted() {
        // The looper is idled first so that the activity start the game handed to the UI thread
        // runs. The call then returns and consumes the next recorded start, or null when there is
        // none.
        game.idle(50);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pauseShowsAnAdAndSoundRateShareTutorialAndCloseDoTheirJobs() {
        CmPausePopup settings = openSettings();
        assertNotNull(settings);
        game.idle(50);
        // Opening the popup showed one interstitial, and music plays while sound is on.
        assertEquals(1, GameRun.interstitialsShown());
        assertTrue(MainGame.getInstance().music.isPlaying());

        Button sound = field(settings, "mSound");
        // Each sound tap flips vismuted, the icon and the music: the first tap sets 1, the off
        // icon and stopped music, and the second sets them back to 0, on and playing.
        game.tap(sound);
        assertEquals(1, MainGame.getInstance().getLocalStorageValue("vismuted"));
        assertSame(CoreAssets.getInstance().getTexture(CoreAssets.tre_menu_bt_soundoff), icon(sound));
        assertFalse(MainGame.getInstance().music.isPlaying());
        game.tap(sound);
        assertEquals(0, MainGame.getInstance().getLocalStorageValue("vismuted"));
        assertSame(CoreAssets.getInstance().getTexture(CoreAssets.tre_menu_bt_soundon), icon(sound));
        assertTrue(MainGame.getInstance().music.isPlaying());

        game.tap(field(settings, "mRate"));
        assertEquals(STORE, nextStarted().getDataString());
        game.tap(field(settings, "mShare"));
        // Share goes through a chooser, and the send intent it wraps carries the store address at
        // the end of its text.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.meltetra.sortball"));

        game.tap(field(settings, "btClose"));
        assertNull(game.find(CmPausePopup.class));
        // With the popup closed, tube taps lift balls again.
        game.tapTube(1);
        assertNotNull(game.tube(1).CurrentBall);

        PlayScreen before = game.playLevel(2);
        // Tutorial, chosen from level 2's settings, opens a new PlayScreen at level 1.
        game.tap(field(openSettings(), "mTutorial"));
        game.waitFor(() -> game.play() != before, 5);
        assertEquals(1, game.play().vCurrentLevel);
    }

    @Test
    public void soundOffSilencesClicksTicksWinAndMusicAlsoAfterANewStart() {
        game.tap(field(openSettings(), "mSound"));
        // The baselines are taken after the mute tap, so its own click is already counted. Closing
        // the popup, the two moves and the win must then add no click, run or win sound.
        long clicks = plays("click.mp3"), ticks = plays("run.mp3");
        game.tap(field(game.find(CmPausePopup.class), "btClose"));
        game.moves(1, 2, 3, 1);
        game.waitFor(() -> game.texts().contains("Level completed!"), 3);
        assertEquals(clicks, plays("click.mp3"));
        assertEquals(ticks, plays("run.mp3"));
        assertEquals(0, plays("win.mp3"));

        // A fresh start reads the stored mute: the music stays off and the icon shows sound off.
        game.stop();
        game.start();
        assertFalse(MainGame.getInstance().music.isPlaying());
        Button sound = field(openSettings(), "mSound");
        assertSame(CoreAssets.getInstance().getTexture(CoreAssets.tre_menu_bt_soundoff), icon(sound));
    }

    @Test
    public void musicLoopsDuringPlay() {
        assertTrue(MainGame.getInstance().music.isPlaying());
        assertTrue(MainGame.getInstance().music.isLooping());
        assertTrue(plays("music.mp3") > 0);
    }

    @Test
    public void rateOpensTheWebPageWhenNoAppTakesTheStoreLink() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no known activity takes. Only an https viewer is added, so the store scheme finds no
        // taker and the game opens the web page instead.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        game.tap(field(openSettings(), "mRate"));
        assertEquals("https://play.google.com/store/apps/details?id=com.meltetra.sortball", nextStarted().getDataString());
    }

    @Test
    public void reviewShowsOnceOnLevelFourAndCloseOrNotNowStoreIt() {
        for (String button : new String[]{"btClose", "btNotNow"}) {
            // Each round clears isshowreview so that level 4 shows the popup. Either close button
            // stores 1, and the next visit to level 4 shows no popup.
            MainGame.getInstance().setLocalStorageValue("isshowreview", 0);
            game.playLevel(4);
            CmReviewPopup review = game.find(CmReviewPopup.class);
            assertTrue(game.texts().contains("Rate and Send us feedback?"));
            game.tap(field(review, button));
            assertNull(game.find(CmReviewPopup.class));
            assertEquals(1, MainGame.getInstance().getLocalStorageValue("isshowreview"));
            game.playLevel(4);
            assertNull(game.find(CmReviewPopup.class));
        }
    }

    @Test
    public void reviewRateOpensTheStore() {
        game.playLevel(4);
        // Rate opens the same store link as the settings popup does and removes the review popup.
        game.tap(field(game.find(CmReviewPopup.class), "btRate"));
        assertEquals(STORE, nextStarted().getDataString());
        assertNull(game.find(CmReviewPopup.class));
    }
}
