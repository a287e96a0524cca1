// Stand-in for AndEngine (GLES2): a region cut into equal tiles; its width and height are one tile's.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {

	int getTileCount();
}
