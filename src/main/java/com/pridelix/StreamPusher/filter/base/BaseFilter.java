package com.pridelix.StreamPusher.filter.base;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.pridelix.StreamPusher.rtc.GlShaderProgram;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.nio.FloatBuffer;

/**
 * A GLES 2 filter: draws an input texture through its shaders into a texture of its own, the
 * size of the output, and returns that texture for the next stage. Subclasses add uniforms and
 * extra inputs; GL work happens on the thread that called init.
 */
public class BaseFilter {
    public static final String NO_FILTER_VERTEX_SHADER =
            "attribute vec4 position;\n"
                    + "attribute vec4 inputTextureCoordinate;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "void main() {\n"
                    + "    gl_Position = position;\n"
                    + "    textureCoordinate = inputTextureCoordinate.xy;\n"
                    + "}\n";
    public static final String NO_FILTER_FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "}\n";

    private final String vertexShader;
    private final String fragmentShader;
    protected GlShaderProgram program;
    private boolean initialized;
    protected int outputWidth;
    protected int outputHeight;
    protected int displayWidth;
    protected int displayHeight;
    private int[] frameBuffer;
    private int[] frameTexture;

    public BaseFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public BaseFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Builds the program; a filter whose shaders fail stays uninitialized, and the failure is
     * logged.
     */
    public void init() {
        // Releases any earlier program and framebuffer first, so a second init does not leave the
        // old ones behind.
        destroy();
        try {
            program = new GlShaderProgram(vertexShader, fragmentShader);
            program.init();
            onInit();
            // Set only after onInit succeeds. On failure the flag stays false from the destroy
            // above, so draws pass the input through.
            initialized = true;
        } catch (RuntimeException e) {
            ALog.e("BaseFilter", getClass().getSimpleName() + " init failed", e);
            if (program != null) {
                program.release();
                program = null;
            }
        }
    }

    /**
     * The program is built and in use: look up uniforms here.
     */
    protected void onInit() {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void destroy() {
        initialized = false;
        destroyFrameBuffer();
        if (program != null) {
            program.release();
            program = null;
        }
    }

    public void onOutputSizeChanged(int width, int height) {
        // A new size drops the framebuffer, and the next draw recreates it at that size. The same
        // size keeps it.
        if (width != outputWidth || height != outputHeight) {
            destroyFrameBuffer();
        }
        outputWidth = width;
        outputHeight = height;
    }

    public void onDisplaySizeChanged(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    /**
     * Strength from 0 to 10, for filters that have one.
     */
    public void setLevel(int level) {
    }

    /**
     * A picture to combine with the input, for filters that take one.
     */
    public void setBitmap(Bitmap bitmap) {
    }

    /**
     * How the second picture is turned, for filters that take one.
     */
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
    }

    /**
     * Draws textureId into this filter's texture and returns it; an uninitialized filter, or one
     * with no output size, returns the input unchanged.
     */
    public int onDrawFrame(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // With no program or no output size, the stage is skipped rather than drawing into
        // nothing.
        if (!initialized || outputWidth <= 0 || outputHeight <= 0) {
            return textureId;
        }
        // Created lazily on the GL thread at the first draw, at the output size current then.
        if (frameBuffer == null) {
            createFrameBuffer();
        }
        // The caller's viewport is saved and restored, so this stage leaves later drawing to the
        // surface unchanged.
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        draw(textureId, vertexBuffer, textureBuffer);
        // This rebinds framebuffer 0, not whichever framebuffer was bound before the call.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        // The texture stays owned by this filter. Its next draw overwrites it, and a resize or
        // destroy deletes it.
        return frameTexture[0];
    }

    /**
     * Draws into whatever framebuffer is bound.
     */
    protected final void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        program.use();
        // The buffers can be shared between filters and calls. Rewinding makes each draw start at
        // the first vertex.
        vertexBuffer.position(0);
        textureBuffer.position(0);
        program.setVertexAttribute("position", 2, vertexBuffer);
        program.setVertexAttribute("inputTextureCoordinate", 2, textureBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTextureTarget(), textureId);
        GLES20.glUniform1i(program.getUniformLocation("inputImageTexture"), 0);
        // Runs after the input is on unit 0 and the program is in use, so subclasses can set
        // uniforms and bind other units.
        onDrawArraysPre();
        // Four vertices: the GlGeometry quad drawn as a triangle strip.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        onDrawArraysAfter();
        GLES20.glBindTexture(getTextureTarget(), 0);
    }

    /**
     * The kind of texture the filter reads: GL_TEXTURE_2D unless a subclass reads another.
     */
    protected int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    /**
     * Set the subclass's uniforms and bind its extra textures here.
     */
    protected void onDrawArraysPre() {
    }

    protected void onDrawArraysAfter() {
    }

    private void createFrameBuffer() {
        frameBuffer = new int[1];
        frameTexture = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glGenTextures(1, frameTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture[0]);
        // Storage is allocated with no initial pixels, as RGBA bytes at the output size.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, outputWidth, outputHeight, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // GLES 2 samples a non-power-of-two texture only with clamp-to-edge wrapping and no
        // mipmaps, and output sizes are rarely powers of two.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                frameTexture[0], 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void destroyFrameBuffer() {
        if (frameTexture != null) {
            GLES20.glDeleteTextures(1, frameTexture, 0);
            frameTexture = null;
        }
        if (frameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            frameBuffer = null;
        }
    }
}
