package pr.lib.prapp;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * A texture loaded from an asset under the factory's base path. The size given is one frame: a tiled
 * image of cols x rows frames is w*cols x h*rows, its tiles counted row by row from 0. One image may back
 * many sprites.
 */
public class PRImage {

	private final BaseGameActivity mActivity;
	private final int mWidth;
	private final int mHeight;
	private BitmapTextureAtlas mAtlas;

	ITextureRegion mTextureRegion;
	ITiledTextureRegion mTiledTextureRegion;

	public PRImage(BaseGameActivity pActivity, int pWidth, int pHeight) {
		this.mActivity = pActivity;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public void loadImage(String pAssetName) {
		this.mAtlas = new BitmapTextureAtlas(this.mActivity.getTextureManager(), this.mWidth, this.mHeight, TextureOptions.BILINEAR);
		this.mTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mAtlas, this.mActivity, pAssetName, 0, 0);
		this.mAtlas.load();
	}

	public void loadTiledImage(String pAssetName, int pTileColumns, int pTileRows) {
		this.mAtlas = new BitmapTextureAtlas(this.mActivity.getTextureManager(), this.mWidth * pTileColumns, this.mHeight * pTileRows, TextureOptions.BILINEAR);
		this.mTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mAtlas, this.mActivity, pAssetName, 0, 0, pTileColumns, pTileRows);
		this.mAtlas.load();
	}

	public void unload() {
		this.mAtlas.unload();
	}
}
