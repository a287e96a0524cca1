// Stand-in for AndEngine (GLES2): how the camera is laid over the RenderSurfaceView.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
