// Stand-in for AndEngine (GLES2): the vertex buffers' manager, a type only (nothing is drawn).
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
