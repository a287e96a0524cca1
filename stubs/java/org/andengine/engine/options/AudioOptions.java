// Stand-in for AndEngine (GLES2): audio options; the game plays its sounds through Android itself.
package org.andengine.engine.options;

public class AudioOptions {

	public AudioOptions setNeedsMusic(boolean pNeedsMusic) {
		return this;
	}

	public AudioOptions setNeedsSound(boolean pNeedsSound) {
		return this;
	}
}
