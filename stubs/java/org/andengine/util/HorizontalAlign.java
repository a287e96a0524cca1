// Stand-in for AndEngine (GLES2): horizontal alignment of TextOptions.
package org.andengine.util;

public enum HorizontalAlign {
	RIGHT
}
