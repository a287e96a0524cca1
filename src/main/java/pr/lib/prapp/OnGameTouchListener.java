package pr.lib.prapp;

import org.andengine.input.touch.TouchEvent;

/**
 * Told of every touch event (down, move, up) on a sprite loaded with it; the position is in the sprite's
 * own coordinates.
 */
public interface OnGameTouchListener {

	void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
