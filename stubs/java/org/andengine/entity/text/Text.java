// Stand-in for AndEngine (GLES2): keeps its string; its width is the longest line's length times an
// average glyph advance of 0.6 of the font size. Any length may be set. Draws nothing.
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends RectangularShape {

	private static final float GLYPH_ADVANCE = 0.6f;

	private final IFont mFont;
	private CharSequence mText;

	public Text(float pX, float pY, IFont pFont, CharSequence pText, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		this.mFont = pFont;
		this.setText(pText);
		this.mCenterX = this.getWidth() * 0.5f;
		this.mCenterY = this.mHeight * 0.5f;
	}

	public void setText(CharSequence pText) {
		this.mText = pText;
		this.mHeight = pText.toString().split("\n", -1).length * this.mFont.getLineHeight();
	}

	@Override
	public float getWidth() {
		int longestLine = 0;
		for (String line : this.mText.toString().split("\n", -1)) {
			longestLine = Math.max(longestLine, line.length());
		}
		return longestLine * this.mFont.getLineHeight() * GLYPH_ADVANCE;
	}
}
