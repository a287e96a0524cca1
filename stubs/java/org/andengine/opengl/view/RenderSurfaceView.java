// Stand-in for AndEngine (GLES2): a plain View in place of the GL surface; it draws nothing and hands its
// touches to the Engine.
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

public class RenderSurfaceView extends View {

	private Engine mEngine;

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setRenderer(Engine pEngine) {
		this.mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(MotionEvent pMotionEvent) {
		return this.mEngine.onTouch(this, pMotionEvent);
	}
}
