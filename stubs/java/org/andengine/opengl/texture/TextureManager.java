// Stand-in for AndEngine (GLES2): the textures' manager, a type only (nothing is drawn).
package org.andengine.opengl.texture;

public class TextureManager {
}
