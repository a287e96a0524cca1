// Stand-in for AndEngine (GLES2): opens a font asset under the base path (a missing one fails, as on a
// device) and makes a Font of the size asked.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.IOException;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class FontFactory {

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Font createFromAsset(FontManager pFontManager, TextureManager pTextureManager, int pTextureWidth, int pTextureHeight, TextureOptions pTextureOptions, AssetManager pAssetManager, String pAssetPath, float pSize, boolean pAntiAlias, int pColor) {
		try {
			pAssetManager.open(sAssetBasePath + pAssetPath).close();
		} catch (IOException e) {
			throw new RuntimeException("Font asset not found: " + sAssetBasePath + pAssetPath, e);
		}
		return new Font(pSize);
	}
}
