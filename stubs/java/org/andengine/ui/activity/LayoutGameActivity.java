// Stand-in for AndEngine (GLES2): a BaseGameActivity whose content is a layout holding the RenderSurfaceView.
package org.andengine.ui.activity;

import org.andengine.opengl.view.RenderSurfaceView;

public abstract class LayoutGameActivity extends BaseGameActivity {

	@Override
	protected void onSetContentView() {
		this.setContentView(this.getLayoutID());
		this.mRenderSurfaceView = (RenderSurfaceView) this.findViewById(this.getRenderSurfaceViewID());
	}

	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();
}
