/*
 * Builds the tutorial mission popup: a full-screen backdrop, a panel scaled by 1.5 with a rotating
 * highlight, a reward tile and the mission text as children, and a start button. attach must run
 * first because it stores the scene that detach later uses to unregister the button's touch. The
 * first press on the button plays a sound, takes the popup off the scene and opens a
 * TutorialDesPopup.
 */
package pr.game.pizzatycoon;

import java.util.Locale;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;

import android.opengl.GLES20;

import pr.lib.prapp.OnGameTouchListener;
import pr.lib.prapp.PRImage;
import pr.lib.prapp.PRSprite;

public class TutorialMissionPopup {
	
	public int maginX = 120;
	public int maginY = 240;
	
	private BaseGameActivity	mContext = null;
	
	private PRImage pback_img = null;
	private PRSprite sprpBack= null;
	
	private PRImage back_img = null;
	private PRSprite sprBack= null;
	
	private PRImage imgHilight = null;
	private PRSprite sprHilight = null;
	
	private PRImage imgReward = null;
	private PRSprite sprReward = null;
	
	private PRImage imgBtn =  null;
	private PRSprite sprBtn = null;
	
	private PRImage imgBurgerNBever = null;
	private PRSprite sprMission = null;
	
	boolean mbEnd = false;
	GameScene mGScene = null;
	
	private Scene mScene = null;
	
	public  TutorialMissionPopup(BaseGameActivity context) {
		mContext = context;
		
		pback_img = new PRImage(mContext, 720, 1280);
		pback_img.loadImage("popup_back.png");
		sprpBack = new PRSprite(mContext, 0, 0);
		sprpBack.load(pback_img);
		sprpBack.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		back_img = new PRImage(mContext, 430, 430);
		Locale lo; 
		lo = Locale.getDefault();
		
		// A device language of "ko" loads the Korean panel image; any other language loads the
		// default one.
		String languages, KOREAN = "ko";
		languages = lo.getLanguage();
		if(languages.equals(KOREAN)){
			back_img.loadImage("mission_popup_kr.png");
		}else{
			back_img.loadImage("mission_popup.png");
		}
		
		// The panel sits at 145, 425 and is drawn 1.5 times larger than its 430x430 image.
		sprBack = new PRSprite(mContext, maginX + 25, maginY + 185);
		sprBack.load(back_img);
		sprBack.mSprite.setIgnoreUpdate(false);
		sprBack.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		sprBack.mSprite.setScale(1.5f);
		
		imgHilight = new PRImage(mContext, 126, 127);
		imgHilight.loadImage("reward_hilight.png");
		// The highlight and reward share position 252, 174 inside the panel; the reward is
		// attached second, so it draws over the highlight.
		sprHilight = new PRSprite(mContext, 252, 174);
		sprHilight.load(imgHilight);
		sprHilight.mSprite.setIgnoreUpdate(false);
		sprBack.attachChild(sprHilight);
		sprHilight.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		imgReward = new PRImage(mContext, 126, 127);
		imgReward.loadTiledImage("reward.png", 8, 3);
		
		sprReward = new PRSprite(mContext, 252, 174);
		sprReward.loadTiledSprite(imgReward);
		
		// Always shows tile 10 of the 8-by-3 reward grid.
		sprReward.setTileSprite(_getRewardIdx());
		sprBack.attachChild(sprReward);
		sprReward.mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA); 
		
		imgBtn = new PRImage(mContext, 132, 65);
		imgBtn.loadImage("mission_start.png"); 
		// The button sits at 295, 850 below the panel.
		sprBtn = new PRSprite(mContext, maginX + 175, maginY + 530 + 80);
		sprBtn.load(imgBtn, new OnGameTouchListener() {
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown() ){
					// mbEnd is never cleared, so only the first press detaches the popup and opens
					// the next one.
					if (!mbEnd){
						mbEnd = true;
						if( GConfig.bSoundPlay )
							GConfig.mSound.playSound(4);
						
						// 터치 해제.
						detach();
						
						// Passes null for the TutorialStilMan, while the guest's coin touch passes
						// its own.
						TutorialDesPopup popup = new TutorialDesPopup(mContext, null);
						popup.createPopup();
					}
				}
			}
		});
		
		sprBtn.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		sprBtn.mSprite.setScale(1.5f);
		
		// The highlight turns through a full 360 degrees every 5 s, repeating forever.
		RotationModifier rotateModifier = new RotationModifier(5.0f, 0.0f, 360.0f);
		LoopEntityModifier entityModifier = new LoopEntityModifier(rotateModifier);
		sprHilight.mSprite.registerEntityModifier(entityModifier);
		
		setMissionImg();
	}
	
	private void setMissionImg(){
		// 튜토리얼 미션 문구 이미지.
		imgBurgerNBever = new PRImage(mContext, 165, 79);
		imgBurgerNBever.loadImage("tutorial_txt.png");
		sprMission = new PRSprite(mContext, 50, 190);
		sprMission.load(imgBurgerNBever);
		sprBack.attachChild(sprMission);
		
		sprMission.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}

	private int _getRewardIdx() {
		return 10;
	}
	
	public void setGameScene(GameScene gScene)
	{
		mGScene = gScene;
	}
	
	/**
	 * Needs mScene from attach to unregister the touch; the highlight, reward and text leave with
	 * the panel because they are its children.
	 */
	public void detach() {
    	sprBtn.unRegisterTouch(mScene);

    	sprpBack.mSprite.detachSelf();
    	sprBack.mSprite.detachSelf();
    	sprBtn.mSprite.detachSelf();

	}

	public void attach(Scene scene) {
      // 스프라이트 장착.
		mScene = scene;
		sprpBack.attach(scene);
		sprBack.attach(scene);
		sprBtn.attach(scene);
	}
		
}
