/*
 * Draws an OpenGL 2D texture onto an offscreen EGL surface and reads the result back as RGBA
 * bytes. The constructor creates its own EGL helper from the given context, compiles a
 * pass-through shader and binds a full-screen quad with plain or left-right flipped texture
 * coordinates. convert sizes the surface to the request, draws and reads pixels into the caller's
 * buffer, while setMirror swaps the coordinate set. Each method makes the context current first
 * and detaches it before returning.
 */
package com.pridelix.StreamPusher.rtc;

import android.opengl.GLES20;

import com.pridelix.StreamPusher.qos.PushUtils;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public final class Texture2dRgbConverter {

    private boolean mirror;
    private boolean released = false;
    private EglHelper eglBase;
    private GlShaderProgram shaderProgram;

    /**
     * Full-screen quad as (x, y) pairs in triangle-strip order: bottom-left, bottom-right,
     * top-left, top-right.
     */
    private static final FloatBuffer vertexBuffer = PushUtils.createFloatBuffer(new float[] {
        -1.0f,
        -1.0f,
        1.0f,
        -1.0f,
        -1.0f,
        1.0f,
        1.0f,
        1.0f
    });

    /**
     * Texture coordinates per quad corner, with v = 1 at the bottom vertices and v = 0 at the top
     * ones.
     */
    private static final FloatBuffer texCoordBuffer = PushUtils.createFloatBuffer(new float[] {
        0.0f,
        1.0f,
        1.0f,
        1.0f,
        0.0f,
        0.0f,
        1.0f,
        0.0f
    });

    /**
     * Same as texCoordBuffer with u values 0 and 1 exchanged, which mirrors the image left to
     * right.
     */
    private static final FloatBuffer flippedTexCoordBuffer = PushUtils.createFloatBuffer(new float[] {
        1.0f,
        1.0f,
        0.0f,
        1.0f,
        1.0f,
        0.0f,
        0.0f,
        0.0f
    });

    public Texture2dRgbConverter(EglHelper.EglContext eglContext, boolean mirrored) {
        mirror = false;
        eglBase = EglHelper.create(eglContext, EglHelper.CONFIG_PLAIN);
        eglBase.initialize();
        eglBase.makeCurrent();
        shaderProgram = new GlShaderProgram("varying vec2 interp_tc;\nattribute vec4 in_pos;\nattribute vec4 in_tc;\n\n\nvoid main() {\n    gl_Position = in_pos;\n    interp_tc = (in_tc).xy;\n}\n", "varying highp vec2 interp_tc;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\ngl_FragColor = texture2D(inputImageTexture, interp_tc);\n}");
        shaderProgram.init();
        // The sampler reads texture unit 0, which is the unit convert binds the source texture to.
        GLES20.glUniform1i(shaderProgram.getUniformLocation("inputImageTexture"), 0);
        PushUtils.checkGlError("Initialize fragment shader uniform values.");
        shaderProgram.setVertexAttribute("in_pos", 2, vertexBuffer);
        mirror = mirrored;
        if (mirror) {
            shaderProgram.setVertexAttribute("in_tc", 2, flippedTexCoordBuffer);
        } else {
            shaderProgram.setVertexAttribute("in_tc", 2, texCoordBuffer);
        }

        // No context stays current on the constructing thread; convert and setMirror make it
        // current again when they need it.
        eglBase.detachCurrent();

    }

    /**
     * Sets released first so any later convert throws; the shader is freed while the context is
     * current, and eglBase is nulled so a second release does nothing.
     */
    public final synchronized void release() {
        released = true;
        if (eglBase != null) {
            eglBase.makeCurrent();
            shaderProgram.release();
            eglBase.release();
            eglBase = null;
        }
    }

    /**
     * buf must hold width * height * 4 bytes of tightly packed RGBA rows, e.g. 1,228,800 bytes for
     * 640x480; stride is checked against width but not used for the read.
     */
    public final synchronized void convert(ByteBuffer buf, int width, int height, int stride, int srcTextureId, float[] transformMatrix) {
        if (released) {
            throw new IllegalStateException("YuvConverter.convert called on released object");
        }
        if (stride < width) {
            throw new IllegalArgumentException("Invalid stride, must >= width");
        }
        GlRendererUtils.multiplyMatrices(transformMatrix, GlRendererUtils.identityMatrix());
        // The offscreen surface is kept while its size matches the request and recreated
        // otherwise, so only a size change reallocates it.
        if (eglBase.hasSurface()) {
            if (eglBase.getSurfaceWidth() != width || eglBase.getSurfaceHeight() != height) {
                eglBase.releaseSurface();
                eglBase.createSurface(width, height);
            }
        } else {
            eglBase.createSurface(width, height);
        }
        eglBase.makeCurrent();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcTextureId);

        GLES20.glViewport(0, 0, width, height);
        // Draws the 4-vertex quad as two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
        PushUtils.checkGlError("RgbConverter.convert");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        eglBase.detachCurrent();
    }

    public final void setMirror(boolean mirrored) {
        if (mirror != mirrored) {
            ALog.i("Sample2DConverterToRgb", "mirror change from " + mirror + " to " + mirrored);
            mirror = mirrored;
            eglBase.makeCurrent();
            if (mirror) {
                shaderProgram.setVertexAttribute("in_tc", 2, flippedTexCoordBuffer);
            } else {
                shaderProgram.setVertexAttribute("in_tc", 2, texCoordBuffer);
            }
            eglBase.detachCurrent();
        }
    }

}
