// Stand-in for AndEngine (GLES2): an entity with a size, scaled and rotated about its middle; a touch area
// hit inside its transformed bounds. Blend functions are accepted and ignored (nothing is drawn).
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

public abstract class RectangularShape extends Entity implements ITouchArea {

	protected float mWidth;
	protected float mHeight;

	public RectangularShape(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mCenterX = pWidth * 0.5f;
		this.mCenterY = pHeight * 0.5f;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public void setWidth(float pWidth) {
		this.mWidth = pWidth;
	}

	public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction) {
	}

	@Override
	public boolean contains(float pX, float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.getWidth() && local[1] >= 0 && local[1] <= this.mHeight;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
}
