// Stand-in for AndEngine (GLES2): a touch in scene (camera) units, with the MotionEvent it came from
// (single touch: the action is the MotionEvent's).
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {

	private final float mX;
	private final float mY;
	private final int mAction;
	private final MotionEvent mMotionEvent;

	private TouchEvent(float pX, float pY, int pAction, MotionEvent pMotionEvent) {
		this.mX = pX;
		this.mY = pY;
		this.mAction = pAction;
		this.mMotionEvent = pMotionEvent;
	}

	public static TouchEvent obtain(float pX, float pY, int pAction, MotionEvent pMotionEvent) {
		return new TouchEvent(pX, pY, pAction, pMotionEvent);
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public int getAction() {
		return this.mAction;
	}

	public boolean isActionDown() {
		return this.mAction == MotionEvent.ACTION_DOWN;
	}

	public MotionEvent getMotionEvent() {
		return this.mMotionEvent;
	}
}
