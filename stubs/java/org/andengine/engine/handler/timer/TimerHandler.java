// Stand-in for AndEngine (GLES2): fires its callback once the ticks add up to its seconds, again each time
// they do if it resets itself.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {

	private final float mTimerSeconds;
	private final boolean mAutoReset;
	private final ITimerCallback mTimerCallback;
	private float mSecondsElapsed;
	private boolean mTimerCallbackTriggered;

	public TimerHandler(float pTimerSeconds, ITimerCallback pTimerCallback) {
		this(pTimerSeconds, false, pTimerCallback);
	}

	public TimerHandler(float pTimerSeconds, boolean pAutoReset, ITimerCallback pTimerCallback) {
		this.mTimerSeconds = pTimerSeconds;
		this.mAutoReset = pAutoReset;
		this.mTimerCallback = pTimerCallback;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (this.mTimerCallbackTriggered) {
			return;
		}
		this.mSecondsElapsed += pSecondsElapsed;
		if (this.mSecondsElapsed >= this.mTimerSeconds) {
			if (this.mAutoReset) {
				this.mSecondsElapsed -= this.mTimerSeconds;
			} else {
				this.mTimerCallbackTriggered = true;
			}
			this.mTimerCallback.onTimePassed(this);
		}
	}

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
		this.mTimerCallbackTriggered = false;
	}
}
