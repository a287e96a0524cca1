// Stand-in for AndEngine (GLES2): turns an entity about its centre (degrees, clockwise on screen).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationModifier extends DurationEntityModifier {

	private final float mFromRotation;
	private final float mToRotation;

	public RotationModifier(float pDuration, float pFromRotation, float pToRotation) {
		super(pDuration, null, null);
		this.mFromRotation = pFromRotation;
		this.mToRotation = pToRotation;
	}

	@Override
	protected void onSetValue(IEntity pEntity, float pPercentageDone) {
		pEntity.setRotation(this.mFromRotation + (this.mToRotation - this.mFromRotation) * pPercentageDone);
	}
}
