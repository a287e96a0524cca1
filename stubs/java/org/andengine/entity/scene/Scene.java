// Stand-in for AndEngine (GLES2): the root entity. Offers each touch to its touch areas in registration
// order; the first hit area whose onAreaTouched returns true takes it. With binding on, the area that took
// ACTION_DOWN also gets the following events up to ACTION_UP/CANCEL, wherever they fall.
package org.andengine.entity.scene;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {

	private final List<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private ITouchArea mBoundTouchArea;

	public Scene() {
	}

	public void registerTouchArea(ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(ITouchArea pTouchArea) {
		return this.mTouchAreas.remove(pTouchArea);
	}

	public void setTouchAreaBindingOnActionDownEnabled(boolean pTouchAreaBindingOnActionDownEnabled) {
		this.mTouchAreaBindingOnActionDownEnabled = pTouchAreaBindingOnActionDownEnabled;
	}

	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		if (pSceneTouchEvent.isActionDown()) {
			this.mBoundTouchArea = null;
		} else if (this.mBoundTouchArea != null) {
			final ITouchArea touchArea = this.mBoundTouchArea;
			final int action = pSceneTouchEvent.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				this.mBoundTouchArea = null;
			}
			final float[] local = touchArea.convertSceneToLocalCoordinates(x, y);
			return touchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
		}
		for (ITouchArea touchArea : new ArrayList<ITouchArea>(this.mTouchAreas)) {
			if (touchArea.contains(x, y)) {
				final float[] local = touchArea.convertSceneToLocalCoordinates(x, y);
				if (touchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
					if (this.mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
						this.mBoundTouchArea = touchArea;
					}
					return true;
				}
			}
		}
		return false;
	}
}
