/*
 * Drives the real game under Robolectric and prints what a player would see. It polls the loading
 * progress until PlayScreen is current, then replays each word of the taps property through
 * GameRun.tap and prints the screen after every tap. GameRun handles the threads: idle pumps the
 * main looper and lets frames run, while balls and texts read the stage on the game thread.
 */
package com.meltetra.sortball.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.meltetra.sortball.assets.CoreAssets;
import com.meltetra.sortball.objects.TubeSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The program's start: Robolectric launches AndroidLauncher, the loading bar fills, and PlayScreen opens at the
 * stored level. Each word of -Dtaps is then tapped: a tube number, or undo, hint, reset, home, pause.
 * Not a test: the README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private final GameRun game = new GameRun();

    @Test
    public void run() throws Exception {
        game.controller = Robolectric.buildActivity(com.meltetra.sortball.AndroidLauncher.class).setup();
        // Holds the last printed fraction; starting at -1 makes the first LoadingScreen reading
        // print, and later ones print only on change, e.g. 0.25 prints "bar at 25%".
        float shown = -1;
        // Unlike GameRun.waitFor, this loop has no time limit.
        while (!(game.screen() instanceof PlayScreen)) {
            float progress = CoreAssets.getInstance().getProgress();
            if (game.screen() instanceof LoadingScreen && progress != shown) {
                System.out.printf("LoadingScreen: bar at %.0f%%%n", progress * 100);
                shown = progress;
            }
            game.idle(20);
        }
        game.idle(300);
        show();
        for (String word : System.getProperty("taps", "").trim().split("\\s+")) {
            if (word.isEmpty()) continue;
            System.out.println("> tap " + word);
            game.tap(word.matches("\\d+") ? game.tube(Integer.parseInt(word)) : button(word));
            game.idle(1300);
            show();
        }
        game.stop();
    }

    private Actor button(String word) throws Exception {
        // Undo maps to mPrevious and home to mBack; any other word gets an m and a capital, so
        // hint becomes mHint. Only the screen's own class is searched, and an unknown word throws
        // NoSuchFieldException out of run.
        String name = word.equals("undo") ? "mPrevious" : word.equals("home") ? "mBack" : "m" + Character.toUpperCase(word.charAt(0)) + word.substring(1);
        Field field = game.screen().getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (Actor) field.get(game.screen());
    }

    private void show() {
        System.out.println("Screen: " + game.screen().getClass().getSimpleName());
        if (game.screen() instanceof PlayScreen) {
            for (TubeSprite tube : game.play().vTubesList) {
                System.out.println("  tube " + tube.TubeId + (tube.IsFill ? " (locked)" : "") + ": " + game.balls(tube.TubeId));
            }
        }
        System.out.println("  text: " + game.texts());
    }
}
