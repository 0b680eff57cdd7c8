/*
 * Blends a picture over each frame on the GPU: setBitmap stores it from any thread, the next draw
 * uploads it to a texture on the GL thread and binds it on texture unit 3 with its own
 * coordinates, and the shader mixes it in by its alpha times a level fixed at construction.
 */
package com.pridelix.StreamPusher.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.pridelix.StreamPusher.filter.base.BaseFilter;
import com.pridelix.StreamPusher.filter.base.GlGeometry;
import com.pridelix.StreamPusher.filter.base.Rotation;
import com.pridelix.StreamPusher.qos.PushUtils;

import java.nio.FloatBuffer;

/**
 * Lays a picture (the watermark) over the input, its own alpha times the given level.
 */
public class GlLevelFilter extends BaseFilter {
    private static final String VERTEX_SHADER =
            "attribute vec4 position;\n"
                    + "attribute vec4 inputTextureCoordinate;\n"
                    + "attribute vec4 inputTextureCoordinate2;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "varying vec2 textureCoordinate2;\n"
                    + "void main() {\n"
                    + "    gl_Position = position;\n"
                    + "    textureCoordinate = inputTextureCoordinate.xy;\n"
                    + "    textureCoordinate2 = inputTextureCoordinate2.xy;\n"
                    + "}\n";
    /**
     * The output colour is base + (overlay - base) times overlay alpha times level, keeping the
     * base alpha: overlay alpha 0.5 with level 0.8 gives 60% base and 40% overlay.
     */
    private static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n"
                    + "varying highp vec2 textureCoordinate2;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "uniform sampler2D inputImageTexture2;\n"
                    + "uniform lowp float level;\n"
                    + "void main() {\n"
                    + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "    lowp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n"
                    + "    gl_FragColor = vec4(mix(base.rgb, overlay.rgb, overlay.a * level), base.a);\n"
                    + "}\n";

    /**
     * Set only here; the inherited setLevel is not overridden, so it leaves this value alone.
     */
    private final float level;
    private Bitmap bitmap;
    private boolean bitmapChanged;
    /**
     * -1 means no overlay texture exists yet.
     */
    private int overlayTexture = -1;
    /**
     * Coordinates for the overlay alone, so rotation and flips move only the picture, not the
     * frame under it.
     */
    private FloatBuffer overlayCoords = PushUtils.createFloatBuffer(GlGeometry.getTextureCoords(Rotation.NORMAL, false, false));

    public GlLevelFilter(float level) {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        this.level = level;
    }

    /**
     * The picture is taken up by GL on the next draw.
     */
    @Override
    public synchronized void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.bitmapChanged = true;
    }

    @Override
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        overlayCoords = PushUtils.createFloatBuffer(GlGeometry.getTextureCoords(rotation, flipHorizontal, flipVertical));
    }

    @Override
    protected synchronized void onDrawArraysPre() {
        // Uploads only after a new picture or after destroy; a null or recycled bitmap leaves the
        // flag set and uploads nothing.
        if (bitmapChanged && bitmap != null && !bitmap.isRecycled()) {
            if (overlayTexture == -1) {
                overlayTexture = PushUtils.generateTexture(GLES20.GL_TEXTURE_2D);
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            bitmapChanged = false;
        }
        overlayCoords.position(0);
        program.setVertexAttribute("inputTextureCoordinate2", 2, overlayCoords);
        // Unit 3 keeps the overlay apart from unit 0, where draw bound the frame; unit 0 is made
        // active again afterwards.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture == -1 ? 0 : overlayTexture);
        GLES20.glUniform1i(program.getUniformLocation("inputImageTexture2"), 3);
        // With no overlay texture the level is 0, so the shader returns the base colour unchanged.
        GLES20.glUniform1f(program.getUniformLocation("level"), overlayTexture == -1 ? 0 : level);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (overlayTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{overlayTexture}, 0);
            overlayTexture = -1;
            // Sets the flag so the first draw after the next init uploads the kept bitmap into a
            // new texture.
            bitmapChanged = true;
        }
    }
}
