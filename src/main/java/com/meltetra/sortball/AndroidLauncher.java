/*
 * Android activity that hosts the libGDX game and gives the shared game code platform services
 * through AppControl: banner, interstitial and Unity video ads, Firebase events, store rating,
 * sharing and the device language. onCreate stacks the game view and a bottom banner in one
 * FrameLayout, then starts an interstitial load whose listener reloads after every close. Calls
 * arriving from the game are posted to the UI thread with runOnUiThread before they touch views or
 * start activities. Ad state is shared with the game through isFullAdsLoaded and the MainGame
 * singleton fields vShowAdsCount, vIsRewardedPlay and vUnityAdsReady.
 */
package com.meltetra.sortball;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.meltetra.sortball.corelib.google.AppControl;
import com.meltetra.sortball.corelib.screen.AbstractScreen;
import com.meltetra.sortball.main.MainGame;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Locale;

public class AndroidLauncher extends AndroidApplication implements AppControl {

    /**
     * Identifiers for the AdMob banner, the AdMob interstitial and UnityAds.initialize, in that
     * order.
     */
    private final String ADS_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";
    private final String ADS_FULL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    private final String ADS_UNITY = "YOUR_UNITY_GAME_ID";
    private InterstitialAd mInterstitialAd;
    /**
     * isFullAdsLoaded follows the interstitial listener: true after a load, false after a failure
     * or once the ad opens; mShowBannerAds records the last showHideBanner request.
     */
    public boolean isFullAdsLoaded = false,mShowBannerAds = true;
    private FirebaseAnalytics mFirebaseAnalytics;
    private AdView adView;
    /**
     * One listener instance is handed to UnityAds.initialize, and its callbacks write the MainGame
     * ad flags.
     */
    private final UnityAdsListener unityAdsListener = new UnityAdsListener();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A FrameLayout lets the banner overlay the game instead of shrinking it; children draw in
        // the order they are added.
        FrameLayout layout = new FrameLayout(this);

        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        // The banner spans the full width at its own height, pinned to the bottom centre.
        FrameLayout.LayoutParams adParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        // requestWindowFeature has to run before setContentView, which comes later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        AndroidApplicationConfiguration config = new  AndroidApplicationConfiguration();
        // Immersive mode hides the system bars; the game uses neither sensor, so both are switched
        // off.
        config.useImmersiveMode = true;
        config.useAccelerometer = false;
        config.useCompass = false;

        // The game receives this activity as its AppControl, and initializeForView returns the
        // view rather than installing it, so it can be wrapped in the layout.
        View gameView = initializeForView(new MainGame(this), config);

        adView = new AdView(getBaseContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(ADS_BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The first banner request carries no test device, unlike the requests made in
        // showHideBanner and requestAdsFull.
        adView.loadAd(adRequest);



        // The game view is added before the banner so that the banner is drawn above it.
        layout.addView(gameView);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(ADS_FULL);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                isFullAdsLoaded = true;
                Gdx.app.log("Load ADS","OK");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                isFullAdsLoaded = false;
                Gdx.app.log("Load ADS","Failed");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                isFullAdsLoaded = false;

            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.

                requestAdsFull();
            }
        });
        // The listener is attached above, before this first load, so onAdLoaded cannot be missed.
        requestAdsFull();


        layout.addView(adView, adParams);

        setContentView(layout, viewParams);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    @Override
    public String getCurrentLanguage() {
        // Returns the language code of the default locale, for example "en".
        return Locale.getDefault().getLanguage();
    }

    @Override
    public void logFireBaseCustomEvents(String eventName, String contentName) {
        Bundle bundle = new Bundle();
        // The event name is passed through as given, and the content name goes under the "content"
        // parameter.
        bundle.putString("content", contentName);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }



    @Override
    public boolean getIsFullAdsLoaded() {
        return isFullAdsLoaded;
    }

    @Override
    public void showBannerView() {


    }

    @Override
    public void openAppToRate() {

        // Calls come from the game thread, so startActivity is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String packageName = getPackageName();
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    // When no app handles the market scheme, the web page of the store listing is
                    // opened instead.
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });


    }

    @Override
    public void showHideBanner(boolean isShow) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Showing requests a new banner each time, while hiding only sets GONE, so the
                // banner is kept.
                if(adView != null) {
                    if (isShow) {
                        AdRequest adRequest = new AdRequest.Builder()
                                .addTestDevice("YOUR_TEST_DEVICE_ID")
                                .build();
                        adView.loadAd(adRequest);
                        adView.setVisibility(View.VISIBLE);
                        mShowBannerAds = true;
                    } else {
                        adView.setVisibility(View.GONE);
                        mShowBannerAds = false;
                    }
                }
            }
        });
    }

    @Override
    public void shareApp() {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String packageName = getPackageName();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(
                        Intent.EXTRA_TEXT,
                        "I love this game: https://play.google.com/store/apps/details?id="
                                + packageName);

                // The chooser asks the user to pick a target on every share.
                startActivity(Intent.createChooser(intent, "Share"));
            }
        });


    }



    /**
     * Used by onCreate and onAdClosed, and only after mInterstitialAd has been created.
     */
    private void requestAdsFull() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Frees the banner's resources before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void showFullAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Only every third call actually shows an ad
                    if (MainGame.getInstance().vShowAdsCount % 3 == 0) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            // When no interstitial is ready, a Unity video is tried instead.
                            ShowUnityVideoAds();
                        }
                    }
                    // The count rises whether or not an ad was shown, so the modulo counts calls
                    // rather than ads.
                    MainGame.getInstance().vShowAdsCount += 1;

                }catch (Exception ignore){

                }

            }
        });
    }

    @Override
    public void showFullAdsRightNow() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {

                    // Skips the modulo but still bumps the counter, which shifts the cadence of
                    // showFullAds, e.g. a count of 3 becomes 4, so the next showFullAds ad comes
                    // at 6.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        ShowUnityVideoAds();
                    }
                    MainGame.getInstance().vShowAdsCount += 1;

                }catch (Exception ignore){

                }

            }
        });
    }

    @Override
    public void showFullAdsStartUp() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {

                    // At startup only the interstitial is tried, with no Unity fallback and no
                    // change to the counter.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }catch (Exception ignore){

                }

            }
        });
    }



    @Override
    public void ShowUnityVideoAds() {

        // isReady stays false until the SDK started by getInitializeUnityAds has the placement
        // ready; otherwise nothing happens.
        if (UnityAds.isReady("video")) {
            UnityAds.show(this, "video");
        }
    }


    @Override
    public void ShowUnityRewardedVideoAds() {


        if (UnityAds.isReady("rewardedVideo")) {

            // The flag is set before showing so that onUnityAdsFinish can tell a rewarded video
            // from a plain one.
            MainGame.getInstance().vIsRewardedPlay  = true;


            UnityAds.show(this, "rewardedVideo");
        }
    }


    @Override
    public void getInitializeUnityAds() {

        UnityAds.initialize(this, ADS_UNITY, unityAdsListener);


    }

    /**
     * Toasts are built on the UI thread, so calls from the game thread are posted.
     */
    public void ShowToast(final String pStr){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(),pStr,Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * vUnityAdsReady is raised when a placement becomes ready and cleared when a video finishes;
     * errors are only logged.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {

            MainGame.getInstance().vUnityAdsReady = true;


        }

        @Override
        public void onUnityAdsStart(String placementId) {


        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            try {
                MainGame.getInstance().vUnityAdsReady = false;


                // A skipped video gives no reward; the flag is cleared here because the return
                // skips the clear at the end.
                if(result == UnityAds.FinishState.SKIPPED){

                    MainGame.getInstance().vIsRewardedPlay  = false;
                    return;
                }else{
                    // Any result other than SKIPPED arrives here, and screen types 3 and 1 both
                    // get the same handling: updateHint, then showFinishRewardedVideo.
                    if(MainGame.getInstance().vCurrentScreen.mScreenType == 3
                            && MainGame.getInstance().vIsRewardedPlay) {

                        AbstractScreen vCurrentScreen = MainGame.getInstance().vCurrentScreen;

                        vCurrentScreen.updateHint();

                        vCurrentScreen.showFinishRewardedVideo();
                    }else if(MainGame.getInstance().vCurrentScreen.mScreenType == 1
                            && MainGame.getInstance().vIsRewardedPlay) {

                        AbstractScreen vCurrentScreen = MainGame.getInstance().vCurrentScreen;

                        vCurrentScreen.updateHint();

                        vCurrentScreen.showFinishRewardedVideo();
                    }



                }
                // Clearing the flag after every finish keeps a later plain video from granting a
                // reward.
                MainGame.getInstance().vIsRewardedPlay  = false;
            }catch (Exception ignore){}
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

            // Only logged; vUnityAdsReady and vIsRewardedPlay are left unchanged.
            Log.v("UNITY","onUnityAdsError");

        }
    }



}
