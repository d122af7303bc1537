package com.meltetra.sortball.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Plays a started particle effect at the actor's position and leaves the stage once it is complete.
 */
public class SortBallParticleEffectActor extends Actor {
    private ParticleEffect effect;

    public SortBallParticleEffectActor(ParticleEffect effect) {
        this.effect = effect;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        effect.setPosition(getX(), getY());
        effect.update(delta);
        if (effect.isComplete()) {
            remove();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.draw(batch);
    }
}
