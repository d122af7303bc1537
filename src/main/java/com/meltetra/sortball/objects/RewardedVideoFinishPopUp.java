package com.meltetra.sortball.objects;

/**
 * Notice after a rewarded video, with the reward as its message. It closes like CmPopup.
 */
public class RewardedVideoFinishPopUp extends CmPopup {

	public RewardedVideoFinishPopUp(final float width, final float height, final String message) {
		super(width, height, message, "REWARD");
	}
}
