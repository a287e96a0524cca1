/*
 * Keeps the round clock: a pause button plus a three-piece progress bar that shrinks as mTime
 * counts down from GConfig.GameTime. startTimer posts one tick per second to the UI thread, and
 * the first tick calls mScene.GameStart. Later ticks decrement mTime only while GConfig.bPause is
 * false and redraw the bar. The tick that reaches zero sets GConfig.bGameEnd, stops the timer and
 * calls mScene.GameEnd. attach stores the scene that registerListener, unRegisterListener and
 * release rely on.
 */
package pr.game.pizzatycoon;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;

import pr.lib.prapp.OnGameTouchListener;
import pr.lib.prapp.PRImage;
import pr.lib.prapp.PRSprite;

public class GTime {

	public BaseGameActivity mContext = null;
	
	private PRImage time_back_img = null;
	private PRSprite sprTimeBack = null;
	
	private PRImage pause_img = null;
	private PRSprite sprPause = null;
	
	private PRImage time_progress1_img = null;
	private PRSprite sprTimeProgress1 = null;
	
	private PRImage time_progress2_img = null;
	private PRSprite sprTimeProgress2 = null;
	
	private PRImage time_progress3_img = null;
	private PRSprite sprTimeProgress3 = null;
	
	/**
	 * Captured from GConfig.GameTime when the object is created, and used as the bar's full scale.
	 */
	private float TIME_MAX = GConfig.GameTime; 
	
	public Timer mTimer = null;
	public TimerTask mTimerTask = null;
	public int mTime = GConfig.GameTime;
	
	public GameScene mScene = null;
	/**
	 * False until the first tick, which starts the game instead of counting down.
	 */
	public boolean mbStarted = false;
	
	private Runnable mRunnable = null;
	
	
	// constructor
	public GTime(BaseGameActivity context, GameScene scene) {
		mContext = context;
		mScene = scene;
		
		//////////////////////////////////////////////////////////////////
		// Time Progress
		time_back_img = new PRImage(mContext, 175, 44);
		time_back_img.loadImage("time_back.png");
		sprTimeBack = new PRSprite(mContext, 523, 8);
		sprTimeBack.load(time_back_img);
		sprTimeBack.mSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		pause_img = new PRImage(mContext, 44, 43);
		pause_img.loadImage("pause.png");
		sprPause = new PRSprite(mContext, 669, 8);
		sprPause.load(pause_img, new OnGameTouchListener() {
			@Override 
			public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Any touch reaching the button while unpaused pauses the game and opens a
				// PausePopup; touches while paused do nothing here.
				if(GConfig.bPause == false) {
					GConfig.bPause = true;
					new PausePopup(mContext, mScene);
				}
			}
		} );
		sprPause.mSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		time_progress1_img = new PRImage(mContext, 7, 30);
		time_progress1_img.loadImage("time_g_1.png");
		// The left cap at 530 is 7 wide, so the middle piece starts at 537, and its 106-pixel
		// width ends at 643, where the right cap sits.
		sprTimeProgress1 = new PRSprite(mContext, 530, 15);
		sprTimeProgress1.load(time_progress1_img);
		sprTimeProgress1.mSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		time_progress2_img = new PRImage(mContext, 106, 30);
		time_progress2_img.loadImage("time_g_2.png");
		sprTimeProgress2 = new PRSprite(mContext, 537, 15);
		sprTimeProgress2.load(time_progress2_img);
		sprTimeProgress2.mSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		time_progress3_img = new PRImage(mContext, 7, 30);
		time_progress3_img.loadImage("time_g_3.png");
		sprTimeProgress3 = new PRSprite(mContext, 643, 15);
		sprTimeProgress3.load(time_progress3_img);
		sprTimeProgress3.mSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void release() {
		releaseTimer();
		
		if (m_Scene != null) {
	        if (sprTimeBack != null) {
	            sprTimeBack.remove(m_Scene);
	            sprTimeBack=null;
	        }
	        if (sprTimeProgress1 != null) {
	        	sprTimeProgress1.remove(m_Scene);
	        	sprTimeProgress1=null;
	        }
	        if (sprTimeProgress2 != null) {
	        	sprTimeProgress2.remove(m_Scene);
	        	sprTimeProgress2=null;
	        }
	        if (sprTimeProgress3 != null) {
	        	sprTimeProgress3.remove(m_Scene);
	        	sprTimeProgress3=null;
	        }
	        if (sprPause != null) {
	        	sprPause.remove(m_Scene);
	        	sprPause=null;
	        }
		}
	}
	
	public void registerListener() {
		// Needs m_Scene, so attach must run first.
		sprPause.registerTouch(m_Scene);
	}
	
	public void unRegisterListener() {
		sprPause.unRegisterTouch(m_Scene);
	}
	
	public void startTimer() {
		// Creates a new Timer without cancelling an existing one, so each call adds another
		// ticking clock.
		mTimer = new Timer();

		mRunnable = new Runnable() {
            @Override
            public void run() {
            	// mTime >= 0 stops ticks from acting past zero; the tick that starts the game does
            	// not decrement.
            	if(GConfig.bGameEnd == false && mTime >= 0) {
            		if (mbStarted == false) {
            			mScene.GameStart();
            			mbStarted = true;
            		} else if(GConfig.bPause == false){
            			mTime--;
            			setTimeProgress(mTime);
        			
            			if(mTime == 0) {
            				// bGameEnd is set before GameEnd so other ticks that check it, such as
            				// GStilMan's, stop acting.
            				GConfig.bGameEnd = true;
            				releaseTimer();
            				mScene.GameEnd();
            			}
            		}
            	}
            }
        };

        mTimerTask = new TimerTask() {
            public void run() {
            	// Only posts to the UI thread; once releaseTimer nulls the task, pending runs post
            	// nothing.
            	if (mTimerTask != null) {
					mContext.runOnUiThread(mRunnable);
            	}
            }
        };

        // Delay 0 runs GameStart right away, and the first decrement comes one second later.
        mTimer.schedule(mTimerTask, 0, 1000);
	}
	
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
	
	public void setTimeProgress(int nTime) {
		float fWidth;
		
		// At full time only the middle width is restored; the caps keep their current width and
		// position.
		if (nTime ==  TIME_MAX)
		{	
			sprTimeProgress2.mSprite.setWidth(106f);
		}
		else if (nTime == 1) 
		{	
			sprTimeProgress2.mSprite.setWidth(0f);
			sprTimeProgress3.mSprite.setWidth(0f);
		} 
		else if (nTime == 0)
		{	
			sprTimeProgress1.mSprite.setWidth(0f);
			sprTimeProgress2.mSprite.setWidth(0f);
			sprTimeProgress3.mSprite.setWidth(0f);
		}
		else
		{
			// Example: with a TIME_MAX of 60 and 30 left, the middle piece is 30 * 106 / 60 = 53
			// pixels, and the right cap moves to 537 + 53 = 590.
			fWidth = (nTime * 106.0f) / TIME_MAX;
			sprTimeProgress2.mSprite.setWidth(fWidth);
			sprTimeProgress3.mSprite.setX(sprTimeProgress2.mSprite.getX() + fWidth);
		}
	}
	
	/**
	 * Set by attach; release removes sprites only if this is non-null.
	 */
	Scene m_Scene = null;
	public void attach(Scene scene) {
		m_Scene = scene;
		sprTimeBack.attach(scene);
		sprTimeProgress1.attach(scene);
		sprTimeProgress2.attach(scene);
		sprTimeProgress3.attach(scene);
		sprPause.attach(scene);
	}
}
