// Stand-in for AndEngine (GLES2): something that changes an item over time, with listeners told when it
// starts (first update) and finishes.
package org.andengine.util.modifier;

public interface IModifier<T> {

	/** @return the seconds of pSecondsElapsed it used; less once it finishes. */
	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	void reset();

	interface IModifierListener<T> {

		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
