package pr.lib.prapp;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * A sprite at a top-left position, made by one of the load methods as a plain, tiled or animated sprite.
 * A sprite loaded with a listener is a touch area: attach registers it, and each touch on it goes to the
 * listener.
 */
public class PRSprite {

	public Sprite mSprite;
	public TiledSprite mTiledSprite;
	public AnimatedSprite mAniSprite;

	private final BaseGameActivity mActivity;
	private final int mX;
	private final int mY;
	/** Whichever of the three was loaded. */
	private Sprite mEntity;
	private OnGameTouchListener mListener;

	public PRSprite(BaseGameActivity pActivity, int pX, int pY) {
		this.mActivity = pActivity;
		this.mX = pX;
		this.mY = pY;
	}

	public void load(PRImage pImage) {
		this.load(pImage, null);
	}

	public void load(PRImage pImage, OnGameTouchListener pListener) {
		this.mListener = pListener;
		this.mSprite = new Sprite(this.mX, this.mY, pImage.mTextureRegion, this.mActivity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return PRSprite.this.onTouch(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		this.mEntity = this.mSprite;
	}

	public void loadTiledSprite(PRImage pImage) {
		this.loadTiledSprite(pImage, null);
	}

	public void loadTiledSprite(PRImage pImage, OnGameTouchListener pListener) {
		this.mListener = pListener;
		this.mTiledSprite = new TiledSprite(this.mX, this.mY, pImage.mTiledTextureRegion, this.mActivity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return PRSprite.this.onTouch(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		this.mEntity = this.mTiledSprite;
	}

	public void loadAnimatedSprite(PRImage pImage) {
		this.loadAnimatedSprite(pImage, null);
	}

	public void loadAnimatedSprite(PRImage pImage, OnGameTouchListener pListener) {
		this.mListener = pListener;
		this.mAniSprite = new AnimatedSprite(this.mX, this.mY, pImage.mTiledTextureRegion, this.mActivity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return PRSprite.this.onTouch(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		this.mEntity = this.mAniSprite;
	}

	private boolean onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (this.mListener == null) {
			return false;
		}
		this.mListener.onTouch(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		return true;
	}

	public void playAnimatedSprite(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
		this.mAniSprite.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop);
	}

	public void setTileSprite(int pTileIndex) {
		this.mTiledSprite.setCurrentTileIndex(pTileIndex);
	}

	public void setVisible(boolean pVisible) {
		this.mEntity.setVisible(pVisible);
	}

	public void setPos(int pX, int pY) {
		this.mEntity.setPosition(pX, pY);
	}

	public Sprite getSpr() {
		return this.mEntity;
	}

	/** Puts the sprite on top of the scene, unless it is already on it; a sprite with a listener becomes touchable. */
	public void attach(Scene pScene) {
		if (this.mEntity.getParent() != pScene) {
			this.mEntity.detachSelf();
			pScene.attachChild(this.mEntity);
		}
		if (this.mListener != null) {
			this.registerTouch(pScene);
		}
	}

	/** Takes the sprite off whatever it is attached to, if anything, and out of the scene's touch areas. */
	public void remove(Scene pScene) {
		this.mEntity.detachSelf();
		pScene.unregisterTouchArea(this.mEntity);
	}

	/** The child's position becomes relative to this sprite, and it scales and hides with it. */
	public void attachChild(PRSprite pChild) {
		this.mEntity.attachChild(pChild.mEntity);
	}

	public void registerTouch(Scene pScene) {
		pScene.unregisterTouchArea(this.mEntity);
		pScene.registerTouchArea(this.mEntity);
	}

	public void unRegisterTouch(Scene pScene) {
		pScene.unregisterTouchArea(this.mEntity);
	}
}
