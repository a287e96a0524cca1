/*
 * Runs a character that walks in after a random countdown, eats from mBurger while the player taps
 * it to drain an energy bar, then walks off and restarts the countdown. startTimer posts one tick
 * per second to the UI thread, and when mTime reaches zero, appearance sets GConfig.bPause, slides
 * the sprite in, unlocks taps and unregisters mGuest's touch listener. Each finished eating loop
 * calls mBurger.stilStuff. A visit ends either when the eating animation runs out or when taps
 * drain nEnergy through disappearance, and both paths reset mbLock, nEnergy, bPause and mGuest's
 * listener before startTimer runs again.
 */
package pr.game.pizzatycoon;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;

import android.view.MotionEvent;

import pr.lib.prapp.OnGameTouchListener;
import pr.lib.prapp.PRAnimation;
import pr.lib.prapp.PRImage;
import pr.lib.prapp.PRSprite;

public class GStilMan {
	// member
	private BaseGameActivity mContext = null;

	PRImage imgStilMan = null;
	PRSprite sprStilMan = null;
	/**
	 * Taps are ignored while this is true; it is cleared only when the entry slide finishes and
	 * set again when the visit ends.
	 */
	boolean mbLock = true;

	private PRImage time_back_img = null;
	private PRSprite sprTimeBack = null;
	private PRImage time_progress1_img = null;
	private PRSprite sprTimeProgress1 = null;
	private PRImage time_progress2_img = null;
	private PRSprite sprTimeProgress2 = null;
	private PRImage time_progress3_img = null;
	private PRSprite sprTimeProgress3 = null;

	/**
	 * True only while the character is eating after its entry; cleared when energy runs out so
	 * later loop callbacks stop calling mBurger.stilStuff.
	 */
	boolean mbAlive = false;
	
	/**
	 * Shared y position of the character and the energy bar; the refill sprite sits 15 above it.
	 */
	private int MAGIN_Y = 316;
	
	private PRImage imgRefill = null;             // Refill Energy.
	private PRSprite sprRefillAni = null;         // Refill Energy.

	/**
	 * Each accepted tap removes 2, so a full 82 ends the visit after 41 taps; setEnagyBar scales
	 * the middle bar piece by nEnergy / 82.
	 */
	int nEnergy = 82;                             // energy maximum is 82.
	/**
	 * Counts finished eating loops in the current visit; reset by startTimer and passed to
	 * mBurger.stilStuff.
	 */
	int nEatCnt = 0;

	GBurger mBurger = null;
	GGuest mGuest = null;
	
	/**
	 * The left cap sits at 10 + 283 + 275 = 568, the middle piece at 574 just after the 6-pixel
	 * cap, and the right cap at 666 just after the 92-pixel middle.
	 */
	private int ENERGY_X_MAGIN = 10;              // energy bar.

	public Timer mTimer = null;                   // timer.
	public TimerTask mTimerTask = null;
	private Runnable mRunnable = null;
	/**
	 * Seconds left before the next appearance, counted down by the timer runnable.
	 */
	public int mTime = 0;
	
	// constructor
	public GStilMan(BaseGameActivity context, GBurger gBurger, GGuest gGuest) {
		mContext = context;
		mBurger = gBurger;
		mGuest = gGuest;
		
		//////////////////////////////////////////////////////////////////
		// Energy Bar - Time
		time_back_img = new PRImage(mContext, 103, 17);
		time_back_img.loadImage("stil_man_g_back.png");
		sprTimeBack = new PRSprite(mContext, ENERGY_X_MAGIN + 283 + 275,
				MAGIN_Y);
		sprTimeBack.load(time_back_img);
		sprTimeBack.mSprite.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		time_progress1_img = new PRImage(mContext, 6, 17);
		time_progress1_img.loadImage("stil_man_g_1.png");
		sprTimeProgress1 = new PRSprite(mContext, ENERGY_X_MAGIN + 283 + 275,
				MAGIN_Y);
		sprTimeProgress1.load(time_progress1_img);
		sprTimeProgress1.mSprite.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		time_progress2_img = new PRImage(mContext, 92, 17);
		time_progress2_img.loadImage("stil_man_g_2.png");
		sprTimeProgress2 = new PRSprite(mContext, ENERGY_X_MAGIN + 289 + 275,
				MAGIN_Y);
		sprTimeProgress2.load(time_progress2_img);
		sprTimeProgress2.mSprite.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		time_progress3_img = new PRImage(mContext, 5, 17);
		time_progress3_img.loadImage("stil_man_g_3.png");
		sprTimeProgress3 = new PRSprite(mContext, ENERGY_X_MAGIN + 381 + 275,
				MAGIN_Y);
		sprTimeProgress3.load(time_progress3_img);
		sprTimeProgress3.mSprite.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		////////////////////////////////////////////////////////////////
		// StilMan Image
		imgStilMan = new PRImage(mContext, 240, 254);
		imgStilMan.loadTiledImage("stil_man.png", 3, 4);
		sprStilMan = new PRSprite(mContext, 720, MAGIN_Y);
		// Only press events count, and only while unlocked and while the game is still running.
		sprStilMan.loadAnimatedSprite(imgStilMan, new OnGameTouchListener() {
			@Override
			public void onTouch(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if ((pSceneTouchEvent.getMotionEvent().getAction() == MotionEvent.ACTION_POINTER_DOWN)
						|| (pSceneTouchEvent.getMotionEvent().getAction() == MotionEvent.ACTION_DOWN)
						|| (pSceneTouchEvent.getMotionEvent().getAction() == MotionEvent.ACTION_POINTER_2_DOWN)) {
					if (mbLock == false && GConfig.bGameEnd == false) {
						if (GConfig.bSoundPlay == true) {
							GConfig.mSound.playSound(11);
						}
						// With a full bar each tap shrinks the middle piece by 92 * 2 / 82, about
						// 2.24 pixels.
						nEnergy -= 2;
						setEnagyBar();

						// Uses <= so the visit still ends if energy ever steps below zero.
						if (nEnergy <= 0) {
							mbAlive = false;
							disappearance();
						}
					}
				}
			}
		} );
		
		// Draws the full bar, then starts the idle loop of frames 0 to 2 at 200 ms each that the
		// sprite shows while walking.
		setEnagyBar();
		sprStilMan.mAniSprite.setIgnoreUpdate(false);
		sprStilMan.mAniSprite.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		sprStilMan.playAnimatedSprite(new long[] { 200, 200, 200 }, 0, 2, true);

		////////////////////////////////////////////////////////////////
		// Refill Energy
		imgRefill = new PRImage(mContext, 52, 25);
		imgRefill.loadTiledImage("refill.png", 3, 1);
		// The refill sprite sits at x 589, 15 above MAGIN_Y, and stays hidden until playHeartMinus
		// shows it.
		sprRefillAni = new PRSprite(mContext, 589, MAGIN_Y - 15);
		sprRefillAni.loadTiledSprite(imgRefill);
		sprRefillAni.mTiledSprite.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		sprRefillAni.mTiledSprite.setIgnoreUpdate(false);
		sprRefillAni.setTileSprite(1);
		sprRefillAni.setVisible(false); // we will play refill ani.
	}

	/**
	 * Stops the countdown and hides every sprite but leaves them attached, unlike release.
	 */
	public void hide() {
		endTimer();
		sprStilMan.setVisible(false);
		EnergyBarVisible(false);
		sprRefillAni.setVisible(false);;
	}

	public void release() {
		endTimer();
		sprStilMan.setVisible(false);
		EnergyBarVisible(false);
		sprRefillAni.setVisible(false);
		
		// Sprites are removed only if attach stored a scene; each is nulled so a second release
		// skips it.
		if (mScene != null) {
			if (sprStilMan != null) {
	            sprStilMan.remove(mScene);
	            sprStilMan=null;
	        }
	        if (sprTimeBack != null) {
	        	sprTimeBack.remove(mScene);
	        	sprTimeBack=null;
	        }
	        if (sprTimeProgress1 != null) {
	        	sprTimeProgress1.remove(mScene);
	        	sprTimeProgress1=null;
	        }
	        if (sprTimeProgress2 != null) {
	        	sprTimeProgress2.remove(mScene);
	        	sprTimeProgress2=null;
	        }
	        if (sprTimeProgress3 != null) {
	        	sprTimeProgress3.remove(mScene);
	        	sprTimeProgress3=null;
	        }
	        if (sprRefillAni != null) {
	        	sprRefillAni.remove(mScene);
	        	sprRefillAni=null;
	        }
		}
	}

	public void appearance() {
		// Pausing for the whole visit also freezes this class's countdown and any other tick that
		// checks GConfig.bPause, such as GTime's.
		GConfig.bPause = true;

		PRAnimation aniGood = new PRAnimation(mContext, sprStilMan);
		// Slides the sprite from x 720 to 490 over 2 seconds at a fixed height.
		aniGood.MoveAnimation(2.0f, 720, 490, MAGIN_Y, MAGIN_Y);
		aniGood.setListener(new PRAnimation.OnAnimationListener() {
			@Override
			public void onStarted() {
				if (GConfig.bSoundPlay == true)
					GConfig.mSound.playSound(1);
			}

			@Override
			public void onFinished() {
				if (GConfig.bGameEnd == false) {
					mbLock = false;
					setEnagyBar();
					EnergyBarVisible(true);
					// Guest touches stay disabled while the character is present and are
					// re-registered when the visit ends.
					mGuest.unRegisterListener();
					mbAlive = true;

					// Eating animation: frames 3 to 8 at 300 ms each, with a loop count of 9.
					sprStilMan.mAniSprite.animate(new long[] { 300, 300, 300, 300, 300, 300 }, 3, 8, 9, new IAnimationListener() {
						@Override
						public void onAnimationStarted(AnimatedSprite pAnimatedSprite,int pInitialLoopCount) {
						}
						
						@Override
						public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,int pOldFrameIndex, int pNewFrameIndex) {
						}
						
						@Override
						public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,int pRemainingLoopCount, int pInitialLoopCount) {
							if (mbAlive && GConfig.bGameEnd == false) {
								// nEatCnt is passed before the increment, so the first finished
								// loop sends 0; from the fourth loop on (count 3) each loop also
								// plays the refill effect.
								mBurger.stilStuff(nEatCnt);
								
								if(nEatCnt >= 3)
									playHeartMinus();
								nEatCnt++;
							}
						}

						@Override
						public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
							// Reached when the eating loops run out: resets the same state as
							// disappearance, walks the sprite off to x -240 over 1 second and
							// schedules the next visit.
							if (GConfig.bGameEnd == false) {
								GConfig.bPause = false;
								mbLock = true;
								nEnergy = 82;
								mGuest.registerListener();
								EnergyBarVisible(false);

								sprStilMan.playAnimatedSprite(new long[] { 200, 200, 200 }, 0, 2, true);

								PRAnimation aniGood = new PRAnimation(mContext, sprStilMan);
								aniGood.MoveAnimation(1.0f, (int) sprStilMan.mAniSprite.getX(), -240, MAGIN_Y, MAGIN_Y);

								// recall timer.
								startTimer();
							}
						}
					} );
				}
			}
		} );
	}

	private void playHeartMinus() {
		// --> PLAY REFILL ANIMATION.
		sprRefillAni.setVisible(true);
		// Tile 1 is set again each time so every run shows the same frame.
		sprRefillAni.setTileSprite(1);

		// Fades from full to zero alpha over 0.6 s while the next move lifts the sprite 30 pixels
		// over 0.65 s.
		new PRAnimation(mContext, sprRefillAni).AlphaAnimation(0.6f, 1.0f, 0.0f);
		PRAnimation aniGood = new PRAnimation(mContext, sprRefillAni);
		aniGood.MoveAnimation(0.65f, (int) sprRefillAni.mTiledSprite.getX(), (int) sprRefillAni.mTiledSprite.getX(), (int) sprRefillAni.mTiledSprite.getY(), (int) sprRefillAni.mTiledSprite.getY() - 30);
		aniGood.setListener(new PRAnimation.OnAnimationListener() {
			@Override
			public void onStarted() {
			}

			@Override
			public void onFinished() {
				// Moves the sprite back down 30 so the next run starts from the same y instead of
				// climbing higher each time.
				sprRefillAni.mTiledSprite.setY(sprRefillAni.mTiledSprite.getY() + 30);
			}
		} );
	}

	/**
	 * Ends a visit early once energy is used up. It resets pause, lock, energy and the guest
	 * listener at once, plays frames 9 to 11 twice, then walks off and restarts the countdown.
	 */
	public void disappearance() {
		GConfig.bPause = false;
		mbLock = true;
		nEnergy = 82;

		mGuest.registerListener();
		EnergyBarVisible(false);

		sprStilMan.mAniSprite.animate(new long[] { 200, 200, 200 }, 9, 11, 2, new IAnimationListener() {
					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
					}

					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
					}

					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						sprStilMan.playAnimatedSprite(new long[] { 200, 200, 200 }, 0, 2, true);
						PRAnimation aniGood = new PRAnimation( mContext, sprStilMan);
						aniGood.MoveAnimation(1.0f,(int) sprStilMan.mAniSprite.getX(), -240, MAGIN_Y, MAGIN_Y);

						// recall timer.
						startTimer();
					}
				} );
	}

	// --------------------------------------//
	// Energy Bar
	// --------------------------------------//
	private void setEnagyBar() {
		float fWidth;

		// Full energy restores all three widths and the right cap's x, which the scaling branch
		// moves.
		if (nEnergy == 82) {
			sprTimeProgress1.mSprite.setWidth(6f);
			sprTimeProgress2.mSprite.setWidth(92f);
			sprTimeProgress3.mSprite.setWidth(5f);
			sprTimeProgress3.mSprite.setX(ENERGY_X_MAGIN + 381 + 275);
		} else if (nEnergy == 1) {
			sprTimeProgress2.mSprite.setWidth(0f);
			sprTimeProgress3.mSprite.setWidth(0f);
		} else if (nEnergy == 0) {
			sprTimeProgress1.mSprite.setWidth(0f);
			sprTimeProgress2.mSprite.setWidth(0f);
			sprTimeProgress3.mSprite.setWidth(0f);
		} else {
			// Example: nEnergy 40 gives 40 * 92 / 82 ≈ 44.9 pixels, and the right cap moves to the
			// middle piece's x plus that width.
			fWidth = (nEnergy * 92.0f) / 82.0f;
			sprTimeProgress2.mSprite.setWidth(fWidth);
			sprTimeProgress3.mSprite.setX(sprTimeProgress2.mSprite.getX()+ fWidth);
		}
	}

	/**
	 * Shows or hides the four bar pieces together; the refill sprite is handled separately.
	 */
	private void EnergyBarVisible(boolean bVisible) {
		sprTimeBack.setVisible(bVisible);
		sprTimeProgress1.setVisible(bVisible);
		sprTimeProgress2.setVisible(bVisible);
		sprTimeProgress3.setVisible(bVisible);
	}

	// --------------------------------------//
	// Timer Function
	// --------------------------------------//
	public void startTimer() {
		// Cancels any running countdown first, so repeated calls never leave two timers ticking.
		endTimer();
		nEatCnt = 0;

		Random rnd = new Random();
		// nextInt's bound is exclusive, which is why 31 and 36 reach 70 and 115.
		if (GConfig.bDefenseStilMan == false) { // 40 ~ 70
			mTime = 40 + rnd.nextInt(31);
		} else { // 80 ~ 115
			mTime = 80 + rnd.nextInt(36);
		}

		mTimer = new Timer();
		mRunnable = new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread; ticks are skipped while paused or after the game ends, so
				// paused time does not count toward the appearance.
				if (GConfig.bGameEnd == false) {
					if (mTime >= 0 && GConfig.bPause == false) {
						mTime--;

						// Stops the timer before appearing so no ticks run during the visit; the
						// end of the visit calls startTimer again.
						if (mTime == 0) {
							endTimer();
							appearance();
						}
					}
				}
			}
		};

		mTimerTask = new TimerTask() {
			public void run() {
				// The task runs on the Timer thread and only posts mRunnable to the UI thread; the
				// null check skips posting once endTimer has cleared the task.
				if (mTimerTask != null) {
					mContext.runOnUiThread(mRunnable);
				}
			}
		};

		// The first tick runs at once, then one per second, so a delay of 40 reaches zero on the
		// 40th tick, about 39 seconds after start.
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	private void endTimer() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer != null) {
			// Both references are nulled after cancelling, so calling this again does nothing.
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}

	/**
	 * Stores the scene for release, then attaches the character, the hidden energy bar and the
	 * refill sprite.
	 */
	public void attach(Scene scene) {
		// add stilman.
		mScene = scene;
		sprStilMan.attach(scene);
		
		// add energy bar.
		EnergyBarVisible(false);
		sprTimeBack.attach(scene);
		sprTimeProgress1.attach(scene);
		sprTimeProgress2.attach(scene);
		sprTimeProgress3.attach(scene);
		
		// add refill ani.
		sprRefillAni.attach(scene);
	}
	
	/**
	 * Set by attach; release removes sprites only when this is non-null.
	 */
	private Scene mScene = null;
}
