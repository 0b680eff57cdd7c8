package com.pridelix.StreamPusher.filter.base;

import java.nio.FloatBuffer;

/**
 * The last stage: draws the texture straight into the current surface, in its viewport, and
 * returns the texture it drew.
 */
public class GlFilter extends BaseFilter {
    @Override
    public int onDrawFrame(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // Draws into the bound framebuffer and current viewport. BaseFilter's output-size check
        // does not apply here.
        if (isInitialized()) {
            draw(textureId, vertexBuffer, textureBuffer);
        }
        return textureId;
    }
}
