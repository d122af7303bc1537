// Stand-in for libGDX's Android backend: no phone or GL device exists here, so the activity runs the game it is
// given on libGDX's real headless backend, with a stand-in device: a GL20 that draws nothing, a 1080x1920 screen
// whose clock advances each frame, touches delivered to the input processor that the game sets, a speaker that
// keeps what it was asked to play, and preferences kept in the activity's own files folder.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public class AndroidApplication extends Activity {

    private static final int SCREEN_WIDTH = 1080, SCREEN_HEIGHT = 1920;

    private Device device;

    public View initializeForView(final ApplicationListener listener, AndroidApplicationConfiguration config) {
        device = new Device(listener);
        return new View(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (device != null) device.stop();
    }

    /** The headless application with this activity's device installed before the game's create(). */
    private class Device extends HeadlessApplication {
        Device(final ApplicationListener game) {
            super(new ApplicationListener() {
                private final Screen screen = new Screen();

                @Override
                public void create() {
                    Gdx.gl = Gdx.gl20 = screen.getGL20();
                    Gdx.graphics = screen;
                    Gdx.input = new Touch();
                    Gdx.audio = new Speaker();
                    game.create();
                }

                @Override
                public void render() {
                    screen.updateTime();
                    game.render();
                }

                @Override
                public void resize(int width, int height) {
                    game.resize(width, height);
                }

                @Override
                public void pause() {
                    game.pause();
                }

                @Override
                public void resume() {
                    game.resume();
                }

                @Override
                public void dispose() {
                    game.dispose();
                }
            }, new HeadlessApplicationConfiguration());
        }

        @Override
        public Preferences getPreferences(String name) {
            return new HeadlessPreferences(new HeadlessFileHandle(new File(getFilesDir(), name), Files.FileType.Absolute));
        }

        void stop() {
            exit();
            try {
                mainLoopThread.join(5000);
            } catch (InterruptedException ignore) {
            }
        }
    }

    /** The screen: 1080x1920 pixels and a GL20 that accepts every call and draws nothing. */
    private static class Screen extends MockGraphics {
        private final GL20 gl = device(GL20.class, (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("glCreateShader") || name.equals("glCreateProgram")) return 1;
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                    && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
            }
            return nothing(method.getReturnType());
        });

        @Override
        public GL20 getGL20() {
            return gl;
        }

        @Override
        public int getWidth() {
            return SCREEN_WIDTH;
        }

        @Override
        public int getHeight() {
            return SCREEN_HEIGHT;
        }

        @Override
        public int getBackBufferWidth() {
            return SCREEN_WIDTH;
        }

        @Override
        public int getBackBufferHeight() {
            return SCREEN_HEIGHT;
        }
    }

    /** The touch screen: it keeps the processor that the game sets, and touches go to it. */
    private static class Touch extends MockInput {
        private InputProcessor processor;

        @Override
        public void setInputProcessor(InputProcessor processor) {
            this.processor = processor;
        }

        @Override
        public InputProcessor getInputProcessor() {
            return processor;
        }
    }

    /** The speaker: plays nothing, but keeps whether each track plays and logs each play and pause. */
    private static class Speaker extends MockAudio {
        @Override
        public Sound newSound(FileHandle file) {
            return track(Sound.class, file);
        }

        @Override
        public Music newMusic(FileHandle file) {
            return track(Music.class, file);
        }

        private static <T> T track(Class<T> type, final FileHandle file) {
            final boolean[] playing = {false, false};
            return device(type, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "play":
                    case "loop":
                    case "pause":
                    case "stop":
                        playing[0] = method.getName().equals("play") || method.getName().equals("loop");
                        Log.d("Speaker", file.name() + " " + method.getName());
                        break;
                    case "isPlaying":
                        return playing[0];
                    case "setLooping":
                        playing[1] = (Boolean) args[0];
                        break;
                    case "isLooping":
                        return playing[1];
                }
                return nothing(method.getReturnType());
            });
        }
    }

    private static <T> T device(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    private static Object nothing(Class<?> type) {
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
