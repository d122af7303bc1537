/*
 * Declares the platform services the game core calls: full-screen, banner and video ads, sharing,
 * rating, language lookup, banner visibility and custom event logging.
 */
package com.meltetra.sortball.corelib.google;

public interface AppControl {

	void showFullAdsStartUp();

	void showBannerView();

	void showFullAdsRightNow();
	
	void shareApp();

	void openAppToRate();

	void ShowUnityVideoAds();

	void getInitializeUnityAds();

	void ShowUnityRewardedVideoAds();

	void showFullAds();

	boolean getIsFullAdsLoaded();

	String getCurrentLanguage();

	void showHideBanner(boolean isShow);
	
	void logFireBaseCustomEvents(String eventId, String value);

}
