// Stand-in for AndEngine (GLES2): runs its modifier again and again, for ever.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Only the endless form is here, so isFinished is always false; AndEngine's LoopEntityModifier
 * also takes a loop count and a listener.
 */
public class LoopEntityModifier implements IEntityModifier {

	private final IEntityModifier mEntityModifier;

	public LoopEntityModifier(IEntityModifier pEntityModifier) {
		this.mEntityModifier = pEntityModifier;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pEntity) {
		float secondsUsed = 0;
		while (secondsUsed < pSecondsElapsed) {
			final float used = this.mEntityModifier.onUpdate(pSecondsElapsed - secondsUsed, pEntity);
			secondsUsed += used;
			if (!this.mEntityModifier.isFinished()) {
				break;
			}
			this.mEntityModifier.reset();
			if (used == 0) {
				break;
			}
		}
		return secondsUsed;
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	public void reset() {
		this.mEntityModifier.reset();
	}
}
