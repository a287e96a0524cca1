// Stand-in for AndEngine (GLES2): a rectangle the size of its texture region. Draws nothing.
package org.andengine.entity.sprite;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends RectangularShape {

	public Sprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight());
	}
}
