/*
 * A single shared libGDX AssetManager that queues every texture, the UI skin and the audio files
 * under fixed path constants when it is first built. It also offers typed getters and sound and
 * music mute controls. Building the instance only queues loads, so the manager must be updated
 * until loading finishes before any getter runs; otherwise AssetManager's get throws. The music is
 * one static Music handle that playMusic() fetches from the manager and sets to loop, and every
 * later music call works on that handle. Mute flags live on the instance and are reached through
 * getInstance(). reset() disposes everything and clears both statics.
 */
package com.meltetra.sortball.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Extends AssetManager, so load, get, update and dispose are inherited. The private constructor
 * makes getInstance() the only way to obtain it.
 */
public class CoreAssets extends AssetManager {

    //region :: Declarations
    private static CoreAssets instance;

    /**
     * Static; reset() clears it. Only playMusic() assigns it, and every music call below
     * relies on it being set.
     */
    private static Music mMusic;

    /**
     * Only a flag: isSoundMuted() reads it, but changing it alters no Sound volume here, so
     * whoever plays a sound has to check it first.
     */
    public boolean mSoundsMuted = false;

    /**
     * Unlike the sound flag, changing this through setMusicMuted() or toggleMusicMuted() pauses or
     * plays mMusic. playMusic() and resumeMusic() skip playing while it is true.
     */
    public boolean mMusicMuted = false;

    // Images
    public static final String tre_common_background = "images/common/common_background.png";
    /**
     * Each path constant is both the file location under the assets root and the key later passed
     * to getTexture(), so a path must match between load and get.
     */
    public static final String tre_common_popup_bg = "images/common/common_popup_bg.png";
    public static final String tre_common_popup_bt_ok = "images/common/common_popup_bt_ok.png";
    public static final String tre_common_review_bg = "images/common/common_review_bg.png";


    public static final String tre_menu_level_bg = "images/menu/menu_level_bg.png";
    public static final String tre_menu_bt_hint = "images/menu/menu_bt_hint.png";
    public static final String tre_menu_bt_share = "images/menu/menu_bt_share.png";
    public static final String tre_menu_bt_tutorial = "images/menu/menu_bt_tutorial.png";
    public static final String tre_menu_bt_soundoff = "images/menu/menu_bt_soundoff.png";
    public static final String tre_menu_bt_soundon = "images/menu/menu_bt_soundon.png";
    public static final String tre_menu_bar_bg = "images/menu/menu_bar_bg.png";
    public static final String tre_menu_footer_bg = "images/menu/footer_bg.png";

    public static final String tre_stage_ic_locked = "images/stage/stage_ic_locked.png";
    public static final String tre_stage_ic_unlock = "images/stage/stage_ic_unlock.png";
    public static final String tre_stage_ic_playing = "images/stage/stage_ic_playing.png";
    public static final String tre_stage_bt_previous = "images/stage/stage_bt_previous.png";
    public static final String tre_stage_bt_next = "images/stage/stage_bt_next.png";
    public static final String tre_stage_bt_tutorial = "images/stage/stage_bt_tutorial.png";
    public static final String tre_stage_bg_chapter= "images/stage/stage_bg_chapter.png";
    public static final String tre_stage_bg_items= "images/stage/stage_bg_items.png";
    public static final String tre_stage_bt_back= "images/stage/stage_bt_back.png";

    public static final String tre_play_bt_previous = "images/play/play_bt_previous.png";
    public static final String tre_play_bt_hint = "images/play/play_bt_hint.png";
    public static final String tre_play_bt_reset = "images/play/play_bt_reset.png";
    public static final String tre_play_bt_home = "images/play/play_bt_home.png";
    public static final String tre_play_bt_pause = "images/play/play_bt_pause.png";
    public static final String tre_play_header = "images/play/play_header.png";

    public static final String tre_play_circle = "images/play/play_circle.png";
    public static final String tre_play_header_bg= "images/play/play_header_bg.png";
    public static final String tre_play_footer_bg= "images/play/play_footer_bg.png";
    public static final String tre_play_tube= "images/play/play_tube.png";
    public static final String tre_play_item1= "images/play/play_item1.png";
    public static final String tre_play_item2= "images/play/play_item2.png";
    public static final String tre_play_item3= "images/play/play_item3.png";
    public static final String tre_play_item4= "images/play/play_item4.png";
    public static final String tre_play_item5= "images/play/play_item5.png";
    public static final String tre_play_item6= "images/play/play_item6.png";
    public static final String tre_play_item7= "images/play/play_item7.png";
    public static final String tre_play_item8= "images/play/play_item8.png";
    public static final String tre_play_item9= "images/play/play_item9.png";
    public static final String tre_play_item10= "images/play/play_item10.png";
    public static final String tre_play_item11= "images/play/play_item11.png";
    public static final String tre_play_bg= "images/play/play_bg.png";

    public static final String tre_win_lights="images/win/win_lights.png";
    public static final String tre_win_coin="images/win/win_coin.png";
    public static final String tre_win_flag_bg="images/win/win_flag_bg1.png";
    public static final String tre_win_bt_next="images/win/win_bt_next.png";
    public static final String tre_win_gift0_bg="images/win/win_gift0_bg.png";
    public static final String tre_win_gift1_bg="images/win/win_gift1_bg.png";
    public static final String tre_win_gold_bg="images/win/win_gold_bg.png";
    public static final String tre_win_rewarded_bg="images/win/win_rewarded_bg.png";

    public static final String tre_menu_gold_bg="images/menu/menu_gold_bg.png";

    public static final String TEXTURE_play_pause_close = "images/common/play_pause_close.png";
    public static final String TEXTURE_tutorial_hand = "images/common/hand.png";
    public static final String TEXTURE_play_review_rate = "images/common/play_review_rate.png";
    public static final String TEXTURE_play_review_notnow = "images/common/play_review_notnow.png";


    /* ***** Sounds ********/

    public static final String SOUND_MUSIC = "sounds/music.mp3";

    /**
     * These five are queued as Sound, which libGDX decodes fully into memory for short effects.
     * SOUND_MUSIC is queued as Music, which is streamed.
     */
    public static final String SOUND_CLICK = "sounds/click.mp3";
    public static final String SOUND_WIN = "sounds/win.mp3";
    public static final String SOUND_HIT = "sounds/tick.mp3"; // tick

    public static final String SOUND_OVER = "sounds/time_out.mp3"; // time out

    public static final String SOUND_TAP = "sounds/run.mp3"; // run

    // Currently does nothing; sound volume is not applied here
    private static void setVolumeForAllSounds(float volume) {
    }

    //endregion :: Declarations

    //region :: Constructor

    private CoreAssets() {
        //Preloading resources
        loadImages();
        // The constructor only queues the images, the skin and the sounds; nothing is decoded or
        // uploaded until the manager is updated.
        loadSkin();
        loadSound();
    }

    //endregion :: Constructor

    //region :Asset Loading

    private void loadSound() {
        // load() throws if a path is already queued under a different type. Any exception ends
        // this block early and is only logged, so the sounds after the failing call stay unqueued.
        try {
            // This is the only Music asset; playMusic() fetches it by this same key.
            load(CoreAssets.SOUND_MUSIC , Music.class);

            load(CoreAssets.SOUND_CLICK, Sound.class);
            load(CoreAssets.SOUND_WIN, Sound.class);
            load(CoreAssets.SOUND_HIT, Sound.class);
            load(CoreAssets.SOUND_OVER, Sound.class);
            load(CoreAssets.SOUND_TAP, Sound.class);

        }
        catch (Exception e) {
            Gdx.app.log("LOADCHECK", e.getMessage());
        }
    }

    private void loadImages() {
        // The same single try applies here: one failing load() skips every texture queued after
        // it.
        try {
            load(tre_common_background , Texture.class);
            load(tre_common_popup_bg , Texture.class);
            load(tre_common_popup_bt_ok , Texture.class);

            load(tre_menu_level_bg , Texture.class);
            load(tre_menu_bt_hint, Texture.class);
            load(tre_menu_bt_share, Texture.class);
            load(tre_menu_bt_tutorial, Texture.class);
            load(tre_menu_bt_soundoff, Texture.class);
            load(tre_menu_bt_soundon, Texture.class);
            load(tre_menu_bar_bg, Texture.class);
            load(tre_menu_footer_bg,Texture.class);

            load(tre_stage_ic_locked, Texture.class);
            load(tre_stage_ic_unlock, Texture.class);
            load(tre_stage_ic_playing, Texture.class);
            load(tre_stage_bt_previous, Texture.class);
            load(tre_stage_bt_next, Texture.class);
            load(tre_stage_bg_chapter, Texture.class);
            load(tre_stage_bg_items, Texture.class);
            load(tre_stage_bt_back, Texture.class);
            load(tre_stage_bt_tutorial, Texture.class);


            load(tre_play_bt_home, Texture.class);
            load(tre_play_bt_pause, Texture.class);
            load(tre_play_header, Texture.class);
            load(tre_play_bt_reset, Texture.class);
            load(tre_play_bt_hint, Texture.class);
            load(tre_play_bt_previous, Texture.class);
            load(tre_play_circle, Texture.class);
            load(tre_play_bg, Texture.class);
            load(tre_play_header_bg, Texture.class);
            load(tre_play_footer_bg, Texture.class);
            load(tre_play_tube, Texture.class);

            load(tre_play_item1, Texture.class);
            load(tre_play_item2, Texture.class);
            load(tre_play_item3, Texture.class);
            load(tre_play_item4, Texture.class);
            load(tre_play_item5, Texture.class);
            load(tre_play_item6, Texture.class);
            load(tre_play_item7, Texture.class);
            load(tre_play_item8, Texture.class);
            load(tre_play_item9, Texture.class);
            load(tre_play_item10, Texture.class);
            load(tre_play_item11, Texture.class);

            load(tre_play_bt_previous, Texture.class);
            load(tre_play_bt_hint, Texture.class);
            load(tre_play_bt_reset, Texture.class);
            load(tre_play_bt_home, Texture.class);
            load(tre_play_bt_pause, Texture.class);


            load(TEXTURE_play_pause_close, Texture.class);
            load(TEXTURE_play_review_notnow, Texture.class);
            load(TEXTURE_play_review_rate, Texture.class);
            load(TEXTURE_tutorial_hand, Texture.class);
            load(tre_common_review_bg, Texture.class);

            load(tre_win_bt_next, Texture.class);
            load(tre_win_coin, Texture.class);
            load(tre_win_flag_bg, Texture.class);
            load(tre_win_lights, Texture.class);

            load(tre_win_gift1_bg, Texture.class);
            load(tre_win_gift0_bg, Texture.class);

        }
        catch (Exception e) {
            Gdx.app.log("LOADCHECK", e.getMessage());
        }
    }

    /**
     * Throws if fileName was never queued or has not finished loading. The returned Texture is
     * owned by the manager and freed by dispose() or reset(), so callers must not dispose it.
     */
    public Texture getTexture(String fileName){
        return get(fileName, Texture.class);
    }

    //endregion :Asset Loading

    //region :: Skin

    private void loadSkin() {
        // libGDX's skin loader also loads, by default, a texture atlas with the same base name as
        // a dependency.
        load("images/uiskin.json", Skin.class);
    }

    /**
     * This key must stay identical to the string in loadSkin().
     */
    public Skin getSkin() {
        return get("images/uiskin.json", Skin.class);
    }

    //endregion ::  Skin

    // region :: Audio managing

    public Music getMusic(String fileName){
        // The type must match the queued one: SOUND_MUSIC is available only through this method,
        // and the effect paths only through getSound().
        return get(fileName, Music.class);
    }

    public Sound getSound(String fileName){
        return get(fileName, Sound.class);
    }

    /**
     * Being static, this builds the manager on first use, which queues every asset.
     */
    public static boolean isSoundMuted() {
        return getInstance().mSoundsMuted;
    }

    public static void setSoundMuted(boolean muted) {
        getInstance().mSoundsMuted = muted;
        // Passes 0 when muted and 1 otherwise; the target method has an empty body.
        setVolumeForAllSounds((getInstance().mSoundsMuted) ? 0 : 1);
    }

    /**
     * Returns the new state; for example, if the flag starts false it becomes true and true is
     * returned.
     */
    public static boolean toggleSoundMuted() {
        getInstance().mSoundsMuted = !getInstance().mSoundsMuted;
        setVolumeForAllSounds((getInstance().mSoundsMuted) ? 0 : 1);
        return getInstance().mSoundsMuted;
    }

    /**
     * Reads through getInstance(), not this, so after reset() an old reference reads, and if
     * needed creates, the new instance's flag.
     */
    public boolean isMusicMuted (){
        return getInstance().mMusicMuted;
    }

    public void setMusicMuted (boolean muted){
        // The flag changes only after playMusic() has set mMusic; before that, this call has no
        // effect at all.
        if(mMusic != null) {
            getInstance().mMusicMuted = muted;

            if (getInstance().mMusicMuted)
                mMusic.pause();
            else
                mMusic.play();
        }
    }

    public boolean toggleMusicMuted (){
        // Precondition: playMusic() has run since the last reset(). With mMusic null the flag
        // still flips, and then pause() or play() throws a NullPointerException.
        getInstance().mMusicMuted = !getInstance().mMusicMuted;

        if (getInstance().mMusicMuted)
            mMusic.pause();
        else
            mMusic.play();

        // Returns the state after the flip, mirroring toggleSoundMuted().
        return getInstance().mMusicMuted;
    }

    public void playMusic(){
        // On later calls this only restarts music that is not playing and not muted.
        if(mMusic != null){
            if(!isMusicMuted() && !mMusic.isPlaying())
                mMusic.play();
        }
        else {
            // Throws unless the music has finished loading, so the first call must come after
            // loading completes.
            mMusic = getMusic(CoreAssets.SOUND_MUSIC);
            // Looping is set once, on the first fetch, and stays on the shared Music until
            // reset().
            mMusic.setLooping(true);

            if(!isMusicMuted() && !mMusic.isPlaying())
                mMusic.play();
        }
    }

    public void pauseMusic(){
        // Null-safe, and any exception from pause() is swallowed, so this can be called before
        // music ever started.
        try{
            if (mMusic != null)
                mMusic.pause();
        }
        catch (Exception e){

        }
    }

    public void resumeMusic(){
        // Requires mMusic to be set; there is no null check here, unlike pauseMusic().
        if(!isMusicMuted()){
            mMusic.play();
        }
    }

    public static float getMusicVolume() {
        // Requires playMusic() to have run; libGDX volumes range from 0 to 1.
        return mMusic.getVolume();
    }

    public static void setMusicVolume(float volume) {
        // Works on the shared handle, so the volume persists across pause and resume until
        // reset().
        mMusic.setVolume(volume);
    }

    // endregion :: Audio managing

    //region :: Helpers

    public static void reset() {
        // Disposes the old manager, and with it mMusic. The next getInstance() builds a new
        // manager and queues everything again.
        if (instance != null) instance.dispose();
        // The mute flags live on the instance, so they are back to false once the next instance is
        // built.
        instance = null;
        // Cleared so the next playMusic() fetches Music from the new manager instead of reusing
        // the disposed one.
        mMusic = null;
    }

    /**
     * Lazy and unsynchronized: the first call, from any static or instance method, constructs the
     * manager and queues every asset.
     */
    public static CoreAssets getInstance() {
        if(instance == null)
            instance = new CoreAssets();

        return instance;
    }

    //endregion  :: Helpers

}
