// Stand-in for AndEngine (GLES2): the camera fills the whole view, each axis stretched on its own
// (Engine scales touches by view size / camera size).
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
}
