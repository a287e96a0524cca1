// Stand-in for AndEngine (GLES2): a texture of a fixed size that regions are placed on; load/unload
// have nothing to send to a GPU.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {

	private final int mWidth;
	private final int mHeight;

	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public void load() {
	}

	public void unload() {
	}
}
