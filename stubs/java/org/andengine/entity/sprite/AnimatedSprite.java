// Stand-in for AndEngine (GLES2): a tiled sprite that steps through tiles first..last, one frame duration
// (ms) each, as the engine ticks. A loop count of n plays the frames n times (-1: for ever); the listener
// hears the start, each frame change, each finished loop and the end.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * pLastTileIndex is ignored here, and nothing checks that it matches the durations. The number of
 * frames comes only from the length of pFrameDurations. AndEngine instead rejects a durations
 * array whose length differs from the number of frames from first to last.
 */
public class AnimatedSprite extends TiledSprite {

	private static final int LOOP_CONTINUOUS = -1;

	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private int mInitialLoopCount;
	private int mRemainingLoopCount;
	private IAnimationListener mAnimationListener;
	private boolean mAnimationRunning;
	private boolean mAnimationStartedFired;
	private float mAnimationProgressMillis;
	private int mCurrentFrameIndex;
	private int mAnimationCount;

	public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
		this.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop ? LOOP_CONTINUOUS : 1, null);
	}

	/** The frames are first..last, one duration each. */
	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, int pLoopCount, IAnimationListener pAnimationListener) {
		this.mFrameDurations = pFrameDurations;
		this.mFirstTileIndex = pFirstTileIndex;
		this.mInitialLoopCount = pLoopCount;
		this.mRemainingLoopCount = pLoopCount;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationRunning = true;
		this.mAnimationStartedFired = false;
		this.mAnimationProgressMillis = 0;
		this.mCurrentFrameIndex = 0;
		this.mAnimationCount++;
		this.setCurrentTileIndex(pFirstTileIndex);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (this.mAnimationRunning) {
			this.onUpdateAnimation(pSecondsElapsed);
		}
	}

	private void onUpdateAnimation(float pSecondsElapsed) {
		final int animation = this.mAnimationCount;
		final IAnimationListener listener = this.mAnimationListener;
		if (!this.mAnimationStartedFired) {
			this.mAnimationStartedFired = true;
			if (listener != null) {
				listener.onAnimationStarted(this, this.mInitialLoopCount);
			}
		}
		this.mAnimationProgressMillis += pSecondsElapsed * 1000;

		long loopDuration = 0;
		for (long frameDuration : this.mFrameDurations) {
			loopDuration += frameDuration;
		}
		while (this.mAnimationProgressMillis >= loopDuration) {
			this.mAnimationProgressMillis -= loopDuration;
			if (this.mInitialLoopCount != LOOP_CONTINUOUS) {
				this.mRemainingLoopCount--;
			}
			final boolean finished = this.mInitialLoopCount != LOOP_CONTINUOUS && this.mRemainingLoopCount <= 0;
			if (finished) {
				this.mAnimationRunning = false;
			}
			if (listener != null) {
				listener.onAnimationLoopFinished(this, Math.max(this.mRemainingLoopCount, 0), this.mInitialLoopCount);
				if (finished && animation == this.mAnimationCount) {
					listener.onAnimationFinished(this);
				}
			}
			if (finished || animation != this.mAnimationCount) {
				return; // ended, or the listener started another animation
			}
		}

		int frameIndex = 0;
		long frameEnd = this.mFrameDurations[0];
		while (this.mAnimationProgressMillis >= frameEnd) {
			frameEnd += this.mFrameDurations[++frameIndex];
		}
		if (frameIndex != this.mCurrentFrameIndex) {
			final int oldFrameIndex = this.mCurrentFrameIndex;
			this.mCurrentFrameIndex = frameIndex;
			this.setCurrentTileIndex(this.mFirstTileIndex + frameIndex);
			if (listener != null) {
				listener.onAnimationFrameChanged(this, oldFrameIndex, frameIndex);
			}
		}
	}

	public interface IAnimationListener {

		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
