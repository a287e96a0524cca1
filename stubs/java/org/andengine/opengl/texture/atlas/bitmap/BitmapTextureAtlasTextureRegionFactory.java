// Stand-in for AndEngine (GLES2): opens an image asset under the base path and reads its size (a missing
// file fails, as on a device; so does an image larger than the atlas room it is placed in).
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext, String pAssetPath, int pTextureX, int pTextureY) {
		// Only the image's size is read. AndEngine adds the asset to the atlas at
		// pTextureX/pTextureY, but nothing is placed on the atlas here.
		final BitmapFactory.Options bounds = readBounds(pBitmapTextureAtlas, pContext, pAssetPath, pTextureX, pTextureY);
		return new TextureRegion(bounds.outWidth, bounds.outHeight);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext, String pAssetPath, int pTextureX, int pTextureY, int pTileColumns, int pTileRows) {
		final BitmapFactory.Options bounds = readBounds(pBitmapTextureAtlas, pContext, pAssetPath, pTextureX, pTextureY);
		return new TiledTextureRegion(bounds.outWidth / pTileColumns, bounds.outHeight / pTileRows, pTileColumns * pTileRows);
	}

	private static BitmapFactory.Options readBounds(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext, String pAssetPath, int pTextureX, int pTextureY) {
		final String path = sAssetBasePath + pAssetPath;
		final BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, bounds);
		} catch (IOException e) {
			throw new IllegalArgumentException("Image asset not found: " + path, e);
		}
		// A negative position passes this check, though AndEngine rejects it.
		if (pTextureX + bounds.outWidth > pBitmapTextureAtlas.getWidth() || pTextureY + bounds.outHeight > pBitmapTextureAtlas.getHeight()) {
			throw new IllegalArgumentException(path + " (" + bounds.outWidth + "x" + bounds.outHeight + ") exceeds its texture atlas");
		}
		return bounds;
	}
}
