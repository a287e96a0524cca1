// Stand-in for AndEngine (GLES2): texture filtering options (nothing is drawn).
package org.andengine.opengl.texture;

public class TextureOptions {

	public static final TextureOptions BILINEAR = new TextureOptions();

	private TextureOptions() {
	}
}
