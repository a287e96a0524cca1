package pr.lib.prapp;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * One animation of a loaded PRSprite, started at once by one of the animation methods; it runs beside
 * the sprite's other animations and leaves the sprite at its end value. The listener may be set after
 * the start: it is looked up when the animation starts (first engine tick) and when it ends.
 */
public class PRAnimation {

	public interface OnAnimationListener {

		void onStarted();

		void onFinished();
	}

	private final PRSprite mSprite;
	private OnAnimationListener mListener;

	private final IEntityModifier.IEntityModifierListener mModifierListener = new IEntityModifier.IEntityModifierListener() {
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			if (PRAnimation.this.mListener != null) {
				PRAnimation.this.mListener.onStarted();
			}
		}

		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			if (PRAnimation.this.mListener != null) {
				PRAnimation.this.mListener.onFinished();
			}
		}
	};

	public PRAnimation(BaseGameActivity pActivity, PRSprite pSprite) {
		this.mSprite = pSprite;
	}

	public void setListener(OnAnimationListener pListener) {
		this.mListener = pListener;
	}

	/** From (fromX, fromY) to (toX, toY), in the GLES2 order fromX, toX, fromY, toY. */
	public void MoveAnimation(float pDuration, int pFromX, int pToX, int pFromY, int pToY) {
		this.start(new MoveModifier(pDuration, pFromX, pToX, pFromY, pToY, this.mModifierListener));
	}

	public void MoveAnimation(float pDuration, int pFromX, int pToX, int pFromY, int pToY, IEaseFunction pEaseFunction) {
		this.start(new MoveModifier(pDuration, pFromX, pToX, pFromY, pToY, this.mModifierListener, pEaseFunction));
	}

	public void AlphaAnimation(float pDuration, float pFromAlpha, float pToAlpha) {
		this.start(new AlphaModifier(pDuration, pFromAlpha, pToAlpha, this.mModifierListener));
	}

	public void ScaleAnimation(float pDuration, float pFromScale, float pToScale) {
		this.start(new ScaleModifier(pDuration, pFromScale, pToScale, this.mModifierListener));
	}

	/** Changes nothing; only tells the listener when the time is up. */
	public void DelayAnimation(float pDuration) {
		this.start(new DelayModifier(pDuration, this.mModifierListener));
	}

	private void start(IEntityModifier pEntityModifier) {
		this.mSprite.getSpr().registerEntityModifier(pEntityModifier);
	}
}
