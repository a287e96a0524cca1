// Stand-in for AndEngine (GLES2): an Activity that makes the Engine and a RenderSurfaceView, then builds
// the game through the IGameInterface callbacks; onResume/onPause start and stop the engine.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface {

	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;

	private boolean mGameLoaded;
	private final FontManager mFontManager = new FontManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// The whole resource, scene and populate chain below runs synchronously inside onCreate,
		// whereas AndEngine starts that chain only after its GL surface has been created.
		this.mEngine = new Engine(this.onCreateEngineOptions());
		this.onSetContentView();
		this.mRenderSurfaceView.setRenderer(this.mEngine);

		// resources -> scene (shown) -> populate -> loaded, each step started by the previous callback
		step(() -> this.onCreateResources(() ->
				step(() -> this.onCreateScene(pScene -> {
					this.mEngine.setScene(pScene);
					step(() -> this.onPopulateScene(pScene, () -> this.mGameLoaded = true));
				}))));
	}

	protected void onSetContentView() {
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.setContentView(this.mRenderSurfaceView);
	}

	@Override
	protected synchronized void onResume() {
		super.onResume();
		this.mEngine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mEngine.stop();
	}

	public boolean isGameLoaded() {
		return this.mGameLoaded;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	private interface Step {
		void run() throws Exception;
	}

	private static void step(Step pStep) {
		try {
			pStep.run();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
