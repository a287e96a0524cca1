/*
 * Runs one customer in the tutorial, from walking in to paying. The customer's sprites are placed
 * at one of three counter slots given by mLocation, 240 px apart. _animationChar slides the
 * character in and then pops the order balloon, which sets mbArrived. Touching the arrived
 * character while GConfig.mStep is 4 moves the step to 5 and plays the happy-exit sequence, which
 * ends by showing the coin. Touching that coin while the step is 5 moves the step to 6 and opens a
 * TutorialDesPopup. attach and attachCoin must add the character and coin sprites to a scene,
 * while the balloon attaches itself once the walk finishes.
 */
package pr.game.pizzatycoon;

import java.util.ArrayList;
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
 * Holds the sprites and tutorial flags for a single customer; GConfig.mStep is shared with the
 * other tutorial classes and decides which touches do anything.
 */
class TutorialGuestData
{
	// 손님 동전
    private PRImage imgCoin = null;
    public  PRSprite sprCoin = null;
    private PRImage imgClick = null;
    private PRSprite sprClick = null;
	
	private PRImage imgChar = null;
	public	PRSprite sprChar = null;
	
	private PRImage imgCharGood = null;
	private PRSprite sprCharGood = null;
	
	private PRImage imgBalloon = null;
	public PRSprite	sprBalloon = null;
    private PRImage imgBurger = null;
    private PRSprite sprBurger = null;
	
	private int mAppearanceTime = 0;
	
	private BaseGameActivity	mContext = null;
	
	/**
	 * Counter slot 1, 2 or 3; each step to the right adds 240 px, e.g. coin x 87, 327, 567 and
	 * balloon x 90, 330, 570.
	 */
	private int mLocation = 1;
	private int mLv = 1;

	public Timer mTimer = null;
	public TimerTask mTimerTask = null;
	private int mX = 720;
	
	private Scene mScene = null;
	
	private IUpdateHandler mAngerHandler = null;
	private IUpdateHandler mComeHandler = null;
	private IUpdateHandler mEndHandler = null;
	
	private boolean mBtnLock = true;
	
	private int mEndCnt = 0;
	
	private int mCurLv = 0;

	private boolean mGuestEnd = false;
	
	private int mBurgerIdx = 0;
	private int mBeverageIdx = 0;
	private int mFrenchIdx = 0;

	private GuestOrder mOrder = null;
	
	private int GUEST_X_MAGIN = 7;
	/**
	 * Works out to 209, the fixed y used whenever the character is moved or slid.
	 */
	private int GUEST_Y_MAGIN = 220 - 11;
	
	private float mDishScale = 0.6f;
	
	private int BALLOON_W = 150;
	private int BALLOON_H = 167;
	private int BALLOON_X = 90;
	private int BALLOON_Y = 60 - 7;

	private TutorialIceCream mgBurger = null;
	
	private boolean bComeAnimation = false;
	private boolean bEndAnimation = false;
	
    private int mCharState = 1;

    private boolean isGood = false;    
	
    public int mCharId = 2;
	
	private ArrayList<Integer> CharIdList = null;
	
	private int mPrice = 0;
	
    // 게임씬
    private GameScene mGameScene;
    // 주문수
    private int mOrderCnt;
    
    private TutorialStilMan gMan;
    
    
    private int mTimerEnd = 0;
    
    /**
     * Set only when the balloon's scale-in finishes, so neither touch handler reacts while the
     * customer is still walking in.
     */
    private boolean mbArrived = false;
    
    private int mCharTime = 0;
    
    private int mAppearanceTimeTemp = 0;
    
    private boolean mbGuestAnimation = true;
    
    private boolean mbGuestArrived = false;
    
	// 생성자.
	public TutorialGuestData(BaseGameActivity context,  Scene scene, int nLocation, int nLv, int nCharId, GameScene gScene, TutorialStilMan sMan, TutorialIceCream gBurger)
	{
    	// 컨텍스트 설정.
		mContext = context;
		
		mLocation = nLocation;
    	// The level argument is stored as the appearance time, not in mLv.
    	mAppearanceTime = nLv;
    	mCharId = nCharId;
    	
    	// 게임씬
    	mGameScene = gScene;
    	gMan = sMan;
		
    	
    	mOrder = new GuestOrder();
    	
    	// 말풍선.
        imgBalloon = new PRImage(mContext, BALLOON_W, BALLOON_H);
        imgBalloon.loadImage("balloon.png");
        sprBalloon = new PRSprite(mContext, BALLOON_X, BALLOON_Y);
        sprBalloon.load(imgBalloon);
        sprBalloon.mSprite.setIgnoreUpdate(false);
        sprBalloon.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        
        
    	// 코인.
        imgCoin = new PRImage(mContext, 65, 47);
        imgCoin.loadImage("coin.png");
        if ( mLocation == 1)
        	sprCoin = new PRSprite(mContext, 87, 509);
        else if(mLocation == 2)
        	sprCoin = new PRSprite(mContext, 327, 509);
        else if(mLocation == 3)
        	sprCoin = new PRSprite(mContext, 567, 509);
        
        sprCoin.load(imgCoin, new OnGameTouchListener() {
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only a press on a visible coin counts; the sound plays on any such press, but
				// the step moves on only after arrival and only at step 5.
				if (pSceneTouchEvent.isActionDown()) {
					if( sprCoin.mSprite.isVisible() == true ) {
						if( GConfig.bSoundPlay )
							GConfig.mSound.playSound(10);
						if( mbArrived == true && GConfig.mStep == 5 ) {
							unVisibleCoin();
							GConfig.mStep = 6;
							
							TutorialDesPopup popup = new TutorialDesPopup(mContext, gMan);
							popup.createPopup();
						}
					}
				}
			}
		});
        
        sprCoin.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        
        // 클릭.
        imgClick = new PRImage(mContext, 73, 44);
        imgClick.loadImage("click.png");
        if ( mLocation == 1)
        	sprClick = new PRSprite(mContext, 83, 460);
        else if(mLocation == 2)
        	sprClick = new PRSprite(mContext, 323, 460);
        else
        	sprClick = new PRSprite(mContext, 563, 460);
        
        sprClick.load(imgClick);
        sprClick.mSprite.setIgnoreUpdate(false);
        sprClick.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        
        // Makes the click hint pulse from scale 1.0 to 0.8 and back, 0.4 s each way, repeating
        // forever.
        SequenceEntityModifier modifier = new SequenceEntityModifier(
                new ScaleModifier(0.4f, 1.0f, 0.8f),
                new ScaleModifier(0.4f, 0.8f, 1.0f));
        LoopEntityModifier entityModifier = new LoopEntityModifier(modifier);
        sprClick.mSprite.registerEntityModifier(entityModifier);
        
        // Coin and hint start hidden; the end of the happy animation shows them.
        unVisibleCoin();
        
        
    	// 손님 캐릭터.
        imgChar = new PRImage(mContext, 240, 321);
        // The character sheet is cut into a 3-by-10 grid of tiles; tile 6 is used on arrival and
        // tile 7 after serving.
        imgChar.loadTiledImage("char.png", 3, 10);
        sprChar = new PRSprite(mContext, 720, GUEST_Y_MAGIN);
        sprChar.loadTiledSprite(imgChar, new OnGameTouchListener() {
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if( pSceneTouchEvent.isActionDown() ) {
					if( mbArrived == true && GConfig.mStep == 4) {		//  손님의 애니메이션 종료후.
						GConfig.mStep = 5;
						GConfig.sprArrow.start();
						
						// Removes the dish on the TutorialIceCream before the exit sequence
						// starts.
						mgBurger.deleteBurgerStuff();
						
						_animationEnd();
					}
				}
			}
		});
        
        sprChar.mTiledSprite.setIgnoreUpdate(false);
        sprChar.mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        
        sprChar.setTileSprite(6);
        
        
        // 손님 캐릭터(Happy)
        imgCharGood = new PRImage(mContext, 160, 315);
        imgCharGood.loadTiledImage("char_good.png", 2, 1);
        sprCharGood = new PRSprite(mContext, 720, 0);
        sprCharGood.loadTiledSprite(imgCharGood);
        sprCharGood.mTiledSprite.setIgnoreUpdate(false);
        sprCharGood.mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Ids 2, 3, 6, 8 and 9 use happy tile 0 and every other id uses tile 1; with the default
        // id 2 this gives tile 0.
        if( mCharId == 2 || mCharId == 3 || mCharId == 6 || mCharId == 8 || mCharId == 9)
			sprCharGood.setTileSprite(0);
		else
			sprCharGood.setTileSprite(1);
        
		int nBurgerIdx = getBurgerNum();
		
		
		imgBurger = new PRImage(mContext, 231, 234);
		imgBurger.loadTiledImage("pizza.png", 4, 7);
        // The dish is a child of the balloon, so -45, -50 is relative to it; at scale 0.6 the
        // 231x234 tile draws about 139x140, within the 150x167 balloon.
        sprBurger = new PRSprite(mContext, -45, -50);
        sprBurger.loadTiledSprite(imgBurger);
        sprBurger.setTileSprite(nBurgerIdx);
        sprBurger.mTiledSprite.setIgnoreUpdate(false);
        sprBurger.mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        sprBurger.mTiledSprite.setScale(mDishScale);
        
		sprBalloon.attachChild(sprBurger);
        
		
		
		// The order keeps the same index shown in the balloon, here always 0.
		mOrder.nBurgerIdx = nBurgerIdx;
		
		
		// 씬.
		mScene = scene;
		
		mgBurger = gBurger;
		
	}
	
	// 튜토리얼에서는 항상 첫 번째 메뉴.
	private int getBurgerNum()
	{
		// Updates the field as well, so mBurgerIdx matches the returned index.
		mBurgerIdx = 0;
		return mBurgerIdx;
	}
	
	
	/**
	 * Plays the served sequence: hides the balloon, swaps to tile 7, fades the happy overlay in
	 * while raising it, then shows the coin and slides the character away.
	 */
	private void _animationEnd()
	{
		mGuestEnd = true;
		mOrderCnt = 0;
		
		// Scaling to zero hides the balloon without detaching it from the scene.
		sprBalloon.mSprite.setScale(0.0f);
		
		if( GConfig.bSoundPlay )
			GConfig.mSound.playSound(5);
		
		sprChar.setPos((int)sprChar.mTiledSprite.getX(), GUEST_Y_MAGIN);
        sprChar.setTileSprite(7);
        
        if( mCharId == 2 || mCharId == 3 || mCharId == 6 || mCharId == 8 || mCharId == 9)
            sprCharGood.setTileSprite(0);
        else
            sprCharGood.setTileSprite(1);
        
        // The overlay's start x is 180 plus 240 per slot after the first.
        if ( mLocation == 1)
        	sprCharGood.mTiledSprite.setPosition(180, 213);
        else if(mLocation == 2)
        	sprCharGood.mTiledSprite.setPosition(420, 213);
        else 
        	sprCharGood.mTiledSprite.setPosition(660, 213);
		
        sprCharGood.mTiledSprite.setAlpha(0.0f);
        sprCharGood.mTiledSprite.setVisible(true);
        // A 0.6 s fade from 0 to 1 runs alongside a separate 0.8 s move that raises the overlay
        // from y 213 to 183 at the character's x plus 60.
        new PRAnimation(mContext, sprCharGood).AlphaAnimation(0.6f, 0.0f, 1.0f);
        
		PRAnimation aniGood = new PRAnimation(mContext, sprCharGood);
        
        aniGood.MoveAnimation(0.8f, 
                (int)sprChar.mTiledSprite.getX() + 60, 
                (int)sprChar.mTiledSprite.getX() + 60, 
                213, 183);
        aniGood.setListener(new PRAnimation.OnAnimationListener() {
			@Override
			public void onStarted() {
			}
			@Override
			public void onFinished() {
				// Runs when the 0.8 s move ends: the coin appears for the next step, the overlay
				// is hidden, and the character slides from x 0 to -240 in 0.6 s.
				visibleCoin();
				sprCharGood.mTiledSprite.setVisible(false);
				
		        PRAnimation aniGood = new PRAnimation(mContext, sprChar);
				aniGood.MoveAnimation(0.6f, 0, -240, GUEST_Y_MAGIN, GUEST_Y_MAGIN);
				
				isGood = true;
				
				bEndAnimation = true;
			}
		});
	}
	
	
	private void resetGuest()
	{
		// Clears the served flag and cancels any running timer.
		isGood = false;
		
		releaseTimer();
	}
	
	
	private void _initGuest()
	{
		// Puts the character back at the off-screen start x of 720 before a new order is set.
		sprChar.mTiledSprite.setPosition(720, GUEST_Y_MAGIN);
		
		int nBurgerIdx = getBurgerNum();
		sprBurger.setTileSprite(nBurgerIdx);
		
        mOrder.init();
        mOrder.nBurgerIdx = nBurgerIdx;
		
		mX = 720;
        
		__setCharId();
	}
	
	
	/**
	 * Forces the customer to id 2 and the arrival tile 6.
	 */
	private void __setCharId()
	{
		mCharId = 2;
		sprChar.setTileSprite(6);
	}
	
	
	private void addBurgerPrice()
	{
	}
	
	
	
	private void savePrice()
	{
	}
	
	
	/**
	 * Unregisters the anger and come handlers if they are set and nulls them, so a second call
	 * does nothing more, then releases the timer.
	 */
	public void remove() {

		// 업데이트 핸들러.
		if(mAngerHandler != null) {
            mScene.unregisterUpdateHandler(mAngerHandler);
            mAngerHandler = null;
		}
		
		if(mComeHandler != null) {
            mScene.unregisterUpdateHandler(mComeHandler);
            mComeHandler = null;
		}
		
		
		releaseTimer();
	}
	
	
	private void updateMission()
	{
	}	
	
	public void addQuestCnt(QuestData data, int nMissionType){
	}
	
	
	public void releaseTimer()
	{
		// The task is cancelled before the timer; both are null-checked, so calling this again or
		// before any timer exists is harmless.
		if(mTimerTask != null)
		{
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if(mTimer != null)
		{
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}
	
	
	  // 말풍선 애니.
    private void _animationBalloon()
    {
    	mBtnLock = true;
    	
    	// Places the balloon above the customer's slot before it scales in.
    	if ( mLocation == 1)
    		sprBalloon.mSprite.setPosition(BALLOON_X + 0, BALLOON_Y);
    	else if(mLocation == 2)
    		sprBalloon.mSprite.setPosition(BALLOON_X + 240, BALLOON_Y);
    	else
    		sprBalloon.mSprite.setPosition(BALLOON_X + 480, BALLOON_Y);
        
        sprBalloon.mSprite.setScale(0.0f);
        // The balloon joins the scene only here, at scale 0, so it stays out of view until the
        // customer has arrived.
        sprBalloon.attach(mScene);
        
        final PRAnimation ani = new PRAnimation(mContext, sprBalloon);
		ani.ScaleAnimation(0.3f, 0.0f, 1.0f);
		ani.setListener(new PRAnimation.OnAnimationListener() {
			@Override
			public void onStarted() {
			}
			@Override
			public void onFinished() {
				// The balloon takes 0.3 s to grow from 0 to full size; only after that do touches
				// take effect.
				mbArrived = true;
			}
		});		
    }
    
    
    public void _animationChar()
    {
		// Starts the visit: slides the character from x 720 to 0 over 1 s at fixed y, then plays
		// sound 7 and pops the balloon.
		PRAnimation ani = new PRAnimation(mContext, sprChar);
		ani.MoveAnimation(1.0f, 720, 0, GUEST_Y_MAGIN, GUEST_Y_MAGIN);
		ani.setListener(new PRAnimation.OnAnimationListener() {
			@Override
			public void onStarted() {
			}
			@Override
			public void onFinished() {
				if( GConfig.bSoundPlay )
					GConfig.mSound.playSound(7);
				
				_animationBalloon();
			}
		});
    }
    
	public void unVisible()
	{
		sprChar.setVisible(false);
		sprCharGood.setVisible(false);
		
		// The balloon is null-checked here, unlike the other sprites.
		if(sprBalloon != null)
			sprBalloon.setVisible(false);
      
        sprCoin.setVisible(false);
        sprClick.setVisible(false);
	}
	
	 public void unVisibleCoin()
	 {
	     sprCoin.setVisible(false);
	     sprClick.setVisible(false);
	 }
	    
	 public void visibleCoin()
	 {
	     sprCoin.setVisible(true);
	     sprClick.setVisible(true);
	 }
	 
   public void attach(Scene scene) {
      // 스프라이트 장착.
   	sprChar.attach(scene);
		sprCharGood.attach(scene);
		// The happy overlay is attached hidden; only _animationEnd makes it visible.
		sprCharGood.mTiledSprite.setVisible(false);
   }
	
   public void attachCoin(Scene scene) {
      // 스프라이트 장착.
      sprCoin.attach(scene);
      sprClick.attach(scene);
   }
}
