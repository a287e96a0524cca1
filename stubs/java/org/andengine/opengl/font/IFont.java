// Stand-in for AndEngine (GLES2): a font a Text is set in.
package org.andengine.opengl.font;

public interface IFont {

	float getLineHeight();
}
