// Stand-in for AndEngine (GLES2): a sprite showing one tile of a tiled region (tiles counted row by row
// from 0); a tile the region doesn't have fails, as drawing it would on a device.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite {

	private final int mTileCount;
	private int mCurrentTileIndex;

	public TiledSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.mTileCount = pTiledTextureRegion.getTileCount();
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	public void setCurrentTileIndex(int pCurrentTileIndex) {
		if (pCurrentTileIndex < 0 || pCurrentTileIndex >= this.mTileCount) {
			throw new ArrayIndexOutOfBoundsException("tile " + pCurrentTileIndex + " of " + this.mTileCount);
		}
		this.mCurrentTileIndex = pCurrentTileIndex;
	}
}
