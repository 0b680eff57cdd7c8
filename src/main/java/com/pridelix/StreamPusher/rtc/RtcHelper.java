/*
 * drawYuv builds the shader program on its first call and reuses it after that. Each call then
 * binds the three plane textures to units 0–2, loads the texture matrix and viewport, draws one
 * full-viewport strip and unbinds the planes again. release drops the program, so the next draw
 * builds it anew. Both methods must run where the same GL context is current.
 */
package com.pridelix.StreamPusher.rtc;

import android.opengl.GLES20;

import com.pridelix.StreamPusher.qos.PushUtils;

import java.nio.FloatBuffer;

/**
 * Draws three I420 plane textures as one RGB picture into the current surface; the program is
 * built on the first draw, on the thread that draws.
 */
public final class RtcHelper {
    /**
     * Positions pass through unchanged; texture coordinates go through texMatrix, and only their
     * xy is kept.
     */
    private static final String VERTEX_SHADER =
            "varying vec2 interp_tc;\n"
                    + "attribute vec4 in_pos;\n"
                    + "attribute vec4 in_tc;\n"
                    + "uniform mat4 texMatrix;\n"
                    + "void main() {\n"
                    + "    gl_Position = in_pos;\n"
                    + "    interp_tc = (texMatrix * in_tc).xy;\n"
                    + "}\n";
    /**
     * Each plane is read from the red channel, and u and v are shifted down by 0.5, so mid-level
     * chroma adds nothing. For example, y=0.5 with u=v=0.5 gives grey (0.5, 0.5, 0.5).
     */
    private static final String YUV_FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 interp_tc;\n"
                    + "uniform sampler2D y_tex;\n"
                    + "uniform sampler2D u_tex;\n"
                    + "uniform sampler2D v_tex;\n"
                    + "void main() {\n"
                    + "  float y = texture2D(y_tex, interp_tc).r;\n"
                    + "  float u = texture2D(u_tex, interp_tc).r - 0.5;\n"
                    + "  float v = texture2D(v_tex, interp_tc).r - 0.5;\n"
                    + "  gl_FragColor = vec4(y + 1.403 * v, y - 0.344 * u - 0.714 * v, y + 1.77 * u, 1);\n"
                    + "}\n";
    /**
     * Corners in strip order (bottom-left, bottom-right, top-left, top-right), covering all of
     * clip space.
     */
    private static final FloatBuffer FULL_RECTANGLE = PushUtils.createFloatBuffer(new float[]{
            -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f});
    /**
     * The matching texture corners span 0..1, before texMatrix is applied.
     */
    private static final FloatBuffer FULL_RECTANGLE_TEX = PushUtils.createFloatBuffer(new float[]{
            0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f});

    private GlShaderProgram program;
    private int texMatrixLocation;

    public void drawYuv(int[] yuvTextures, float[] texMatrix, int x, int y, int width, int height) {
        if (program == null) {
            program = new GlShaderProgram(VERTEX_SHADER, YUV_FRAGMENT_SHADER);
            program.init();
            // The samplers are fixed to units 0, 1 and 2 once, matching the glActiveTexture loop
            // below; these uniform values stay in the program.
            GLES20.glUniform1i(program.getUniformLocation("y_tex"), 0);
            GLES20.glUniform1i(program.getUniformLocation("u_tex"), 1);
            GLES20.glUniform1i(program.getUniformLocation("v_tex"), 2);
            texMatrixLocation = program.getUniformLocation("texMatrix");
        }
        program.use();
        program.setVertexAttribute("in_pos", 2, FULL_RECTANGLE);
        program.setVertexAttribute("in_tc", 2, FULL_RECTANGLE_TEX);
        // yuvTextures needs at least three ids, in Y, U, V order.
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[i]);
        }
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
        GLES20.glViewport(x, y, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Unbinding leaves units 0–2 empty for later drawing on this context.
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    public void release() {
        if (program != null) {
            program.release();
            program = null;
        }
    }
}
