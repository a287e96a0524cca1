package pr.game.pizzatycoon;

import android.graphics.Color;
import android.opengl.GLES20;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.HorizontalAlign;

import pr.lib.prapp.PRImage;
import pr.lib.prapp.PRSprite;

/**
 * In-game HUD left of the timer: the round's score and the hearts left. GConfig.Heart starts each
 * round at 100 (setConfig); only this class lowers it, and it ends the round when the hearts run
 * out, as GTime does at time 0.
 */
public class GScore {

	private BaseGameActivity mContext = null;
	private GameScene mGameScene = null;
	private GTime mTime = null;
	
	private PRImage back_img = null;
	private PRSprite sprScoreBack = null;
	private PRSprite sprHeartBack = null;
	
	// refill.png tile 1 is the heart and tile 2 the money, as in GBurger's refill effects.
	private PRImage imgIcon = null;
	private PRSprite sprMoney = null;
	private PRSprite sprHeart = null;
	
	Font mFont = null;
	Font mBackFont = null;
	
	Text mScoreText = null;
	Text mScoreTextBack = null;
	Text mHeartText = null;
	Text mHeartTextBack = null;
	
	public GScore(BaseGameActivity context, GameScene scene, GTime time) {
		mContext = context;
		mGameScene = scene;
		mTime = time;
		
		// Two plates of the timer's back image in the row the timer starts at 523: the score plate at
		// 8 is stretched to 250 to hold "99,999,999", the hearts plate follows at 266.
		back_img = new PRImage(mContext, 175, 44);
		back_img.loadImage("time_back.png");
		sprScoreBack = new PRSprite(mContext, 8, 8);
		sprScoreBack.load(back_img);
		sprScoreBack.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		sprScoreBack.mSprite.setWidth(250f);
		sprHeartBack = new PRSprite(mContext, 266, 8);
		sprHeartBack.load(back_img);
		sprHeartBack.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		imgIcon = new PRImage(mContext, 52, 25);
		imgIcon.loadTiledImage("refill.png", 3, 1);
		sprMoney = new PRSprite(mContext, 4, 10);
		sprMoney.loadTiledSprite(imgIcon);
		sprMoney.setTileSprite(2);
		sprMoney.mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		sprScoreBack.attachChild(sprMoney);
		sprHeart = new PRSprite(mContext, 4, 10);
		sprHeart.loadTiledSprite(imgIcon);
		sprHeart.setTileSprite(1);
		sprHeart.mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		sprHeartBack.attachChild(sprHeart);
		
		FontFactory.setAssetBasePath("font/");
		mFont = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(), 256, 256, TextureOptions.BILINEAR,
				mContext.getAssets(), "Lilly.ttf", 26, true, Color.parseColor("#ffffff"));
		mFont.load();
		mBackFont = FontFactory.createFromAsset(mContext.getFontManager(), mContext.getTextureManager(), 256, 256, TextureOptions.BILINEAR,
				mContext.getAssets(), "Lilly.ttf", 26, true, Color.BLACK);
		mBackFont.load();
		
		// A black copy 2 pixels right and down is the shadow; the white text is attached last, on
		// top of it.
		mScoreTextBack = new Text(0, 9, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
		mScoreText = new Text(0, 7, mFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
		sprScoreBack.mSprite.attachChild(mScoreTextBack);
		sprScoreBack.mSprite.attachChild(mScoreText);
		
		mHeartTextBack = new Text(0, 9, mBackFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
		mHeartText = new Text(0, 7, mFont, "1234567890000", new TextOptions(HorizontalAlign.RIGHT), mContext.getVertexBufferObjectManager());
		sprHeartBack.mSprite.attachChild(mHeartTextBack);
		sprHeartBack.mSprite.attachChild(mHeartText);
		
		setText(GConfig.score);
		setHeartText();
	}
	
	/**
	 * Shows the score with commas, right-aligned to x 241 inside its plate.
	 */
	public void setText(int nScore) {
		mScoreText.setText(PR.getMoneyComma(nScore));
		mScoreTextBack.setText(PR.getMoneyComma(nScore));
		
		float ff = mScoreText.getWidth();
		mScoreText.setX(241 - ff);
		mScoreTextBack.setX(243 - ff);
	}
	
	private void setHeartText() {
		mHeartText.setText("" + GConfig.Heart);
		mHeartTextBack.setText("" + GConfig.Heart);
		
		float ff = mHeartText.getWidth();
		mHeartText.setX(166 - ff);
		mHeartTextBack.setX(168 - ff);
	}
	
	/**
	 * Takes nHeart hearts, floored at 0. At 0 the round ends the way GTime ends it at time 0; once
	 * the round is over, later calls change nothing, so it ends only once.
	 */
	public void setHeartMinus(int nHeart) {
		if(GConfig.bGameEnd) return;
		
		GConfig.Heart -= nHeart;
		if(GConfig.Heart < 0) {
			GConfig.Heart = 0;
		}
		setHeartText();
		
		if(GConfig.Heart == 0) {
			GConfig.bGameEnd = true;
			mTime.releaseTimer();
			mGameScene.GameEnd();
		}
	}
	
	Scene m_Scene = null;
	public void attach(Scene scene) {
		m_Scene = scene;
		sprScoreBack.attach(scene);
		sprHeartBack.attach(scene);
	}
	
	/**
	 * The icons and texts are children of the plates and leave with them.
	 */
	public void release() {
		if (m_Scene != null) {
			if (sprScoreBack != null) {
				sprScoreBack.remove(m_Scene);
				sprScoreBack = null;
			}
			if (sprHeartBack != null) {
				sprHeartBack.remove(m_Scene);
				sprHeartBack = null;
			}
		}
	}
}
