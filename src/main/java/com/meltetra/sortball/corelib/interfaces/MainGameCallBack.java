/*
 * Declares the callbacks screens use to switch screens, check sound state, read and write integer
 * values by key, and apply a music setting.
 */
package com.meltetra.sortball.corelib.interfaces;

public interface MainGameCallBack {

	void goToLevel(int level);

	void goToIntro();

	void goToPlay(int level);

	void goToTutorial();

	void changeToMenu();

	boolean checkSoundOnOff();

	int setLocalStorage(String key_Name, int key_Value);

	int getLocalStorage(String key_Name);

	int setLocalStorageValue(String key_Name, int key_Value);

	int getLocalStorageValue(String key_Name);

	void settingsMusic(int set);

}
