package com.meltetra.sortball.screens;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.meltetra.sortball.AndroidLauncher;
import com.meltetra.sortball.corelib.screen.AbstractScreen;
import com.meltetra.sortball.main.MainGame;
import com.meltetra.sortball.objects.TubeSprite;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The game as a player runs it: AndroidLauncher built by Robolectric, taps delivered to the game's input processor. */
public class GameRun {
    public ActivityController<AndroidLauncher> controller;

    /** Launches the activity and waits for the loading screen to hand over to PlayScreen. */
    public GameRun start() {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        waitFor(() -> screen() instanceof PlayScreen, 20);
        return this;
    }

    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    public AbstractScreen screen() {
        MainGame game = MainGame.getInstance();
        return game == null ? null : game.vCurrentScreen;
    }

    public PlayScreen play() {
        return (PlayScreen) screen();
    }

    /** Runs a call on the game's own thread, between two frames, and returns its result. */
    public <T> T onGame(Callable<T> call) {
        FutureTask<T> task = new FutureTask<>(call);
        Gdx.app.postRunnable(task);
        try {
            return task.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the activity run what the game handed to the UI thread, and the game some frames. */
    public void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void waitFor(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle(20);
        }
    }

    /** How many interstitials the ad stand-in has shown. */
    public static long interstitialsShown() {
        return ShadowLog.getLogsForTag("InterstitialAd").stream().filter(log -> log.msg.endsWith("shown")).count();
    }

    /** A finger down and up on the centre of the actor, as the device's touch screen sends it. */
    public void tap(Actor actor) {
        onGame(() -> {
            Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            InputProcessor input = Gdx.input.getInputProcessor();
            int x = Math.round(point.x), y = Gdx.graphics.getHeight() - Math.round(point.y);
            input.touchDown(x, y, 0, 0);
            input.touchUp(x, y, 0, 0);
            return null;
        });
        idle(300);
    }

    /** Opens a level the way the game does, and waits for its screen. */
    public PlayScreen playLevel(int level) {
        onGame(() -> {
            MainGame.getInstance().goToPlay(level);
            return null;
        });
        waitFor(() -> screen() instanceof PlayScreen && play().vCurrentLevel == level, 10);
        idle(300);
        return play();
    }

    /** A private field of the game's own code, such as a screen's button. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    public void tapTube(int id) {
        tap(tube(id));
    }

    public void moves(int... tubes) {
        for (int id : tubes) tapTube(id);
    }

    public TubeSprite tube(int id) {
        return onGame(() -> findTube(id));
    }

    private TubeSprite findTube(int id) {
        for (TubeSprite tube : play().vTubesList) if (tube.TubeId == id) return tube;
        throw new AssertionError("no tube " + id);
    }

    /** The balls of a tube as colours, bottom first. */
    public List<Integer> balls(int id) {
        return onGame(() -> {
            List<Integer> types = new ArrayList<>();
            for (int position = 1; position <= findTube(id).CountItem + 1; position++) {
                for (com.meltetra.sortball.objects.BallSprite ball : play().vBallsList) {
                    if (ball.TubeId == id && ball.Possition == position) types.add(ball.BallType);
                }
            }
            return types;
        });
    }

    /** The current screen's stage: the input processor that it sets. */
    public Stage stage() {
        return (Stage) Gdx.input.getInputProcessor();
    }

    /** Every label text on the current screen's stage. */
    public List<String> texts() {
        return onGame(() -> {
            List<String> texts = new ArrayList<>();
            collect(stage().getRoot(), texts);
            return texts;
        });
    }

    public <T extends Actor> T find(Class<T> type) {
        return onGame(() -> {
            List<Actor> found = new ArrayList<>();
            all(stage().getRoot(), found);
            for (Actor actor : found) if (type.isInstance(actor)) return type.cast(actor);
            return null;
        });
    }

    private static void collect(Group group, List<String> texts) {
        List<Actor> found = new ArrayList<>();
        all(group, found);
        for (Actor actor : found) if (actor instanceof Label) texts.add(((Label) actor).getText().toString());
    }

    private static void all(Group group, List<Actor> found) {
        for (Actor actor : group.getChildren()) {
            found.add(actor);
            if (actor instanceof Group) all((Group) actor, found);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
