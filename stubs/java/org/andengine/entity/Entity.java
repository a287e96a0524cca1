// Stand-in for AndEngine (GLES2): position (top-left, y down), scale and rotation about the centre, alpha,
// visibility, children, update handlers and entity modifiers, updated on each engine tick. Draws nothing.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

/**
 * Scale and rotation here both turn about one shared centre, mCenterX and mCenterY, where
 * AndEngine keeps a separate scale centre and rotation centre. Only a uniform setScale is offered,
 * while AndEngine also takes separate X and Y scales.
 */
public class Entity implements IEntity {

	protected float mX;
	protected float mY;
	/** Centre of scale and rotation, in the entity's own coordinates. */
	protected float mCenterX;
	protected float mCenterY;
	private float mScaleX = 1;
	private float mScaleY = 1;
	private float mRotation;
	private float mAlpha = 1;
	private boolean mVisible = true;
	private boolean mIgnoreUpdate;
	private IEntity mParent;
	private final List<IEntity> mChildren = new ArrayList<IEntity>();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final List<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
	}

	public Entity(float pX, float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void setX(float pX) {
		this.mX = pX;
	}

	public void setY(float pY) {
		this.mY = pY;
	}

	@Override
	public void setPosition(float pX, float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public void setScale(float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	@Override
	public void setRotation(float pRotation) {
		this.mRotation = pRotation;
	}

	@Override
	public void setAlpha(float pAlpha) {
		this.mAlpha = pAlpha;
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	public void setVisible(boolean pVisible) {
		this.mVisible = pVisible;
	}

	public void setIgnoreUpdate(boolean pIgnoreUpdate) {
		this.mIgnoreUpdate = pIgnoreUpdate;
	}

	@Override
	public IEntity getParent() {
		return this.mParent;
	}

	@Override
	public void setParent(IEntity pEntity) {
		this.mParent = pEntity;
	}

	public void attachChild(IEntity pEntity) throws IllegalStateException {
		if (pEntity.getParent() != null) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	@Override
	public boolean detachChild(IEntity pEntity) {
		if (!this.mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.setParent(null);
		return true;
	}

	public boolean detachSelf() {
		return this.mParent != null && this.mParent.detachChild(this);
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void registerEntityModifier(IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (!this.mIgnoreUpdate) {
			this.onManagedUpdate(pSecondsElapsed);
		}
	}

	/** Modifiers, update handlers, then children; each list is walked over a copy, so any of them may be changed meanwhile. */
	protected void onManagedUpdate(float pSecondsElapsed) {
		for (IEntityModifier entityModifier : new ArrayList<IEntityModifier>(this.mEntityModifiers)) {
			entityModifier.onUpdate(pSecondsElapsed, this);
			if (entityModifier.isFinished()) {
				this.mEntityModifiers.remove(entityModifier);
			}
		}
		for (IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			if (this.mUpdateHandlers.contains(updateHandler)) {
				updateHandler.onUpdate(pSecondsElapsed);
			}
		}
		for (IEntity child : new ArrayList<IEntity>(this.mChildren)) {
			if (child.getParent() == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		final float[] point = (this.mParent == null) ? new float[] { pX, pY } : this.mParent.convertSceneToLocalCoordinates(pX, pY);
		// undo translation, rotation (clockwise on screen) and scale, the last two about the centre
		final float dx = point[0] - this.mX - this.mCenterX;
		final float dy = point[1] - this.mY - this.mCenterY;
		final double rotation = Math.toRadians(this.mRotation);
		final double cos = Math.cos(rotation);
		final double sin = Math.sin(rotation);
		point[0] = (float) (dx * cos + dy * sin) / this.mScaleX + this.mCenterX;
		point[1] = (float) (dy * cos - dx * sin) / this.mScaleY + this.mCenterY;
		return point;
	}
}
