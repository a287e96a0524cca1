// Stand-in for AndEngine (GLES2): a node of the scene tree (the members the stand-in uses through this type).
package org.andengine.entity;

public interface IEntity {

	IEntity getParent();

	void setParent(IEntity pEntity);

	boolean detachChild(IEntity pEntity);

	void onUpdate(float pSecondsElapsed);

	void setPosition(float pX, float pY);

	void setScale(float pScale);

	void setRotation(float pRotation);

	void setAlpha(float pAlpha);

	float[] convertSceneToLocalCoordinates(float pX, float pY);
}
