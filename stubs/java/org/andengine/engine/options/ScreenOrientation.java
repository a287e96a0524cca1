// Stand-in for AndEngine (GLES2): screen orientation of EngineOptions.
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
