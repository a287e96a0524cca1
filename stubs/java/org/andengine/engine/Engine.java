// Stand-in for AndEngine (GLES2): ticks on the main looper every 1/60 s while started (update handlers, then
// the scene's entity tree) and hands touches, scaled from view pixels to camera units, to the scene.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

/**
 * Unlike AndEngine, whose engine updates on its own thread and renders through OpenGL, this stub
 * runs onTick on the main looper and renders nothing; TICK_MILLIS is 16 ms, as integer division
 * rounds 1000/60 down.
 */
public class Engine implements View.OnTouchListener {

	private static final long TICK_MILLIS = 1000 / 60;

	private final Camera mCamera;
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			Engine.this.onTick();
		}
	};
	private Scene mScene;
	private boolean mRunning;
	private long mLastTickMillis;

	public Engine(EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
	}

	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastTickMillis = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mTick, TICK_MILLIS);
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mTick);
	}

	public void setScene(Scene pScene) {
		this.mScene = pScene;
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	private void onTick() {
		// posted first, so that a stop() from inside the update cancels it
		this.mHandler.postDelayed(this.mTick, TICK_MILLIS);
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed = (now - this.mLastTickMillis) / 1000f;
		this.mLastTickMillis = now;

		for (IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			if (this.mUpdateHandlers.contains(updateHandler)) {
				updateHandler.onUpdate(secondsElapsed);
			}
		}
		if (this.mScene != null) {
			this.mScene.onUpdate(secondsElapsed);
		}
	}

	@Override
	public boolean onTouch(View pView, MotionEvent pMotionEvent) {
		if (this.mScene == null) {
			return false;
		}
		final float x = this.mCamera.getXMin() + pMotionEvent.getX() * this.mCamera.getWidth() / pView.getWidth();
		final float y = this.mCamera.getYMin() + pMotionEvent.getY() * this.mCamera.getHeight() / pView.getHeight();
		this.mScene.onSceneTouchEvent(TouchEvent.obtain(x, y, pMotionEvent.getAction(), pMotionEvent));
		return true;
	}
}
