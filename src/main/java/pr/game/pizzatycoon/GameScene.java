/*
 * Builds and runs the in-game scene, then scores the finished game. loadImage must run first: it
 * creates the DataMgr, uses up one score-bonus item, loads the sprites and creates the time,
 * score, menu, guest, helper and mission components. attach then stacks them onto mScene, and
 * registerListener and GameStart set play going. When the game ends, GameEnd drops the closed
 * sign, and its animation callback runs recordScore. recordScore works out experience, bonuses and
 * quest progress, may report to the server, and always finishes in createResultPopup. GameGiveUp
 * and GameRemove instead finish the activity and reset GConfig.
 */
package pr.game.pizzatycoon;

import javax.microedition.khronos.opengles.GL11;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.util.modifier.ease.EaseBounceOut;

import pr.lib.prapp.PRAnimation;
import pr.lib.prapp.PRFps;
import pr.lib.prapp.PRImage;
import pr.lib.prapp.PRSprite;

public class GameScene {

	private boolean mbLoaded = false;
	
	private PRFps fps = null;
	
	private PRImage back_img = null;
	private PRSprite sprBack = null;
	private PRImage front_img = null;
	private PRSprite sprFront = null;
	
	private PRImage closed_img = null;
	private PRSprite sprClosed = null;
	
	private PRImage imgLight = null; 
	private PRSprite sprLight = null;
	
	private PRImage imgLight2 = null; 
	private PRSprite sprLight2 = null;

	/**
	 * These components stay null until loadImage, so every method that uses them needs loadImage
	 * to have run first.
	 */
	private GScore gScore = null;
	private GTime gTime = null;
	private GMenu gMenu = null;
	private GGuest gGuest = null;
	
	private GMissionPopup gMission = null;
	private GStilMan gStilMan = null;
	
	private GClearPopup gClearPopup = null;
	
	public Scene mScene = null;
	private BodyActivity mAct = null;
	
	private DataMgr m_dataMgr = null;
	
	/**
	 * recordScore fills these fields and passes them to the result popups; mLvUp and mRankUp are 0
	 * or 1 flags.
	 */
	int m_resultLv = 0;
	/**
	 * This is the level before this game; recordScore also uses it as the percentage for the level
	 * bonus.
	 */
	int mLvPer = 0;
	int mLvUp = 0;
	int mRankUp = 0;
	int m_score2 = 0;
	int m_score3 = 0;
	/**
	 * This is 20 when a score-bonus item was used for this game, otherwise 0.
	 */
	int mItemPer = 0;
	int mTotalScore = 0;
	
	public GameScene(BodyActivity act) {
		
		mAct = act;
	}

	/**
	 * The player quit, so nothing is scored: play is stopped, the timer is released and the
	 * activity closes before GConfig is reset.
	 */
	public void GameGiveUp(){
		
		GConfig.bGameEnd = true;
		
		gStilMan.hide();
		
		gGuest.end();
		gMenu.end();
		
		gTime.unRegisterListener();
		gTime.releaseTimer();
		
		mAct.finish();
		GConfig.initConfig(mAct); 
	}
	
	/**
	 * The components are released first; each sprite is then removed from the scene and nulled, so
	 * a second call skips those sprites.
	 */
	public void GameRelease(){

		gStilMan.release();
		gGuest.release();
		gMenu.release();
		gScore.release();
		gTime.release();
		
		if(mScene != null) {
			if(sprBack != null) {
				sprBack.remove(mScene);
				sprBack = null;
			}
			if(sprFront != null) {
				sprFront.remove(mScene);
				sprFront = null;
			}
			if(sprClosed != null) {
				sprClosed.remove(mScene);
				sprClosed = null;
			}
			if(sprLight != null) {
				sprLight.remove(mScene);
				sprLight = null;
			}
			if(sprLight2 != null) {
				sprLight2.remove(mScene);
				sprLight2 = null;
			}
		}
	}
	
	/**
	 * Guests and the menu stop straight away, but scoring waits until the closed sign has finished
	 * moving.
	 */
	public void GameEnd() {
		
		gStilMan.hide();
		
		gGuest.end();
		gMenu.end();
		
		PRAnimation ani = new PRAnimation(mAct, sprClosed);
		// The sign starts at (242, -126) above the screen, as set in loadImage, and bounces down
		// toward y 386 over one second.
		ani.MoveAnimation(1.0f, 242, 242, -126, 386, EaseBounceOut.getInstance());
		ani.setListener(new PRAnimation.OnAnimationListener() {
			
			@Override
			public void onStarted() {
			}
			
			@Override
			public void onFinished() {
				
				// Because recordScore runs from here, the result popup only appears after the sign
				// has landed.
				recordScore();
			}
		});
	}
	
	/**
	 * The mission counts as cleared once the progress count reaches the target; for example, 3 of
	 * 3 clears and 2 of 3 does not.
	 */
	private boolean isMissionClear() {
		
		boolean bResult = false;
		
		if(GConfig.qData.nMissionCnt <= GConfig.qData.nCurCnt) {
			
			bResult = true;
		}
		
		return bResult;
	}

	//Result Popup 
	private void createResultPopup() {

		// On a clear the quest is cleared in QuestDB, and the clear popup is attached to this
		// scene instead of a ResultPopup being made.
		if(isMissionClear() == true) {
			
			QuestDB db = new QuestDB(mAct);
			db.clearQuest();
			
			//mission clear popup
			gClearPopup = new GClearPopup(mAct, this, m_score2, m_score3, mLvUp, mRankUp);
			gClearPopup.attach(mScene);
		}
		else {
			
			// Mission types above 1000 build up their count over several games in recordScore, so
			// the progress so far is saved before the popup.
			if(GConfig.qData.nMissionType > 1000) {

				QuestDB db = new QuestDB(mAct);
				db.updateQuest(GConfig.qData);
				
				new ResultPopup(mAct, this, m_score2, m_score3, mLvUp, mRankUp);
			}
			else {
				new ResultPopup(mAct, this, m_score2, m_score3, mLvUp, mRankUp);
			}
		}
	}
	
	//최고점수 DataBase UP
	private void recordScore() {
		// For example, a score of 12345 gives 123 experience, because integer division drops the
		// rest.
		GConfig.exp = GConfig.score / 100;
		
		// Experience is added to both the store and the in-memory user only while nExp is under
		// this limit; the level is worked out either way.
		if (PR.pUser.nExp < 31990300) {
			
			m_dataMgr.addExp(GConfig.exp);
			PR.pUser.nExp += GConfig.exp;
		}
		m_resultLv = PR.getLvData(PR.pUser.nExp).nLv;
						
		// Any change in level counts as a level up and adds 50 gold.
		if (m_resultLv != mLvPer) {	
			mLvUp = 1;
			m_dataMgr.setItem(PRItem.ITEM_GOLD, m_dataMgr.getItem(PRItem.ITEM_GOLD) + 50);
		}
		
		// For example, a score of 12345 at level 5 with the item gives m_score2 617 and m_score3
		// 2469, for a total of 15431.
		m_score2 = ( GConfig.score * mLvPer ) / 100;	//Exp Point 추가 점수
		m_score3 = ( GConfig.score * mItemPer ) / 100; 	//% Item 추가 점수
		
		mTotalScore = GConfig.score + m_score2 + m_score3;
		// The total is capped before it is added to the money total or sent on.
		if(mTotalScore > 99999999) {
			mTotalScore = 99999999;
		}
		
		m_dataMgr.addTotalMoney(mTotalScore);
		
		//* Mission Cnt //////////////////////////////////////////////////////////////////////////
		if(GConfig.qData.nMissionType == 132) {
			// Type 132 keeps only this game's total, while type 1132 below adds each game's total
			// to the running count.
			GConfig.qData.nCurCnt = mTotalScore;
		}
		else if(GConfig.qData.nMissionType == 1132) {
			GConfig.qData.nCurCnt = GConfig.qData.nCurCnt + mTotalScore;
		}
		else if(GConfig.qData.nMissionType == 143) {
			if(GConfig.Heart == 100) {
				// For this type the count becomes 1 only when Heart is exactly 100 at the end of
				// the game.
				GConfig.qData.nCurCnt = 1;
			}
		}
		else if(GConfig.qData.nMissionType == 1143 
				|| GConfig.qData.nMissionType == 1144) {
			if(GConfig.Heart == 100) {
				GConfig.qData.nCurCnt = GConfig.qData.nCurCnt + 1;
			}
		}
		else if(GConfig.qData.nMissionType == 144) {
			// For this type the count tracks the level reached after this game's experience.
			GConfig.qData.nCurCnt = m_resultLv;
		}
		//* //////////////////////////////////////////////////////////////////////////////////////
		
		if(PR.pUser.nScore < mTotalScore) { /* Server */
			
			// Only a total above the stored nScore goes to the server; otherwise a level up alone
			// is reported, and with neither the popup is shown directly.
			updateResult();
		}
		else {
			if(mLvUp == 1) {
				updateMyLv();
			}
			else {
				
				// The same sound step comes before every createResultPopup call: music 2 stops if
				// the BGM flag is 1, and sound 2 plays if sound is on.
				if (m_dataMgr.getFlagVal(PRFlag.BGM) == 1) {
					GConfig.mSound.stopMusic(2);
				}
				if (GConfig.bSoundPlay) {
					GConfig.mSound.playSound(2);
				}
				
				createResultPopup();
			} 
		} 
	}
	
	public void updateResult() {
		
		Server server = new Server();
		if(mTotalScore > 99999999){
			mTotalScore = 99999999;
		}
		
		server.updateResult1(PR.pUser.sID, m_resultLv, mTotalScore, new OnIdxListener() {
			
			@Override
			public void onResult(int errCode, int nIdx) {
				
				// On a nonzero errCode the best is still kept here and the popup appears, with the
				// rank as it was.
				if(errCode == 0) {
					
					// The in-memory best only moves up; the high score is also saved locally when
					// beaten.
					if(PR.pUser.nScore < mTotalScore) {
						
						PR.pUser.nScore = mTotalScore;
						
						if(mTotalScore > PR.pUser.nHiScore) {
							PR.pUser.nHiScore = PR.pUser.nScore;
							m_dataMgr.setHiScore(PR.pUser.nHiScore);
						}
					}
					
					// Any difference from the stored rank sets mRankUp, whichever way the rank
					// moved.
					if(PR.pUser.nRank != nIdx) {

						mRankUp = 1;
						PR.pUser.nRank = nIdx;
					}
					
					if (m_dataMgr.getFlagVal(PRFlag.BGM) == 1) {
						GConfig.mSound.stopMusic(2);
					}
					if (GConfig.bSoundPlay) {
						GConfig.mSound.playSound(2);
					}
					
					createResultPopup();
				}
				else {
					
					if(mTotalScore > PR.pUser.nHiScore) {
						PR.pUser.nHiScore = mTotalScore;
						m_dataMgr.setHiScore(PR.pUser.nHiScore);
					}
					
					if (m_dataMgr.getFlagVal(PRFlag.BGM) == 1) {
						GConfig.mSound.stopMusic(2);
					}
					if (GConfig.bSoundPlay) {
						GConfig.mSound.playSound(2);
					}
					
					createResultPopup();
				}
			}
		});
	}
	
	/**
	 * Sends only the new level; the result popup follows whether or not the call succeeds.
	 */
	public void updateMyLv() {
		
		Server server = new Server();
		if(mTotalScore > 99999999){
			mTotalScore = 99999999;
		}
		
		server.updateMyLv(PR.pUser.sID, m_resultLv, new OnIdxListener() {
			
			@Override
			public void onResult(int errCode, int nIdx) {
				
				if(errCode == 0) {
					
					if (m_dataMgr.getFlagVal(PRFlag.BGM) == 1) {
						GConfig.mSound.stopMusic(2);
					}
					if (GConfig.bSoundPlay) {
						GConfig.mSound.playSound(2);
					}
					
					createResultPopup();
				}
				else {
					
					// The server could not be told; the popup appears all the same.
					if (m_dataMgr.getFlagVal(PRFlag.BGM) == 1) {
						GConfig.mSound.stopMusic(2);
					}
					if (GConfig.bSoundPlay) {
						GConfig.mSound.playSound(2);
					}
					
					createResultPopup();
				}
			}
		});
	}

	/**
	 * Closes the activity and resets GConfig, with no scoring or component shutdown.
	 */
	public void GameRemove() {
		
		mAct.finish();
		GConfig.initConfig(mAct); 
	}
	
	/**
	 * Guests start arriving and the helper's timer starts; attach and registerListener are
	 * expected to have run first.
	 */
	public void GameStart() {
		
		gGuest.start();
		gStilMan.startTimer();
	}

	/**
	 * Pairs with unRegisterListener below, which detaches the same three components.
	 */
	public void registerListener() {
		
		gMenu.registerListener();
		gTime.registerListener();
		gGuest.registerListener();
	}
	
	public void unRegisterListener() {
		
		gMenu.unRegisterListener();
		gTime.unRegisterListener();
		gGuest.unRegisterListener();
	}
	
	private void __Loadedinit() {
		
		mLvPer = PR.getLvData(PR.pUser.nExp).nLv;
		
		int nSB	= m_dataMgr.getItem(PRItem.ITEM_SCORE_B);		//% Score Upgrade Item체크
		
		if(nSB > 0) {
			m_dataMgr.setItem(PRItem.ITEM_SCORE_B, nSB - 1); 
			mItemPer = 20;
		}
		
		//____ Init Stat____
		GConfig.setConfig(mAct, m_dataMgr);
	}
	
	/**
	 * The order of construction matters: gScore takes gTime, and gMenu and gGuest take the new
	 * Scene. gStilMan and gMission need gMenu.gBurger, so they come last.
	 */
	public void loadImage(Camera camera, Engine engine) {
		
		m_dataMgr = new DataMgr(mAct);
		
		//Exp Point
		mLvPer = PR.getLvData(PR.pUser.nExp).nLv;	//Lv 처리
		
		// One is used per game for a 20% score bonus.
		int nSB	= m_dataMgr.getItem(PRItem.ITEM_SCORE_B);		//% Score Upgrade Item체크
		if(nSB > 0) {
			m_dataMgr.setItem(PRItem.ITEM_SCORE_B, nSB - 1); 	//Upgrade Item 사용 카운트
			mItemPer = 20;
		}
		
		//____ Init Stat____
		GConfig.setConfig(mAct, m_dataMgr);

		back_img = new PRImage(mAct, 720, 528);
		back_img.loadImage("ingame_top.jpg");
		sprBack = new PRSprite(mAct, 0, 0);
		sprBack.load(back_img);
		
		front_img = new PRImage(mAct, 720, 752);
		front_img.loadImage("ingame_bottom.jpg");
		// The bottom image starts at y 528, right below the 528-tall top image, so the two fill a
		// 720 by 1280 screen.
		sprFront = new PRSprite(mAct, 0, 528);
		sprFront.load(front_img);
		sprFront.mSprite.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
	
		imgLight = new PRImage(mAct, 56, 49);
		imgLight.loadImage("CCTV.png");
		sprLight = new PRSprite(mAct, 39, 60);
		sprLight.load(imgLight);
		sprLight.mSprite.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		imgLight2= new PRImage(mAct,190, 324);
		imgLight2.loadImage("tv.png");
		sprLight2 = new PRSprite(mAct, 531, 0);
		sprLight2.load(imgLight2);
		sprLight2.mSprite.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		closed_img = new PRImage(mAct, 235, 106);
		closed_img.loadImage("closed.png");
		// The closed sign starts above the screen; setIgnoreUpdate(false) lets it run the
		// animation that GameEnd starts.
		sprClosed = new PRSprite(mAct, 242, -126);
		sprClosed.load(closed_img);
		sprClosed.mSprite.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		sprClosed.mSprite.setIgnoreUpdate(false);
		sprClosed.mSprite.setScale(1.5f);
		
		gTime = new GTime(mAct, this);
		gScore = new GScore(mAct, this, gTime);
		
		mScene = new Scene();
		gMenu = new GMenu(mAct, mScene, gScore);
		gGuest = new GGuest(mAct, mScene, gMenu, gScore, this);
		
		gStilMan = new GStilMan(mAct, gMenu.gBurger, gGuest);
		gMission = new GMissionPopup(mAct, gMenu.gBurger, gTime);
	}
	
	public void setScore(int nScore) {
		
		gScore.setText(nScore);
	}
	
	/**
	 * Things attached later draw on top. The back image comes first, the front image covers the
	 * guests, coins sit above the front image, and the closed sign comes last so it covers
	 * everything.
	 */
	public void attach() {

		sprBack.attach(mScene);
		
		// The CCTV sprite shows only when the player owns at least one CCTV item, and the tv
		// sprite only when the FEVER_TIME flag is 1 or more.
		int nCctv = m_dataMgr.getItem(PRItem.ITEM_CCTV);
		int nLight = m_dataMgr.getFlagVal(PRFlag.FEVER_TIME);
		if(nCctv >=1)
		{
		sprLight.attach(mScene);
		}
		if(nLight >=1)
		{
			sprLight2.attach(mScene);
		}
		

		gTime.attach(mScene);
		gScore.attach(mScene);
		
		gGuest.attach(mScene);
		
		sprFront.attach(mScene);
		gGuest.attachCoin(mScene);
		
		gMenu.attach(mScene);
		gStilMan.attach(mScene);
		
		sprClosed.attach(mScene);
		
		gMission.setGameScene(this);
		gMission.attach(mScene, this);
		// A touch area that received the down event keeps receiving the moves and the lift, even
		// after the finger leaves it.
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
	}
}
