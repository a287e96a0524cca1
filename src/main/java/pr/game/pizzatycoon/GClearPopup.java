/*
 * Builds a stage-clear popup from AndEngine sprites: a full-screen backing layer, a panel chosen
 * by device language, a reward icon over a spinning highlight, and a button. Both the reward tile
 * shown and the reward granted depend on GConfig.qData.nRewardType. The grant is written through a
 * new DataMgr as soon as the constructor runs. attach puts the sprites on a scene and stores it
 * for the button, which later uses it to remove them all. The first press of the button removes
 * the sprites and opens a ResultPopup with the four values given to the constructor.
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

public class GClearPopup {
	private BaseGameActivity mContext = null;
	
	private PRImage pback_img = null;
	private PRSprite sprpBack = null;
	private PRImage back_img = null;
	private PRSprite sprBack = null;
	
	private PRImage imgHilight = null;
	private PRSprite sprHilight = null;
	private PRImage imgReward = null;
	private PRSprite sprReward = null;	
	
	private PRImage imgBtn = null;
	private PRSprite sprBtn = null;
	
	private Scene mScene = null;
	
	private GameScene mGameScene = null;
	
	/**
	 * These four values are only carried through, unchanged, to the ResultPopup opened by the
	 * button.
	 */
	int mScore2 = 0;
	int mScore3 = 0;
	int mLvUp = 0;
	int mRankUp = 0;
	
	/**
	 * Set on the first press, so later down events cannot remove the sprites again or open a
	 * second ResultPopup.
	 */
	boolean bEnd = false;
	Locale lo = Locale.getDefault();
	/**
	 * The default locale's language code, compared with KOREAN to choose the panel image.
	 */
	String languages = lo.getLanguage();
	String KOREAN = "ko";   

	public GClearPopup( BaseGameActivity act, GameScene scene, int nScore2, int nScore3, int nLvUp, int nRankUp ) {
		
		mContext = act;
		mGameScene = scene;
		
		mScore2 = nScore2;
		mScore3 = nScore3;
		mLvUp = nLvUp;
		mRankUp = nRankUp;
		
		// A 720x1280 layer placed at the origin, covering the whole screen behind the panel.
		pback_img = new PRImage(mContext, 720, 1280);
		pback_img.loadImage("popup_back.png");
		sprpBack = new PRSprite(mContext, 0, 0);
		sprpBack.load(pback_img);
		sprpBack.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		back_img = new PRImage(mContext, 312, 430);
		// Korean devices get clear_popup_kr.png; every other language gets clear_popup.png.
		if(languages.equals(KOREAN))
			back_img.loadImage("clear_popup_kr.png");
		else
			back_img.loadImage("clear_popup.png");
		sprBack = new PRSprite(mContext, 204, 425);
		sprBack.load(back_img);	
		sprBack.mSprite.setIgnoreUpdate(false);	
		sprBack.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// The panel is drawn at 1.5x. The highlight and reward, attached as its children at
		// 90,174, are positioned and scaled with it.
		sprBack.mSprite.setScale(1.5f);		
		
		imgHilight = new PRImage(mContext, 126, 127);
		imgHilight.loadImage("reward_hilight.png");		
		sprHilight = new PRSprite(mContext, 90, 174);
		sprHilight.load(imgHilight);
		sprHilight.mSprite.setIgnoreUpdate(false);	
		// The highlight is attached before the reward, so the reward icon is drawn on top of it.
		sprBack.attachChild(sprHilight);
		sprHilight.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		imgReward = new PRImage(mContext, 126, 127);		
		// The sheet is cut as an 8 by 3 grid, giving the 24 tiles that getRewardIdx indexes from 0
		// to 23.
		imgReward.loadTiledImage("reward.png", 8, 3);	
		sprReward = new PRSprite(mContext, 90, 174);
		sprReward.loadTiledSprite(imgReward);
		sprReward.setTileSprite(getRewardIdx());
		sprBack.attachChild(sprReward);
		sprReward.mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		imgBtn = new PRImage(mContext, 132, 65);		
		imgBtn.loadImage("mission_start.png");	
		sprBtn = new PRSprite( mContext, 294, 855 );
		sprBtn.load(imgBtn, new OnGameTouchListener() {
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only a touch-down reacts, and only while bEnd is still false.
				if( pSceneTouchEvent.isActionDown() && !bEnd ) {
					bEnd = true;
					if( GConfig.bSoundPlay )
						GConfig.mSound.playSound( 4 ); // 버튼 클릭
					
					// If attach was never called, mScene is null and nothing is removed, but the
					// ResultPopup still opens below.
					if( mScene != null ) {
						// The touch area is unregistered first, so the button cannot receive
						// touches after it has been removed from the scene.
						mScene.unregisterTouchArea(sprBtn.mSprite);
						
						if( sprpBack != null )
							sprpBack.remove(mScene);
						
						if( sprBack != null )
							sprBack.remove(mScene);
						
						if( sprHilight != null )
							sprHilight.remove(mScene);
						
						if( sprReward != null )
							sprReward.remove(mScene);
						
						if( sprBtn != null )
							sprBtn.remove(mScene);
						
						// Dropping the references makes the null checks above skip every sprite if
						// this block is ever reached again.
						sprpBack = null;
						sprBack = null;
						sprHilight = null;
						sprReward = null;
						sprBtn = null;

					}
					
					new ResultPopup(mContext, mGameScene, mScore2, mScore3, mLvUp, mRankUp);
				}
			}	
		} );
		sprBtn.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		sprBtn.mSprite.setScale(1.5f);		
		
		
		// Spins the highlight from 0 to 360 degrees over 5 seconds, and the loop modifier repeats
		// this without end.
		RotationModifier rotateModifier = new RotationModifier(5, 0, 360);
		LoopEntityModifier entityModifier = new LoopEntityModifier(rotateModifier);
		sprHilight.mSprite.registerEntityModifier(entityModifier);
		
		// The reward is granted in the constructor, so each popup built applies it exactly once,
		// whether or not it is ever attached.
		receiveReward();
		
	}
	
	/**
	 * Types 1–5 set OPEN_BURGER_CNT to the type plus one, so type 3 gives 4. Types 21–23 each
	 * raise GUEST_MAX by 1, and type 11 adds 5 to GAME_TIME. Type 12 adds 250 stars, 13 adds 100
	 * gold, and 15, 16 and 17 add one SUPERSTAR, SCORE_B or EXP_B. Types 31–40 each add 5 to one
	 * GUEST_TIP flag, in a non-sequential order. Any other type grants nothing.
	 */
	private void receiveReward() {
		DataMgr mgr = new DataMgr(mContext);
		
		if( GConfig.qData.nRewardType == 1 ) {
			mgr.setFlag(PRFlag.OPEN_BURGER_CNT, 2);							
		} else if( GConfig.qData.nRewardType == 2 ) {
			mgr.setFlag(PRFlag.OPEN_BURGER_CNT, 3);								
		}  else if( GConfig.qData.nRewardType == 3 ) {
			mgr.setFlag(PRFlag.OPEN_BURGER_CNT, 4);								
		}  else if( GConfig.qData.nRewardType == 4 ) {
			mgr.setFlag(PRFlag.OPEN_BURGER_CNT, 5);								
		}  else if( GConfig.qData.nRewardType == 5 ) {
			mgr.setFlag(PRFlag.OPEN_BURGER_CNT, 6);								
		}  else if( GConfig.qData.nRewardType == 21 ) {
			mgr.setFlag(PRFlag.GUEST_MAX, mgr.getFlagVal(PRFlag.GUEST_MAX) + 1);								
		}  else if( GConfig.qData.nRewardType == 22 ) {
			mgr.setFlag(PRFlag.GUEST_MAX, mgr.getFlagVal(PRFlag.GUEST_MAX) + 1);								
		}  else if( GConfig.qData.nRewardType == 23 ) {
			mgr.setFlag(PRFlag.GUEST_MAX, mgr.getFlagVal(PRFlag.GUEST_MAX) + 1);								
		}  else if( GConfig.qData.nRewardType == 11 ) {
			mgr.setFlag(PRFlag.GAME_TIME, mgr.getFlagVal(PRFlag.GAME_TIME) + 5);								
		}  else if( GConfig.qData.nRewardType == 12 ) {
			mgr.setItem(PRItem.ITEM_STAR, mgr.getItem(PRItem.ITEM_STAR) + 250);								
		}  else if( GConfig.qData.nRewardType == 13 ) {
			mgr.setItem(PRItem.ITEM_GOLD, mgr.getItem(PRItem.ITEM_GOLD) + 100);								
		}  else if( GConfig.qData.nRewardType == 15 ) {
			mgr.setItem(PRItem.ITEM_SUPERSTAR, mgr.getItem(PRItem.ITEM_SUPERSTAR) + 1);								
		}  else if( GConfig.qData.nRewardType == 16 ) {
			mgr.setItem(PRItem.ITEM_SCORE_B, mgr.getItem(PRItem.ITEM_SCORE_B) + 1);								
		}  else if( GConfig.qData.nRewardType == 17 ) {
			mgr.setItem(PRItem.ITEM_EXP_B, mgr.getItem(PRItem.ITEM_EXP_B) + 1);								
		} else if( GConfig.qData.nRewardType == 31 ) {
			mgr.setFlag(PRFlag.GUEST_TIP1, mgr.getFlagVal(PRFlag.GUEST_TIP1) + 5);								
		} else if( GConfig.qData.nRewardType == 32 ) {
			mgr.setFlag(PRFlag.GUEST_TIP4, mgr.getFlagVal(PRFlag.GUEST_TIP4) + 5);								
		} else if( GConfig.qData.nRewardType == 33 ) {
			mgr.setFlag(PRFlag.GUEST_TIP3, mgr.getFlagVal(PRFlag.GUEST_TIP3) + 5);								
		} else if( GConfig.qData.nRewardType == 34 ) {
			mgr.setFlag(PRFlag.GUEST_TIP6, mgr.getFlagVal(PRFlag.GUEST_TIP6) + 5);								
		} else if( GConfig.qData.nRewardType == 35 ) {
			mgr.setFlag(PRFlag.GUEST_TIP5, mgr.getFlagVal(PRFlag.GUEST_TIP5) + 5);								
		} else if( GConfig.qData.nRewardType == 36 ) {
			mgr.setFlag(PRFlag.GUEST_TIP10, mgr.getFlagVal(PRFlag.GUEST_TIP10) + 5);								
		} else if( GConfig.qData.nRewardType == 37 ) {
			mgr.setFlag(PRFlag.GUEST_TIP8, mgr.getFlagVal(PRFlag.GUEST_TIP8) + 5);								
		} else if( GConfig.qData.nRewardType == 38 ) {
			mgr.setFlag(PRFlag.GUEST_TIP2, mgr.getFlagVal(PRFlag.GUEST_TIP2) + 5);								
		} else if( GConfig.qData.nRewardType == 39 ) {
			mgr.setFlag(PRFlag.GUEST_TIP7, mgr.getFlagVal(PRFlag.GUEST_TIP7) + 5);								
		} else if( GConfig.qData.nRewardType == 40 ) {
			mgr.setFlag(PRFlag.GUEST_TIP9, mgr.getFlagVal(PRFlag.GUEST_TIP9) + 5);								
		}
		
	}
	
	/**
	 * Types 1–5 map to tiles 0–4, 21–23 to 5–7, 11–13 to 8–10 and 15–17 to 11–13. Types 31–40 map
	 * to tiles 14–23, so 35 gives 18. Any unlisted type falls back to tile 0, the same tile as
	 * type 1.
	 */
	private int getRewardIdx() {
		
		int nIdx = 0;
		
		if( GConfig.qData.nRewardType == 1 ) {
			nIdx = 0;					
		} else if( GConfig.qData.nRewardType == 2 ) {
			nIdx = 1;					
		}  else if( GConfig.qData.nRewardType == 3 ) {
			nIdx = 2;					
		}  else if( GConfig.qData.nRewardType == 4 ) {
			nIdx = 3;					
		}  else if( GConfig.qData.nRewardType == 5 ) {
			nIdx = 4;					
		}  else if( GConfig.qData.nRewardType == 11 ) {
			nIdx = 8;							
		}  else if( GConfig.qData.nRewardType == 12 ) {
			nIdx = 9;
		}  else if( GConfig.qData.nRewardType == 13 ) {
			nIdx = 10;
		}  else if( GConfig.qData.nRewardType == 15 ) {
			nIdx = 11;
		}  else if( GConfig.qData.nRewardType == 16 ) {
			nIdx = 12;
		}  else if( GConfig.qData.nRewardType == 17 ) {
			nIdx = 13;								
		}		
		else if( GConfig.qData.nRewardType == 21 ) {
			nIdx = 5;							
		}  else if( GConfig.qData.nRewardType == 22 ) {
			nIdx = 6;								
		}  else if( GConfig.qData.nRewardType == 23 ) {
			nIdx = 7;								
		} else if( GConfig.qData.nRewardType == 31 ) {
			nIdx = 14;								
		} else if( GConfig.qData.nRewardType == 32 ) {
			nIdx = 15;								
		} else if( GConfig.qData.nRewardType == 33 ) {
			nIdx = 16;								
		} else if( GConfig.qData.nRewardType == 34 ) {
			nIdx = 17;								
		} else if( GConfig.qData.nRewardType == 35 ) {
			nIdx = 18;								
		} else if( GConfig.qData.nRewardType == 36 ) {
			nIdx = 19;								
		} else if( GConfig.qData.nRewardType == 37 ) {
			nIdx = 20;								
		} else if( GConfig.qData.nRewardType == 38 ) {
			nIdx = 21;								
		} else if( GConfig.qData.nRewardType == 39 ) {
			nIdx = 22;								
		} else if( GConfig.qData.nRewardType == 40 ) {
			nIdx = 23;								
		}
		
		return nIdx;
	}
	
	/**
	 * Only the backing, the panel and the button are attached directly; the highlight and reward
	 * come with the panel as its children. The stored scene is what the button handler later
	 * removes the sprites from.
	 */
	public void attach( Scene scene ) {
		
		mScene = scene;
			
		sprpBack.attach(scene);
		sprBack.attach(scene);	
			
		sprBtn.attach(scene);
		
		mGameScene.unRegisterListener();
	}
}
