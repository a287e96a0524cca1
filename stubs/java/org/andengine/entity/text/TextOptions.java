// Stand-in for AndEngine (GLES2): how a Text lays out its lines (nothing is drawn).
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {

	public TextOptions(HorizontalAlign pHorizontalAlign) {
	}
}
