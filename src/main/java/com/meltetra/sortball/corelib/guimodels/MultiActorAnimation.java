/*
 * An ActorAnimation that holds one animation per AnimationState and switches its own played
 * animation to one of them on request. Entries are registered with addActorAnimation and activated
 * with setCurrentActorAnimation. The stored Animation object is shared rather than copied, so
 * flipping or retiming the current animation also changes the stored entry.
 */
package com.meltetra.sortball.corelib.guimodels;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.meltetra.sortball.corelib.enums.AnimationState;

import java.util.HashMap;

public class MultiActorAnimation extends ActorAnimation {
	private HashMap<AnimationState, ActorAnimation> actorAnimations = new HashMap<AnimationState, ActorAnimation>();
	private AnimationState currentState = null;

	public HashMap<AnimationState, ActorAnimation> getActorAnimations() {
		return actorAnimations;
	}

	public void setActorAnimations(HashMap<AnimationState, ActorAnimation> actorAnimations) {
		this.actorAnimations = actorAnimations;
	}

	public AnimationState getCurrentState() {
		return currentState;
	}

	public void setCurrentState(AnimationState currentState) {
		this.currentState = currentState;
	}

	/**
	 * The state must already be added; an unknown state makes get return null and throws
	 * NullPointerException. The clock restarts at 0 so the new animation begins at its first
	 * frame, and the size is set from that frame until the next draw resizes it.
	 */
	public void setCurrentActorAnimation(AnimationState state) {
		this.setCurrentState(state);
		this.setAnimation(getActorAnimations().get(state).getAnimation());
		this.setStateTime(0);
		TextureRegion region = getActorAnimations().get(state).getAnimation().getKeyFrame(0);
		this.setWidth(region.getRegionWidth());
		this.setHeight(region.getRegionHeight());
	}

	public void addActorAnimation(AnimationState state, ActorAnimation actorAnimation) {
		// Adding a state that is already present replaces its earlier animation.
		actorAnimations.put(state, actorAnimation);
	}

	public ActorAnimation getActorAnimation(AnimationState state) {
		return actorAnimations.get(state);
	}
}
