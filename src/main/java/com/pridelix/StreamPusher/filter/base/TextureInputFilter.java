/*
 * Samples an external OES texture through a per-frame 4x4 transform and draws it across the full
 * quad, using a fixed vertex buffer and an unflipped texture buffer. setTextureMatrix supplies the
 * transform, onInit caches its uniform location, and onDrawArraysPre uploads it before each draw.
 * drawToTexture runs the draw with the filter's own buffers.
 */
package com.pridelix.StreamPusher.filter.base;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.pridelix.StreamPusher.qos.PushUtils;

import java.nio.FloatBuffer;

/**
 * The first stage: turns the camera's external (OES) texture, through its transform matrix, into
 * a plain 2D texture the other filters can read.
 */
public class TextureInputFilter extends BaseFilter {
    private static final String VERTEX_SHADER =
            "attribute vec4 position;\n"
                    + "attribute vec4 inputTextureCoordinate;\n"
                    + "uniform mat4 textureTransform;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "void main() {\n"
                    + "    gl_Position = position;\n"
                    + "    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "varying highp vec2 textureCoordinate;\n"
                    + "uniform samplerExternalOES inputImageTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "}\n";

    private final FloatBuffer vertexBuffer = PushUtils.createFloatBuffer(GlGeometry.VERTEX_COORDS);
    /**
     * Unlike GlGeometry.TEXTURE_COORDS, v runs with y here (bottom-left samples (0,0)), so any
     * flip or rotation comes only from textureMatrix.
     */
    private final FloatBuffer textureBuffer = PushUtils.createFloatBuffer(new float[]{
            0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f});
    /**
     * Column-major identity, so a draw before any setTextureMatrix passes coordinates unchanged;
     * the two-component attribute is read as (s,t,0,1), which lets the matrix's last column act as
     * a translation.
     */
    private float[] textureMatrix = new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    private int textureTransformLocation;

    public TextureInputFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    protected void onInit() {
        textureTransformLocation = program.getUniformLocation("textureTransform");
    }

    public void setTextureMatrix(float[] matrix) {
        // Keeps the array itself rather than a copy, so it must hold at least 16 floats when the
        // next draw uploads it.
        textureMatrix = matrix;
    }

    @Override
    protected int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniformMatrix4fv(textureTransformLocation, 1, false, textureMatrix, 0);
    }

    public int drawToTexture(int textureId) {
        return onDrawFrame(textureId, vertexBuffer, textureBuffer);
    }
}
