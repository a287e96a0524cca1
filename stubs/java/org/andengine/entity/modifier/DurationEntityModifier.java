// Stand-in for AndEngine (GLES2): a modifier that runs for a number of seconds, eased (linear without an
// ease function), and leaves the entity at its end value.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class DurationEntityModifier implements IEntityModifier {

	private final float mDuration;
	private final IEntityModifierListener mEntityModifierListener;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;
	private boolean mStarted;
	private boolean mFinished;

	protected DurationEntityModifier(float pDuration, IEntityModifierListener pEntityModifierListener, IEaseFunction pEaseFunction) {
		this.mDuration = pDuration;
		this.mEntityModifierListener = pEntityModifierListener;
		this.mEaseFunction = pEaseFunction;
	}

	/** Sets the entity to the value pPercentageDone (0..1, may overshoot with an ease) of the way. */
	protected abstract void onSetValue(IEntity pEntity, float pPercentageDone);

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pEntity) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			if (this.mEntityModifierListener != null) {
				this.mEntityModifierListener.onModifierStarted(this, pEntity);
			}
		}
		final float secondsUsed = Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed);
		this.mSecondsElapsed += secondsUsed;
		this.mFinished = this.mSecondsElapsed >= this.mDuration;
		if (this.mFinished) {
			this.onSetValue(pEntity, 1);
		} else if (this.mEaseFunction == null) {
			this.onSetValue(pEntity, this.mSecondsElapsed / this.mDuration);
		} else {
			this.onSetValue(pEntity, this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration));
		}
		if (this.mFinished && this.mEntityModifierListener != null) {
			this.mEntityModifierListener.onModifierFinished(this, pEntity);
		}
		return secondsUsed;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
		this.mStarted = false;
		this.mFinished = false;
	}
}
