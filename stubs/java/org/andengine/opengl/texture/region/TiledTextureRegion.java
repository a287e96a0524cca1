// Stand-in for AndEngine (GLES2): a tiled texture region; only the tile size and count are kept.
package org.andengine.opengl.texture.region;

public class TiledTextureRegion implements ITiledTextureRegion {

	private final float mTileWidth;
	private final float mTileHeight;
	private final int mTileCount;

	public TiledTextureRegion(float pTileWidth, float pTileHeight, int pTileCount) {
		this.mTileWidth = pTileWidth;
		this.mTileHeight = pTileHeight;
		this.mTileCount = pTileCount;
	}

	@Override
	public float getWidth() {
		return this.mTileWidth;
	}

	@Override
	public float getHeight() {
		return this.mTileHeight;
	}

	@Override
	public int getTileCount() {
		return this.mTileCount;
	}
}
