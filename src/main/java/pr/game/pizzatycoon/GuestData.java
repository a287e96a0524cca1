/*
 * Runs one guest seat of the restaurant: a customer slides in, shows a burger order in a balloon,
 * waits while growing impatient, and leaves either pleased (paying through a coin or
 * automatically) or angry (costing hearts). A java.util.Timer ticks once a second and posts onto
 * the UI thread to drive appearance countdown, arrival and waiting stages, while three update
 * handlers registered by AngerAnimation move the sprite each frame. The three seat objects see
 * each other through setPointer, and setOrderPointer supplies the shared burger and score objects,
 * so both must be called before guests are touched or re-rolled. Setup is constructor, pointers,
 * AngerAnimation, attach/attachCoin, then _animationChar to start the cycle; end or release tear
 * it down.
 */
package pr.game.pizzatycoon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;

import android.opengl.GLES20;

import pr.lib.prapp.OnGameTouchListener;
import pr.lib.prapp.PRAnimation;
import pr.lib.prapp.PRImage;
import pr.lib.prapp.PRSprite;

/**
 * Character tiles are laid out three per guest id, so tile (mCharId-1)*3 + k gives k=0 waiting, 1
 * pleased, 2 angry; id 4 uses tiles 9, 10 and 11.
 */
class GuestData {
	private PRImage imgCoin = null;
	public PRSprite sprCoin = null;
	private PRImage imgClick = null;
	private PRSprite sprClick = null;
	private PRImage imgChar = null;
	public PRSprite sprChar = null;
	public PRSprite sprCharEat = null;
	private PRImage imgCharGood = null;
	private PRSprite sprCharGood = null;
	private PRImage imgBalloon = null;
	public PRSprite sprBalloon = null;
	private PRImage imgBurger = null;
	private PRSprite sprBurger = null;
	private PRSprite sprBurger2 = null; //돈보일때 알아보기 위한 
	/**
	 * Milliseconds before the next guest appears; _animationChar turns it into whole one-second
	 * ticks, so values under 1000 give no countdown.
	 */
	private int mAppearanceTime = 0;
	private BaseGameActivity mContext = null;
	/**
	 * Seat 1, 2 or 3; seat x positions step by 240 pixels from seat to seat.
	 */
	private int mLocation = 1;
	private int mLv = 1; //레벨
	
	public  Timer mTimer = null;
	public  TimerTask mTimerTask = null;
	private Scene mScene = null;
	
	private IUpdateHandler mAngerHandler = null;
	private IUpdateHandler mComeHandler = null;
	private IUpdateHandler mEndHandler = null;
	/**
	 * Blocks taps on the guest until the order balloon has fully grown and again once an order is
	 * served or the guest leaves.
	 */
	private boolean mBtnLock = true;
	private int mEndCnt = 0;
	/**
	 * Number of resets so far; it shortens the random appearance range and, past 2, tightens
	 * GConfig.guestTime.
	 */
	private int mCurLv = 0;
	/**
	 * The other two seats, read to avoid duplicate guest ids and to trigger their reactions when
	 * this guest is served.
	 */
	GuestData mGuest2 = null;
	GuestData mGuest3 = null;
	
	private boolean mGuestEnd = false; //손님끝 처리
	private int mBurgerIdx = 0;//버거번호
	private GuestOrder mOrder = null;
	GBurger mGBurger = null;
	GScore	mGScore = null;
	
	private int GUEST_X_MAGIN = 7;
	private int GUEST_Y_MAGIN = 209;
	private float mDishScale = 0.6f;
	private int BALLOON_W = 150;
	private int BALLOON_H = 167;
	private int BALLOON_X = 90;
	private int BALLOON_Y = 53;
	
	private int mAnger = 0; //화났을때 꿈틀거리는거
	private boolean bComeAnimation = false;
	private boolean bEndAnimation = false;
	/**
	 * 1 fresh, 2 and 3 after the first and second waiting thresholds (3 enables the shaking), 4
	 * leaving unhappy.
	 */
	private int mCharState = 1;
	
	/**
	 * Set when a pleased guest leaves so the exit handler does not reset the seat a second time.
	 */
	private boolean isGood = false;
	public int mCharId = 0;
	private ArrayList<Integer> CharIdList = null;
	private int mPrice = 0;
	private GameScene mGameScene = null;
	private int mOrderCnt = 0;
	/**
	 * 0 until the first tick after the appearance countdown, which starts the walk-in; 1 means
	 * ticks count waiting time.
	 */
	private int mTimerEnd = 0;
	
	/**
	 * Seconds counted in the waiting phase, compared against multiples of GConfig.guestTime.
	 */
	private int mCharTime = 0;
	/**
	 * Remaining countdown ticks before _initGuest picks a new guest.
	 */
	private int mAppearanceTimeTemp = 0;
	/************Pause*************/
	private boolean mbGuestAnimation = true;
	/**
	 * True from the moment the walk-in reaches the seat until resetGuest; taps on the guest need
	 * it.
	 */
	private boolean mbGuestArrived = false;
	/**
	 * nLocation must be 1, 2 or 3 because the coin and the second burger sprite are created only
	 * for those values; nLv is stored as the appearance time in milliseconds, and imgB is the
	 * shared tiled burger image.
	 */
	public GuestData(BaseGameActivity context, Scene scene, int nLocation, int nLv, 
			int nCharId, GameScene gScene, PRImage imgB) {
		mContext = context;
		mLocation = nLocation;
		mAppearanceTime = nLv;
		mCharId = nCharId;
		mGameScene = gScene;
		mOrder = new GuestOrder();
		
		// The balloon is not attached here; _animationBalloon attaches it when a guest arrives.
		imgBalloon = new PRImage(mContext, BALLOON_W, BALLOON_H);
		imgBalloon.loadImage("balloon.png");
		sprBalloon = new PRSprite(mContext, BALLOON_X, BALLOON_Y);
		sprBalloon.load(imgBalloon);
		sprBalloon.mSprite.setIgnoreUpdate(false);
		sprBalloon.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		// Coin x positions 87, 327 and 567 follow the 240-pixel seat spacing.
		imgCoin = new PRImage(mContext, 65, 47);
		imgCoin.loadImage("coin.png");
		if(mLocation == 1) { //1번 테이블 
			sprCoin = new PRSprite(mContext, 87, 509);
		}else if(mLocation == 2){
			sprCoin = new PRSprite(mContext, 327, 509);
		}else if(mLocation == 3){
			sprCoin = new PRSprite(mContext, 567, 509);
		}		
		sprCoin.load(imgCoin, new OnGameTouchListener() {
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// A tap is ignored while paused or after game end, and only a press on a visible
				// coin pays out, so one coin cannot be collected twice.
				if(GConfig.bGameEnd == false && GConfig.bPause == false ) {
					if(pSceneTouchEvent.isActionDown() && sprCoin.mSprite.isVisible() == true) {
						if(GConfig.bSoundPlay) GConfig.mSound.playSound(10);
						addBurgerPrice();
						unVisibleCoin();
						resetGuest();											
					}
				}
			}
		});
		sprCoin.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		sprCoin.mSprite.setScale(1.5f);
			
		// Click hint sits above the coin; any location other than 1 or 2 is placed at seat 3.
		imgClick = new PRImage(mContext, 73, 44);
		imgClick.loadImage("click.png");
		if(mLocation == 1) { //1번 테이블 
			sprClick = new PRSprite(mContext, 83, 460);
		}else if(mLocation == 2){
			sprClick = new PRSprite(mContext, 323, 460);
		}else {
			sprClick = new PRSprite(mContext, 563, 460);
		}			
		sprClick.load(imgClick);
		sprClick.mSprite.setIgnoreUpdate(false);
		sprClick.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		// Pulses the click hint from scale 1.5 to 1.3 and back, 0.4 s each way, repeating every
		// 0.8 s.
		SequenceEntityModifier mod = new SequenceEntityModifier(
				new ScaleModifier(0.4f, 1.5f, 1.3f),
				new ScaleModifier(0.4f, 1.3f, 1.5f));
		LoopEntityModifier entityModifier = new LoopEntityModifier(mod);
		sprClick.mSprite.registerEntityModifier(entityModifier);
		sprClick.mSprite.setScale(1.5f);
		
		// Coin and hint start hidden and are shown only after a pleased guest finishes its exit
		// cue, unless coins are automatic.
		unVisibleCoin();		
		
		// The character sheet is 3 columns by 10 rows, which is the three tiles for each of the
		// ten guest ids.
		imgChar = new PRImage(mContext, 240, 321);
		imgChar.loadTiledImage("char.png", 3, 10);
		if(nLocation == 1) { //1번 테이블 
			sprCharEat = new PRSprite(mContext, 0, GUEST_Y_MAGIN);
		}else if(nLocation == 2){
			sprCharEat = new PRSprite(mContext, 240, GUEST_Y_MAGIN);
		}else {
			sprCharEat = new PRSprite(mContext, 480, GUEST_Y_MAGIN);
		}		
		sprCharEat.loadAnimatedSprite(imgChar);
		sprCharEat.mAniSprite.setIgnoreUpdate(false);
		sprCharEat.mAniSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		sprCharEat.setVisible(false);
		
		// Every guest starts off screen at x 720 and walks left to its seat.
		sprChar = new PRSprite(mContext, 720, GUEST_Y_MAGIN);
		sprChar.loadTiledSprite(imgChar, new OnGameTouchListener() {
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(GConfig.bGameEnd == false && GConfig.bPause == false ) {
					// Only an arrived, standing, still-waiting guest reacts, and only to a press
					// while the button is unlocked.
					if(mbGuestAnimation == false && mbGuestArrived && mGuestEnd == false) {
						if(pSceneTouchEvent.isActionDown() && mBtnLock == false) {							
							// orderCheck also stores the price and clears the built burger when it
							// succeeds, so it must run only once per served order.
							if(orderCheck() == true) {
								updateMission();
								mBtnLock = true;
								// Guest 5 needs two correct orders: the first one rolls a new menu
								// and unlocks taps, the second one sends it off pleased.
								if(mCharId == 5) { //냠냠이 
									if(mOrderCnt == 0) { //첫 체크 
										mBtnLock = false;
										mOrderCnt = 1;
										changeMenu();	
									}else { //두번째 체크 
										mOrderCnt = 0;
										_animationEnd();
									}
								}else {
									_animationEnd();
								}
								
								// Serving here makes a waiting guest 4 in another seat leave angry
								// and a waiting guest 9 switch to a new order.
								if(mGuest2.mCharId == 4) {
									if(mGuest2.mbGuestAnimation == false && mGuest2.mbGuestArrived && mGuest2.mGuestEnd == false) {
										mGuest2.goaway();
									}
								}
								if(mGuest3.mCharId == 4) {
									if(mGuest3.mbGuestAnimation == false && mGuest3.mbGuestArrived && mGuest3.mGuestEnd == false) {
										mGuest3.goaway();
									}
								}
								if(mGuest2.mCharId == 9) { //바꼈어 
									if(mGuest2.mbGuestAnimation == false && mGuest2.mbGuestArrived && mGuest2.mGuestEnd == false) {
										mGuest2.changeMenu();
									}
								}
								if(mGuest3.mCharId == 9) { //바꼈어 
									if(mGuest3.mbGuestAnimation == false && mGuest3.mbGuestArrived && mGuest3.mGuestEnd == false) {
										mGuest3.changeMenu();
									}
								}
								
							}else {
								// A wrong order is only punished for guest 2, who leaves angry at
								// once; other guests just ignore the tap.
								if(mCharId == 2) { //여자애는 먹보 
									GConfig.bPerfectClear = false;
									mCharState = 4;
									sprChar.setTileSprite(((mCharId-1) * 3) + 2);
									releaseTimer();
									mBtnLock = true;
									if(GConfig.bSoundPlay) GConfig.mSound.playSound(6);
									_animationEnd();
								}
							}
						}
					}
				}
			}
		});
		sprChar.mTiledSprite.setIgnoreUpdate(false);
		sprChar.mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// Shows the waiting tile for the constructor's id, which _initGuest later replaces.
		sprChar.setTileSprite(((mCharId-1) * 3) + 0);
		
		
		imgCharGood = new PRImage(mContext, 160, 315);
		imgCharGood.loadTiledImage("char_good.png", 2, 1);
		sprCharGood = new PRSprite(mContext, 720, 0);
		sprCharGood.loadTiledSprite(imgCharGood);
		sprCharGood.mTiledSprite.setIgnoreUpdate(false);
		sprCharGood.mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// Guests 2, 3, 6, 8 and 9 use tile 0 of the two-tile pleased cue, all others tile 1.
		if(mCharId == 2 || mCharId == 3 || mCharId == 6 || mCharId == 8 || mCharId == 9)sprCharGood.setTileSprite(0);//좋아요 
		else sprCharGood.setTileSprite(1);//좋아요 
		
		//버거정보 
		imgBurger = imgB;
		// The order burger is a child of the balloon, so it scales and moves with it, shrunk to
		// 0.6.
		sprBurger = new PRSprite(mContext, -45, -50);
		sprBurger.loadTiledSprite(imgBurger);
		// Tile 27 is shown only until _setGuestOrderSpr below sets the real order.
		sprBurger.setTileSprite(27);
		sprBurger.mTiledSprite.setIgnoreUpdate(false);
		sprBurger.mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		sprBurger.mTiledSprite.setScale(mDishScale);
		sprBalloon.attachChild(sprBurger);
		
		// Second burger copy above the coin at the same 240-pixel seat steps; it stays hidden in
		// this file except through _setGuestOrderSpr2.
		if(nLocation == 1) {
			sprBurger2 = new PRSprite(mContext, 93, 53);
		}else if(nLocation == 2){
			sprBurger2 = new PRSprite(mContext, 333, 53);
		}else if(nLocation == 3){
			sprBurger2 = new PRSprite(mContext, 573, 53);
		}		
		sprBurger2.loadTiledSprite(imgBurger);
		sprBurger2.setTileSprite(27);
		sprBurger2.mTiledSprite.setIgnoreUpdate(false);
		sprBurger2.mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		sprBurger2.mTiledSprite.setScale(mDishScale);
		sprBurger2.setVisible(false);
		
		// getBurgerNum also stores the index in mBurgerIdx, which _setGuestOrderSpr reads.
		int nBurgerIdx = getBurgerNum();
		mOrder.nBurgerIdx = nBurgerIdx;
		mScene = scene;
		_setGuestOrderSpr();
	}
	
	public void setPointer(GuestData guest2, GuestData guest3) {
		mGuest2 = guest2;
		mGuest3 = guest3;
	}
	public void setOrderPointer(GBurger cb, GScore cs) {
		mGBurger = cb;
		mGScore = cs;
	}
	/**
	 * Draws a random burger index among the unlocked ones: 1 unlocked group gives 0..5, 2 gives
	 * 0..7, 3 gives 0..10, 4 gives 0..14, 5 gives 0..18, anything else 0..26.
	 */
	private int getBurgerNum() {
		Random rnd = new Random();
		int temp = GConfig.OpenBurgerCnt;
		if(temp == 1) 		mBurgerIdx = rnd.nextInt(6);
		else if(temp == 2) 	mBurgerIdx = rnd.nextInt(8);
		else if(temp == 3) 	mBurgerIdx = rnd.nextInt(11);
		else if(temp == 4) 	mBurgerIdx = rnd.nextInt(15);
		else if(temp == 5) 	mBurgerIdx = rnd.nextInt(19);
		else 				mBurgerIdx = rnd.nextInt(27);
		return mBurgerIdx;
	}
	
	/**
	 * Registers three per-frame handlers on the guest sprite; each does nothing until its flag or
	 * state allows it, so registering them once per seat is enough.
	 */
	public void AngerAnimation() {
		mAngerHandler = new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Shaking runs only in state 3 and stops once the guest is leaving.
				if(mCharState != 3 || mGuestEnd) return;
				mAnger++;
				// mAnger cycles 1..20: frames 1 to 10 move the guest down one pixel and frames 11
				// to 20 move it back up, so each cycle ends where it started.
				if(mAnger > 20) {
					mAnger = 1;
				}					
				if(mAnger > 10) sprChar.setPos((int)sprChar.mTiledSprite.getX(), (int)sprChar.mTiledSprite.getY() - 1);
				else sprChar.setPos((int)sprChar.mTiledSprite.getX(), (int)sprChar.mTiledSprite.getY() + 1);
			}
			@Override
			public void reset() {}
		};
		sprChar.getSpr().registerUpdateHandler(mAngerHandler);
		
		// Slides the guest left from x 720 until it reaches its seat x (0, 240 or 480), then marks
		// it arrived and pops up the balloon.
		mComeHandler = new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if(bComeAnimation == true) {					
					if(mLocation == 1) {
						int nX = (int)sprChar.mTiledSprite.getX();
						if(nX <= 0){
							sprChar.setPos(0, (int)sprChar.mTiledSprite.getY());
							bComeAnimation = false;
							mbGuestAnimation = false;
							mbGuestArrived = true;
							if(GConfig.bSoundPlay) GConfig.mSound.playSound(7);
							_animationBalloon();
						}else {
							// Seats 1 and 2 move 10 pixels a frame, seat 3 moves 5, so seat 3
							// takes 48 frames to cover its 240 pixels.
							sprChar.setPos(nX - 10, (int)sprChar.mTiledSprite.getY());
						}
					}else if(mLocation == 2){
						int nX = (int)sprChar.mTiledSprite.getX();
						if(nX <= 240){
							sprChar.setPos(240, (int)sprChar.mTiledSprite.getY());
							bComeAnimation = false;
							mbGuestAnimation = false;
							mbGuestArrived = true;
							if(GConfig.bSoundPlay) GConfig.mSound.playSound(7);
							_animationBalloon();
						}else {
							sprChar.setPos(nX - 10, (int)sprChar.mTiledSprite.getY());
						}
					}else{ //3번 
						int nX = (int)sprChar.mTiledSprite.getX();
						if(nX <= 480){
							sprChar.setPos(480, (int)sprChar.mTiledSprite.getY());
							bComeAnimation = false;
							mbGuestAnimation = false;
							mbGuestArrived = true;
							if(GConfig.bSoundPlay) GConfig.mSound.playSound(7);
							_animationBalloon();
						}else {
							sprChar.setPos(nX - 5, (int)sprChar.mTiledSprite.getY());
						}
					}
				}
			}
			@Override
			public void reset() {}
		};
		sprChar.getSpr().registerUpdateHandler(mComeHandler);
		
		// Slides the leaving guest left until it is fully off screen at x -240; seat 1 moves 5
		// pixels a frame and the others 10.
		mEndHandler = new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if(bEndAnimation == true) {
					
					if(mLocation == 1) {
						int nX = (int)sprChar.mTiledSprite.getX();
						// Only unhappy guests reset here, once fully off screen at -240. Pleased
						// guests reset when the coin is taken, or at once with coin auto, and
						// their flag is cleared here.
						if(nX <= -240){
							bEndAnimation = false;
							if(isGood == false) {
								resetGuest();
							}							
							isGood = false;
						}else {
							sprChar.setPos(nX - 5, (int)sprChar.mTiledSprite.getY());
						}
					}else if(mLocation == 2){
						int nX = (int)sprChar.mTiledSprite.getX();
						if(nX <= -240){
							bEndAnimation = false;
							if(isGood == false) {
								resetGuest();
							}						
							isGood = false;
						}else {
							sprChar.setPos(nX - 10, (int)sprChar.mTiledSprite.getY());
						}
					}else{ //3번 
						int nX = (int)sprChar.mTiledSprite.getX();
						if(nX <= -240){
							bEndAnimation = false;
							if(isGood == false) {
								resetGuest();
							}						
							isGood = false;
						}else {
							sprChar.setPos(nX - 10, (int)sprChar.mTiledSprite.getY());
						}
					}
				}
			}
			@Override
			public void reset() {}
		};
		sprChar.getSpr().registerUpdateHandler(mEndHandler);
	}
	
	/**
	 * Ends the visit: mGuestEnd stops the waiting timer and the shaking, and the balloon is shrunk
	 * to nothing. The angry branch (state 4) waits and then starts the exit walk, while the
	 * pleased branch shows a rising cue first.
	 */
	private void _animationEnd(){
		mGuestEnd = true;
		mOrderCnt = 0;
		// Scaling to zero hides the balloon and the burger attached to it together.
		sprBalloon.mSprite.setScale(0);
		if(mCharState == 4) {
			mAnger = 0;
			sprCharGood.mTiledSprite.setVisible(false);
			// Resets y because the shaking may have left the sprite a pixel or more off its row.
			sprChar.setPos((int)sprChar.mTiledSprite.getX(), GUEST_Y_MAGIN);
			PRAnimation ani = new PRAnimation(mContext, sprChar);
			if(mCharId == 4) {
				ani.DelayAnimation(0.6f);
			}else {
				ani.DelayAnimation(1.0f);
			}
			ani.setListener(new PRAnimation.OnAnimationListener() {
				@Override
				public void onStarted() {}
				@Override
				public void onFinished() {
					sprBalloon.mSprite.setScale(0);
					bEndAnimation = true;
				}
			});
			// An angry departure costs 15 hearts.
			mGScore.setHeartMinus(15);
		}else {	
			// Pleased path: pleased tile, then the cue fades in over 0.6 s while rising 30 pixels
			// over 0.8 s.
			if(GConfig.bSoundPlay) GConfig.mSound.playSound(5);
			mAnger = 0;
			sprChar.setPos((int)sprChar.mTiledSprite.getX(), GUEST_Y_MAGIN);
			sprChar.setTileSprite(((mCharId-1) * 3) + 1);
			if(mCharId == 2 || mCharId == 3 || mCharId == 6 || mCharId == 8 || mCharId == 9)sprCharGood.setTileSprite(0);//좋아요 
			else sprCharGood.setTileSprite(1);//좋아요 
			if(mLocation == 1){
				sprCharGood.mTiledSprite.setPosition(180, 213);
			}else if(mLocation == 2){
				sprCharGood.mTiledSprite.setPosition(420, 213);
			}else {
				sprCharGood.mTiledSprite.setPosition(660, 213);
			}
			sprCharGood.mTiledSprite.setAlpha(0);
			sprCharGood.mTiledSprite.setVisible(true);
			new PRAnimation(mContext, sprCharGood).AlphaAnimation(0.6f, 0.0f, 1.0f);
			PRAnimation aniGood = new PRAnimation(mContext, sprCharGood);
			// The cue keeps its x 60 pixels right of the guest and moves y from 213 to 183.
			aniGood.MoveAnimation(0.8f, (int)sprChar.mTiledSprite.getX() + 60, (int)sprChar.mTiledSprite.getX() + 60, 213, 183);
			aniGood.setListener(new PRAnimation.OnAnimationListener() {
				@Override
				public void onStarted() {}
				@Override
				public void onFinished() {
					// Without auto coin the seat waits for the coin tap to pay and reset; with it
					// the price is added and the seat reset at once, while the exit walk continues
					// on its own.
					if(GConfig.bCointAuto == false) {
						visibleCoin();
					}else {
						addBurgerPrice();
						resetGuest();				
					}
					sprCharGood.mTiledSprite.setVisible(false);
					isGood = true;
					bEndAnimation = true;						
				}
			});
		}
	}
	
	/**
	 * Rolls a new burger while the guest stays; mOrder.init runs before the index is stored so the
	 * new index is not cleared.
	 */
	public void changeMenu() {//메뉴 바뀌었을때 
		int nBurgerIdx = getBurgerNum();
		_setGuestOrderSpr();
		mOrder.init();
		mOrder.nBurgerIdx = nBurgerIdx;
	}
	/**
	 * Returns the seat to its waiting state and restarts the timer with a random delay before the
	 * next guest.
	 */
	private void resetGuest() { //디폴드 
		releaseTimer();
		mGuestEnd = false;
		mAnger = 0;
		mCharTime = 0; //시간  
		mCharState = 1;
		mbGuestArrived = false;
		mBtnLock = true;
		mTimerEnd = 0;
		mbGuestAnimation = true;
		
		
		
		Random rnd = new Random();
		int nRanTime = 0;
		// Random range shrinks with each reset: 5 on the first, 4, 3, then 2 from the fourth on.
		if(mCurLv == 0) nRanTime = 5;
        else if(mCurLv == 1)  nRanTime = 4;
        else if(mCurLv ==2)  nRanTime = 3;
        else if(mCurLv >=3)  nRanTime = 2;
       
        mCurLv++;
        
        // From the third reset on, a guestTime of 5 becomes 4 and 8 becomes 7, shortening waiting
        // thresholds for all seats since it is shared.
        if(mCurLv > 2  && GConfig.guestTime == 5) GConfig.guestTime = 4;
        else if(mCurLv > 2 && GConfig.guestTime == 8) GConfig.guestTime = 7;
		
        // Example: first reset with comingGuest 2 gives 2..6 seconds, so mAppearanceTime is
        // 2000..6000.
        int temp1 = rnd.nextInt(nRanTime) + GConfig.comingGuest;
        mAppearanceTime = temp1*1000;
        
		
		_animationChar(); //친구가 옴  
	}	
	
	/**
	 * Copies the current order to the burger shown above the coin.
	 */
	private void _setGuestOrderSpr2() {
		sprBurger2.setTileSprite(mBurgerIdx);
		sprBurger2.setVisible(true);
	}

	private void _setGuestOrderSpr() {
		sprBurger.setTileSprite(mBurgerIdx);
		sprBurger.setVisible(true);
	}
	/**
	 * Called when the appearance countdown ends: moves the guest back to x 720, clears the order
	 * and picks a new burger and a new guest id.
	 */
	private void _initGuest() {
		sprChar.mTiledSprite.setPosition(720, GUEST_Y_MAGIN);
		mOrder.init();
		int nBurgerIdx = getBurgerNum();
		mOrder.nBurgerIdx = nBurgerIdx;
		_setGuestOrderSpr();
		__setCharId();
	}
	/**
	 * Picks a random id from 1..10 that no other seat is showing. GuestMax 7 leaves out 2, 5 and
	 * 7, 8 leaves out 2 and 7, 9 leaves out 7; at most five ids are excluded, so at least five
	 * candidates remain.
	 */
	private void __setCharId() {
		mCharId = 0;
		CharIdList = new ArrayList<Integer>();
		for(int i=1; i<11; i++) {
			if(i != mGuest2.mCharId && i != mGuest3.mCharId) {
				if(GConfig.GuestMax == 7) {
					if(i == 2 || i == 5 || i == 7) {}
					else CharIdList.add(i);	
				}else if(GConfig.GuestMax == 8) {
					if(i == 2 || i == 7) {}
					else CharIdList.add(i);
				}else if(GConfig.GuestMax == 9) {
					if(i == 7) {}
					else CharIdList.add(i);
				}else CharIdList.add(i);
			}			
		}
		Collections.shuffle(CharIdList);
		mCharId = CharIdList.get(0);
		CharIdList.clear();
		sprChar.setTileSprite(((mCharId-1) * 3) + 0);		
	}
	/************주문 체크하기*************/
	private boolean orderCheck() {
		// Requires the shared burger to be finished and to match this guest's burger index;
		// anything else leaves the burger untouched.
		if(mGBurger.mCon.mbComplete == true) {
			if(mGBurger.isBurger(mBurgerIdx) == true) {
				return __isBeverCheck1();
			}
		}
		return false;
	}
	/**
	 * Tip is a whole-number percentage of the price, truncated; for example 15 percent of 5000
	 * gives 750. Ids outside 1..10 give no tip.
	 */
	private int getTip(int nPrice) {
		int nTip = 0;
		if(mCharId == 1) nTip = (GConfig.GuestTip1*nPrice)/100;
		else if(mCharId == 2) nTip = (GConfig.GuestTip2*nPrice)/100;
		else if(mCharId == 3) nTip = (GConfig.GuestTip3*nPrice)/100;
		else if(mCharId == 4) nTip = (GConfig.GuestTip4*nPrice)/100;
		else if(mCharId == 5) nTip = (GConfig.GuestTip5*nPrice)/100;
		else if(mCharId == 6) nTip = (GConfig.GuestTip6*nPrice)/100;
		else if(mCharId == 7) nTip = (GConfig.GuestTip7*nPrice)/100;
		else if(mCharId == 8) nTip = (GConfig.GuestTip8*nPrice)/100;
		else if(mCharId == 9) nTip = (GConfig.GuestTip9*nPrice)/100;
		else if(mCharId == 10) nTip = (GConfig.GuestTip10*nPrice)/100;
		return nTip;
	}
	/**
	 * Guest 5 pays twice the stored price, matching its two orders.
	 */
	private void addBurgerPrice() {
		if(mCharId == 5) GConfig.score = GConfig.score + mPrice*2;
		else GConfig.score = GConfig.score + mPrice;
		mGScore.setText(GConfig.score);
	}
	private void savePrice() {
		// Example: a base of 3000 becomes 5000; super star adds 5000/5 to make 6000; a gold burger
		// doubles it to 12000; a 10 percent tip adds 1200, so mPrice is 13200.
		int nPrice = GConfig.mBurgerPrice[mBurgerIdx] + 2000;
		if(GConfig.bSuperStar) nPrice = nPrice + (nPrice/5); //20%
		if(mGBurger.is_burger_gold == true) nPrice = nPrice*2;
		mPrice = nPrice + getTip(nPrice);//팁
	}
	/**
	 * Always reports success once reached; the price must be saved before the burger is cleared
	 * because savePrice reads the gold flag on it.
	 */
	private boolean __isBeverCheck1() {//가격 저장 후 버거 재료 삭제
		savePrice();
		mGBurger.deleteBurgerStuff();
		return true;
	}
	
	/**
	 * Stops all motion and the timer but keeps the sprites, unlike release.
	 */
	public void end() {
		if(mAngerHandler != null) {
			sprChar.getSpr().unregisterUpdateHandler(mAngerHandler);
			mAngerHandler = null;
		}
		if(mComeHandler != null) {
			sprChar.getSpr().unregisterUpdateHandler(mComeHandler);
			mComeHandler = null;
		}
		if(mEndHandler != null) {
			sprChar.getSpr().unregisterUpdateHandler(mEndHandler);
			mEndHandler = null;
		}
		
		
		releaseTimer();
	}
	
	/**
	 * Same as end, then detaches and nulls every sprite, so no other method can be called on this
	 * object afterwards.
	 */
	public void release() {
		if(mAngerHandler != null) {
			sprChar.getSpr().unregisterUpdateHandler(mAngerHandler);
			mAngerHandler = null;
		}
		if(mComeHandler != null) {
			sprChar.getSpr().unregisterUpdateHandler(mComeHandler);
			mComeHandler = null;
		}
		if(mEndHandler != null) {
			sprChar.getSpr().unregisterUpdateHandler(mEndHandler);
			mEndHandler = null;
		}
				
		releaseTimer();

		if(mScene != null) {
			if(sprChar != null) sprChar.remove(mScene);
			sprChar = null;
			if(sprCharGood != null) sprCharGood.remove(mScene);
			sprCharGood = null;
			if(sprBalloon != null) sprBalloon.remove(mScene);
			sprBalloon = null;
			if(sprBurger != null) sprBurger.remove(mScene);
			sprBurger = null;
			
			if(sprClick != null) sprClick.remove(mScene);
			sprClick = null;
			if(sprCoin != null) sprCoin.remove(mScene);
			sprCoin = null;
			if(sprCharEat != null) sprCharEat.remove(mScene);
			sprCharEat = null;
			if(sprBurger2 != null) sprBurger2.remove(mScene);
			sprBurger2 = null;
		}
	}
	/**
	 * Counts the served burger as mission number index+1 (1..27) and the guest as a character
	 * mission 133..142 through a fixed id table.
	 */
	private void updateMission() {
		if(mBurgerIdx >= 0) addQuestCnt(GConfig.qData, mBurgerIdx+1); //버거 
		int nChar = 1;
		if(mCharId == 1) nChar = 133;
		else if(mCharId == 2) nChar = 141;
		else if(mCharId == 3) nChar = 135;
		else if(mCharId == 4) nChar = 137;
		else if(mCharId == 5) nChar = 140;
		else if(mCharId == 6) nChar = 136;
		else if(mCharId == 7) nChar = 142;
		else if(mCharId == 8) nChar = 139;
		else if(mCharId == 9) nChar = 134;
		else if(mCharId == 10) nChar = 138;
		addQuestCnt(GConfig.qData, nChar); //친구  
	}
	/**
	 * Mission types under 132 and between 133 and 142 are matched directly; 1001..1108 and
	 * 1133..1142 are matched after subtracting 1000. For example type 1005 counts burger index 4,
	 * and 1135 counts guest 3. Types such as 132, 143 or 1000 never count.
	 */
	public void addQuestCnt(QuestData qData, int nMissionType) {
		if(qData.nMissionType < 132) {
			if(qData.nMissionType == nMissionType) {
				qData.nCurCnt = qData.nCurCnt + 1;
			}
		}else if(qData.nMissionType > 1000 && qData.nMissionType < 1109) {
			if((qData.nMissionType - 1000) == nMissionType) {
				qData.nCurCnt = qData.nCurCnt + 1;
			}
		}else if(qData.nMissionType > 1132 && qData.nMissionType < 1143){
			if((qData.nMissionType - 1000) == nMissionType) {
				qData.nCurCnt = qData.nCurCnt + 1;
			}
		}else if(qData.nMissionType > 132 && qData.nMissionType < 143){ //캐릭터  
			if(qData.nMissionType == nMissionType) {
				qData.nCurCnt = qData.nCurCnt + 1;
			}
		}
	}
	
	/**
	 * Forces this guest to leave angry at once; the served guest calls it for a waiting guest 4 in
	 * another seat.
	 */
	public void goaway() {
		GConfig.bPerfectClear = false;
		mCharState = 4;
		sprChar.setTileSprite(((mCharId-1) * 3) + 2);
		releaseTimer();
		mBtnLock = true;
		if(GConfig.bSoundPlay) GConfig.mSound.playSound(6);
		_animationEnd();
	}
	
	/**
	 * Each part is checked for null, so repeated calls do nothing extra; a cancelled Timer cannot
	 * be scheduled again, which is why _animationChar builds a new one.
	 */
	public void releaseTimer() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}
	
	/**
	 * Seat x is BALLOON_X plus 240 per seat; the balloon grows from scale 0 to 1 in 0.3 s.
	 */
	private void _animationBalloon() {
		mBtnLock = true;
		if(mLocation == 1) {
			sprBalloon.mSprite.setPosition(BALLOON_X + 0, BALLOON_Y);
		}else if(mLocation ==2) {
			sprBalloon.mSprite.setPosition(BALLOON_X + 240, BALLOON_Y);
		}else {
			sprBalloon.mSprite.setPosition(BALLOON_X + 480, BALLOON_Y);
		}
		sprBalloon.mSprite.setScale(0);
		sprBalloon.attach(mScene);
		PRAnimation ani = new PRAnimation(mContext, sprBalloon);
		ani.ScaleAnimation(0.3f, 0.0f, 1.0f);//1 시간, 2 시작, 3 끝 
		ani.setListener(new PRAnimation.OnAnimationListener() {
			@Override
			public void onStarted() {}
			@Override
			public void onFinished() {
				// If the guest was served or left during the pop-up, the balloon is hidden again
				// instead of unlocking taps.
				if(mGuestEnd) sprBalloon.mSprite.setScale(0);
				else mBtnLock = false;
			}
		}); 
	}
	/*타이머 생성하기*/
	public void _animationChar() {
		// The task runs on the timer thread, so each tick is posted to the UI thread before
		// changing sprites or state.
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Phase 1 counts down the appearance delay, pausing while paused or after
						// game end; reaching zero sets up a new guest.
						if(mAppearanceTimeTemp > 0) {//등장 타임
							if(GConfig.bPause == false && GConfig.bGameEnd == false) {
								mAppearanceTimeTemp--;
								if(mAppearanceTimeTemp <= 0) {
									mAppearanceTimeTemp = 0;
									_initGuest();	
								}
							}							
						}else if(mTimerEnd == 0) {//등장 시작 
							// Phase 2, on the following tick, starts the walk-in from x 720; the
							// waiting count starts on the next tick, while the guest may still be
							// walking.
							if(GConfig.bPause == false && GConfig.bGameEnd == false && mGuestEnd == false) {
								mTimerEnd = 1;
								if(mbGuestAnimation) {
									sprChar.setPos(720, GUEST_Y_MAGIN);
									bComeAnimation = true; //등장! 
								}
							}
						}else { // 메인 타이머 
							if(GConfig.bPause == false && GConfig.bGameEnd == false && mGuestEnd == false) {
								// Example with guestTime 5: other guests turn impatient at 8,
								// shake at 13 and leave angry at 18 seconds; guest 1 does so at 6,
								// 11 and 16.
								mCharTime = mCharTime + 1;
								if(mCharId == 1) { // 1번 손님은 기다리는 시간이 짧음 
									if(mCharTime == (GConfig.guestTime + 1) ){
										sprChar.setTileSprite(((mCharId-1) * 3) + 2);
										mCharState = 2;
									}else if(mCharTime == (GConfig.guestTime*2 + 1)  ) {									
										sprChar.setTileSprite(((mCharId-1) * 3) + 2);
										mCharState = 3;
									}else if(mCharTime == (GConfig.guestTime*3 + 1) )	{										
										GConfig.bPerfectClear = false;
										mCharState = 4;
										releaseTimer();
										mBtnLock = true;
										if(GConfig.bSoundPlay) GConfig.mSound.playSound(6);
										_animationEnd();								
									}						
								}else {
									if(mCharTime == (GConfig.guestTime + 3) ){
										sprChar.setTileSprite(((mCharId-1) * 3) + 2);
										mCharState = 2;
									}else if(mCharTime == (GConfig.guestTime*2 + 3)  ) {									
										sprChar.setTileSprite(((mCharId-1) * 3) + 2);
										mCharState = 3;
									}else if(mCharTime == (GConfig.guestTime*3 + 3) )	{										
										GConfig.bPerfectClear = false;
										mCharState = 4;
										releaseTimer();
										mBtnLock = true;
										if(GConfig.bSoundPlay) GConfig.mSound.playSound(6);
										_animationEnd();								
									}
								}
								
							}
						}
					}
				});
			}
		};
		// Countdown is in whole seconds, so 4500 ms gives 4 ticks, and under 1000 skips straight
		// to the walk-in without _initGuest.
		mAppearanceTimeTemp = mAppearanceTime/1000;
		// First tick after one second, then every second.
		mTimer.schedule(mTimerTask, 1000, 1000);
	}
	
	/**
	 * Hides every sprite of the seat; only the balloon is null-checked.
	 */
	public void unVisible() {
		sprChar.setVisible(false);
		sprCharGood.setVisible(false);
		if(sprBalloon != null)sprBalloon.setVisible(false);
		sprCharEat.setVisible(false);
		
		sprCoin.setVisible(false);
		sprClick.setVisible(false);
		sprBurger2.setVisible(false);
	}
	
	public void unVisibleCoin() {
		sprCoin.setVisible(false);
		sprClick.setVisible(false);
	}
	public void visibleCoin() {
		sprCoin.setVisible(true);
		sprClick.setVisible(true);
	}
	/**
	 * Adds the guest sprites to the scene with the pleased cue hidden; the balloon is attached
	 * later on arrival.
	 */
	public void attach(Scene scene) {
		sprChar.attach(scene);
		sprCharEat.attach(scene);		
		sprCharGood.attach(scene);
		sprCharGood.mTiledSprite.setVisible(false);
	}
	/**
	 * Adds the coin, its hint and the second burger to the scene.
	 */
	public void attachCoin(Scene scene) {
		sprCoin.attach(scene);
		sprClick.attach(scene);
		sprBurger2.attach(scene);
	}
}
