// Stand-in for AndEngine (GLES2): the fonts' manager, a type only (nothing is drawn).
package org.andengine.opengl.font;

public class FontManager {
}
