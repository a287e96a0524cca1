// Stand-in for AndEngine (GLES2): a font of a given size, opened by FontFactory; no glyphs are made.
package org.andengine.opengl.font;

public class Font implements IFont {

	private final float mSize;

	Font(float pSize) {
		this.mSize = pSize;
	}

	public void load() {
	}

	public void unload() {
	}

	@Override
	public float getLineHeight() {
		return this.mSize;
	}
}
