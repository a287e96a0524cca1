/*
 * Runs a tutorial character that slides in from the right, takes taps that drain an energy bar,
 * and then leaves and opens a tutorial popup. The constructor loads and places every sprite, and
 * attach adds them to a scene with the bar hidden. startTimer calls appearance, which sets the
 * global pause flag and slides the character in. When the slide-in finishes and the game has not
 * ended, taps are unlocked and the bar is shown. Each accepted tap subtracts 2 from nEnergy and
 * redraws the bar; once nEnergy is zero or below, disappearance relocks taps, resets energy and
 * clears the pause flag. The touch listener and the animation callbacks share the state held in
 * mbLock, mbAlive and nEnergy.
 */
package pr.game.pizzatycoon;

import java.util.Timer;
import java.util.TimerTask;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;

import android.opengl.GLES20;
import android.view.MotionEvent;

import pr.lib.prapp.OnGameTouchListener;
import pr.lib.prapp.PRAnimation;
import pr.lib.prapp.PRImage;
import pr.lib.prapp.PRSprite;

class TutorialStilMan {
	private TutorialIceCream mgBurger = null;
	private BaseGameActivity mContext = null;

	PRImage imgStilMan = null;
	PRSprite sprStilMan = null;
	/**
	 * Gate for taps: while it is true the touch listener does nothing. It starts true, is cleared
	 * only when the slide-in finishes, and disappearance sets it again so taps during the exit
	 * animation are ignored.
	 */
	boolean mbLock = true;
	
	private PRImage time_back_img = null ;
	private PRSprite	sprTimeBack = null;
	
	private PRImage time_progress1_img = null;
	private PRSprite	sprTimeProgress1 = null;
	
	private PRImage time_progress2_img = null;
	private PRSprite	sprTimeProgress2 = null;
	
	private PRImage time_progress3_img = null;
	private PRSprite	sprTimeProgress3 = null;
	
	/**
	 * True from the end of the slide-in until energy drops to zero or below.
	 */
	boolean mbAlive = false;
	
	private PRImage imgRefill = null;
	private PRSprite sprRefillAni = null;
	/**
	 * Full energy is 82 and each accepted tap removes 2, so 41 taps reach 0; disappearance puts it
	 * back to 82.
	 */
	int nEnergy = 82;
	int nEatCnt = 0;
	
	/**
	 * Shared y position for the character and the energy bar; the refill sprite sits 15 units
	 * higher.
	 */
	private int MAGIN_Y = 316;
	
	public Timer mTimer = null;
	public TimerTask mTimerTask = null;
	private Runnable mRunnable = null;
	public int mTime = 0;
	
	private int ENERGY_X_MAGIN = 10;
	
	public TutorialStilMan(BaseGameActivity context, TutorialIceCream gBurger) {
		mgBurger = gBurger;	
		mContext = context;
		
		// The bar is four sprites on the same y. A 103-wide background sits at x 568 (10+283+275).
		// On top of it are a 6-wide left cap at 568, a 92-wide middle at 574 and a 5-wide right
		// cap at 666, so 6+92+5 covers the background exactly.
		time_back_img = new PRImage(mContext, 103, 17);
		time_back_img.loadImage("stil_man_g_back.png");
		sprTimeBack = new PRSprite(mContext, ENERGY_X_MAGIN+283+275, MAGIN_Y);
		sprTimeBack.load(time_back_img);
		// Standard alpha blending, so transparent pixels of the PNG let the scene show through.
		sprTimeBack.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
		
		time_progress1_img = new PRImage(mContext, 6, 17);
		time_progress1_img.loadImage("stil_man_g_1.png");
		sprTimeProgress1 = new PRSprite(mContext, ENERGY_X_MAGIN+283+275, MAGIN_Y);
		sprTimeProgress1.load(time_progress1_img);
		sprTimeProgress1.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
		
		time_progress2_img = new PRImage(mContext, 92, 17);
		time_progress2_img.loadImage("stil_man_g_2.png");
		sprTimeProgress2 = new PRSprite(mContext, ENERGY_X_MAGIN+283+275+6, MAGIN_Y);
		sprTimeProgress2.load(time_progress2_img);
		sprTimeProgress2.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
		
		time_progress3_img = new PRImage(mContext, 5, 17);
		time_progress3_img.loadImage("stil_man_g_3.png");
		sprTimeProgress3 = new PRSprite(mContext, ENERGY_X_MAGIN+283+275+98, MAGIN_Y);
		sprTimeProgress3.load(time_progress3_img);
		sprTimeProgress3.mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
		
		imgStilMan = new PRImage(mContext, 240, 254);
		// The sheet is cut into 3 columns by 4 rows, giving frames 0 to 11. Frames 0-2 play while
		// moving in and out, 3-8 after arrival, and 9-11 before leaving.
		imgStilMan.loadTiledImage("stil_man.png", 3,4);

		sprStilMan = new PRSprite(mContext, 720, MAGIN_Y);
		sprStilMan.loadAnimatedSprite(imgStilMan, new OnGameTouchListener(){
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only press events count as a tap; move and release events fall through, so one
				// touch costs energy once.
				if( pSceneTouchEvent.getMotionEvent().getAction() == MotionEvent.ACTION_POINTER_DOWN 
					|| pSceneTouchEvent.getMotionEvent().getAction() == MotionEvent.ACTION_DOWN
					|| pSceneTouchEvent.getMotionEvent().getAction() == MotionEvent.ACTION_POINTER_2_DOWN)
				{
					if(mbLock==false){
						if (GConfig.bSoundPlay) GConfig.mSound.playSound(11);
						
						nEnergy -= 2;
						setEnagyBar();
						// The test uses <= so the exit still runs if energy passes below zero; the
						// bar has already been redrawn above with the new value.
						if ( nEnergy  <= 0) {
							GConfig.sprArrow.unVisible();
							mbAlive = false;
							disappearance();
						}
					}
				}
			}
		});
		sprStilMan.mAniSprite.setIgnoreUpdate(false);
		sprStilMan.mAniSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
		// Frames 0-2 loop at 200 ms each while the character slides in from x 720.
		sprStilMan.playAnimatedSprite(new long[] {200,200,200} , 0, 2, true);	

		
		imgRefill = new PRImage(mContext, 52, 25);
		imgRefill.loadTiledImage("refill.png", 3,1);
		// The sprite starts 15 units above the character's y, hidden and showing tile 1 of its 3
		// tiles; playHeartMinus reveals it.
		sprRefillAni = new PRSprite(mContext, 549+40, MAGIN_Y-15);
		sprRefillAni.loadTiledSprite(imgRefill);
		sprRefillAni.mTiledSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
		sprRefillAni.mTiledSprite.setIgnoreUpdate(false);	
		sprRefillAni.setTileSprite(1);		
		sprRefillAni.setVisible(false);
	}
	
	/**
	 * Hides every sprite this class owns but leaves them attached to the scene.
	 */
	public void hide() {
		endTimer();
		sprStilMan.setVisible(false);
		EnergyBarVisible(false);
		sprRefillAni.setVisible(false);
	}
	
	/**
	 * Slides the character from x 720 to 490 over 2 seconds; taps stay locked until onFinished
	 * runs.
	 */
	public void appearance() {
		GConfig.bPause = true;

		PRAnimation aniGood = new PRAnimation(mContext, sprStilMan);
		aniGood.MoveAnimation(2.0f, 720, 490, MAGIN_Y, MAGIN_Y);
		aniGood.setListener(new PRAnimation.OnAnimationListener() {
			@Override
			public void onStarted() {
				if (GConfig.bSoundPlay) GConfig.mSound.playSound(1);
			}

			@Override
			public void onFinished() {
				// If the game ended during the slide-in, the character stays locked and the bar
				// stays hidden.
				if (GConfig.bGameEnd == false ) {
					mbLock = false;
					setEnagyBar();
					EnergyBarVisible(true);
					mbAlive = true;
					
					GConfig.sprArrow.start();
					
					// Frames 3-8 each get one 300 ms duration, and loop count -1 makes AndEngine
					// repeat them until another animation replaces them.
					sprStilMan.mAniSprite.animate(new long[] {300,300,300,300,300,300 } , 3, 8, -1,new AnimatedSprite.IAnimationListener(){
						@Override
						public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}
						@Override
						public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {}
						@Override
						public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
						@Override
						public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {}});
				}
			}});
	}
	
	/**
	 * Fades the refill sprite from opaque to transparent over 0.6 s while raising it 30 units over
	 * 0.65 s. onFinished moves it back down 30 so the next call starts from the same spot.
	 */
	private void playHeartMinus() {
		sprRefillAni.setVisible(true);
		sprRefillAni.setTileSprite(1);
		new PRAnimation(mContext, sprRefillAni).AlphaAnimation(0.6f, 1.0f, 0.0f);
		PRAnimation aniGood = new PRAnimation(mContext, sprRefillAni);
		aniGood.MoveAnimation(0.65f, (int)sprRefillAni.mTiledSprite.getX(), (int)sprRefillAni.mTiledSprite.getX(),
									(int)sprRefillAni.mTiledSprite.getY(), (int)sprRefillAni.mTiledSprite.getY()-30);
		aniGood.setListener(new PRAnimation.OnAnimationListener() {
			@Override
			public void onStarted() {}
			
			@Override
			public void onFinished() {
				sprRefillAni.mTiledSprite.setY(sprRefillAni.mTiledSprite.getY()+30);
			}});
	}
	
	/**
	 * mbLock is set before the exit animation so further taps cannot subtract energy again. Energy
	 * is reset to 82 so the next appearance starts with a full bar.
	 */
	public void disappearance() {
		GConfig.bPause = false;
		mbLock = true;
		nEnergy = 82;
		EnergyBarVisible(false);
		// Frames 9-11 play with loop count 2. Only when they finish does the character switch back
		// to frames 0-2 and walk to x -240 over 1 second.
		sprStilMan.mAniSprite.animate(new long[] {200,200,200} , 9, 11, 2,new AnimatedSprite.IAnimationListener(){
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {}
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				sprStilMan.playAnimatedSprite(new long[] {200,200,200} , 0, 2, true);

				PRAnimation aniGood = new PRAnimation(mContext, sprStilMan);
				aniGood.MoveAnimation(1.0f, (int)sprStilMan.mAniSprite.getX(), -240, MAGIN_Y, MAGIN_Y);
				
				// Popup创建
				TutorialDesPopup popup = new TutorialDesPopup(mContext, TutorialStilMan.this);
				// The popup is created as the walk-off starts, not after it ends, and it receives
				// this instance.
				popup.createPopup();
			}});
	}
	
	/**
	 * Sets the middle piece to nEnergy*92/82 wide and moves the right cap to its end. For example,
	 * nEnergy 41 gives 41*92/82 = 46, so the middle spans 574 to 620 and the cap sits at 620. At
	 * 82 all three pieces get their full widths back; at 0 every piece is zero wide and only the
	 * background remains.
	 */
	private void setEnagyBar() {
			if (nEnergy == 82) {
				sprTimeProgress1.mSprite.setWidth(6);

				sprTimeProgress2.mSprite.setWidth(92);
				
				sprTimeProgress3.mSprite.setWidth(5);
				sprTimeProgress3.mSprite.setX(ENERGY_X_MAGIN+283+275+6+92);		
			} else if (nEnergy == 1 ) {
				sprTimeProgress2.mSprite.setWidth(0);
				sprTimeProgress3.mSprite.setWidth(0);
			} else if (nEnergy == 0 ) {
				sprTimeProgress1.mSprite.setWidth(0);
				sprTimeProgress2.mSprite.setWidth(0);
				sprTimeProgress3.mSprite.setWidth(0);
			} else {
				float fWidth = (float)nEnergy*92/(float)82;
				sprTimeProgress2.mSprite.setWidth(fWidth);
				sprTimeProgress3.mSprite.setX(sprTimeProgress2.mSprite.getX() + fWidth);			
			}
	}
	
	/**
	 * The background and all three bar pieces are always shown or hidden together.
	 */
	private void EnergyBarVisible(boolean bVisible) {
		sprTimeBack.setVisible(bVisible);
		sprTimeProgress1.setVisible(bVisible);
		sprTimeProgress2.setVisible(bVisible);
		sprTimeProgress3.setVisible(bVisible);
	}
	
	/**
	 * Entry point that starts the slide-in by calling appearance.
	 */
	public void startTimer() {		
		appearance();
	}
	
	private void endTimer() {
	}
	
	/**
	 * The bar is hidden before it is attached so it stays invisible until appearance finishes; the
	 * refill sprite was already hidden in the constructor.
	 */
	public void attach(Scene scene) {
		sprStilMan.attach(scene);
		EnergyBarVisible(false);
		sprTimeBack.attach(scene);
		sprTimeProgress1.attach(scene);
		sprTimeProgress2.attach(scene);
		sprTimeProgress3.attach(scene);
		sprRefillAni.attach(scene);
	}
}
