// Stand-in for AndEngine (GLES2): fades an entity.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * This fade is always linear: the stub passes no ease function, while AndEngine's AlphaModifier
 * also accepts one.
 */
public class AlphaModifier extends DurationEntityModifier {

	private final float mFromAlpha;
	private final float mToAlpha;

	public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha, IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pEntityModifierListener, null);
		this.mFromAlpha = pFromAlpha;
		this.mToAlpha = pToAlpha;
	}

	@Override
	protected void onSetValue(IEntity pEntity, float pPercentageDone) {
		pEntity.setAlpha(this.mFromAlpha + (this.mToAlpha - this.mFromAlpha) * pPercentageDone);
	}
}
