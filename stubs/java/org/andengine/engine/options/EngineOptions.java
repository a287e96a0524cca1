// Stand-in for AndEngine (GLES2): the options an activity hands to its Engine.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions {

	private final Camera mCamera;
	private final AudioOptions mAudioOptions = new AudioOptions();

	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation, IResolutionPolicy pResolutionPolicy, Camera pCamera) {
		this.mCamera = pCamera;
	}

	public AudioOptions getAudioOptions() {
		return this.mAudioOptions;
	}

	public Camera getCamera() {
		return this.mCamera;
	}
}
