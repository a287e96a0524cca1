// Stand-in for AndEngine (GLES2): the visible rectangle of the scene, in camera units.
package org.andengine.engine.camera;

public class Camera {

	private final float mXMin;
	private final float mYMin;
	private final float mWidth;
	private final float mHeight;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		this.mXMin = pX;
		this.mYMin = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getXMin() {
		return this.mXMin;
	}

	public float getYMin() {
		return this.mYMin;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}
}
