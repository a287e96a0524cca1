// Stand-in for AndEngine (GLES2): moves an entity's top-left corner; GLES2 argument order
// (duration, fromX, toX, fromY, toY).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveModifier extends DurationEntityModifier {

	private final float mFromX;
	private final float mToX;
	private final float mFromY;
	private final float mToY;

	public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
		this(pDuration, pFromX, pToX, pFromY, pToY, null, null);
	}

	public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY, IEntityModifierListener pEntityModifierListener) {
		this(pDuration, pFromX, pToX, pFromY, pToY, pEntityModifierListener, null);
	}

	public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY, IEntityModifierListener pEntityModifierListener, IEaseFunction pEaseFunction) {
		super(pDuration, pEntityModifierListener, pEaseFunction);
		this.mFromX = pFromX;
		this.mToX = pToX;
		this.mFromY = pFromY;
		this.mToY = pToY;
	}

	@Override
	protected void onSetValue(IEntity pEntity, float pPercentageDone) {
		pEntity.setPosition(this.mFromX + (this.mToX - this.mFromX) * pPercentageDone, this.mFromY + (this.mToY - this.mFromY) * pPercentageDone);
	}
}
