// Stand-in for AndEngine (GLES2): changes nothing; only waits its duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class DelayModifier extends DurationEntityModifier {

	public DelayModifier(float pDuration, IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pEntityModifierListener, null);
	}

	@Override
	protected void onSetValue(IEntity pEntity, float pPercentageDone) {
	}
}
