/*
 * Converts a frame held as three single-channel plane textures into RGB by drawing the full quad
 * with a shader that reads the red channel of each plane at the same coordinate. drawFrame stores
 * the plane array, then draws with the Y plane as the main input. onDrawArraysPre binds the U and
 * V planes to units 1 and 2 for that draw.
 */
package com.pridelix.StreamPusher.filter.core;

import android.opengl.GLES20;

import com.pridelix.StreamPusher.filter.base.BaseFilter;
import com.pridelix.StreamPusher.filter.base.GlGeometry;
import com.pridelix.StreamPusher.qos.PushUtils;

import java.nio.FloatBuffer;

/**
 * Turns three I420 plane textures (Y, U, V) into one RGB texture.
 */
public class GlPreviewFilter extends BaseFilter {
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying highp vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "uniform sampler2D uTexture;\n"
                    + "uniform sampler2D vTexture;\n"
                    + "void main() {\n"
                    + "  float y = texture2D(inputImageTexture, textureCoordinate).r;\n"
                    + "  float u = texture2D(uTexture, textureCoordinate).r - 0.5;\n"
                    + "  float v = texture2D(vTexture, textureCoordinate).r - 0.5;\n"
                    + "  gl_FragColor = vec4(y + 1.403 * v, y - 0.344 * u - 0.714 * v, y + 1.77 * u, 1);\n"
                    + "}\n";

    private final FloatBuffer vertexBuffer = PushUtils.createFloatBuffer(GlGeometry.VERTEX_COORDS);
    private final FloatBuffer textureBuffer = PushUtils.createFloatBuffer(GlGeometry.TEXTURE_COORDS);
    /**
     * Set only by drawFrame; it needs at least three entries, since onDrawArraysPre reads indices
     * 1 and 2.
     */
    private int[] planes;

    public GlPreviewFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, planes[1]);
        GLES20.glUniform1i(program.getUniformLocation("uTexture"), 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, planes[2]);
        GLES20.glUniform1i(program.getUniformLocation("vTexture"), 2);
        // Makes unit 0 active again so later binds land there instead of replacing the V plane on
        // unit 2.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    /**
     * yuvTextures holds the Y, U and V textures; returns the RGB texture.
     */
    public int drawFrame(int[] yuvTextures) {
        // Stored first so the plane array is in place for onDrawArraysPre.
        planes = yuvTextures;
        return onDrawFrame(yuvTextures[0], vertexBuffer, textureBuffer);
    }
}
