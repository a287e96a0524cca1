// Stand-in for AndEngine (GLES2): a part of a texture; a sprite made from it takes its size.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {

	float getWidth();

	float getHeight();
}
