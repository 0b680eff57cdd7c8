/*
 * Draws an input texture through a GlLevelFilter and keeps the fixed quad geometry in direct float
 * buffers. The constructor builds the buffers and initialises the filter. updateSize forwards size
 * changes only when a value differs, and drawFrame picks a texture-coordinate buffer by the
 * flipped flag. release tears down the filter and drops the buffers.
 */
package com.pridelix.StreamPusher.video;

import android.graphics.Bitmap;

import com.pridelix.StreamPusher.filter.GlLevelFilter;
import com.pridelix.StreamPusher.filter.base.BaseFilter;
import com.pridelix.StreamPusher.filter.base.GlGeometry;
import com.pridelix.StreamPusher.filter.base.Rotation;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 使用滤镜绘制纹理
 *
 */
public final class TextureFilterRenderer {
    private BaseFilter filter;

    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private FloatBuffer flippedTexCoordBuffer;

    private int displayWidth = 0;
    private int displayHeight = 0;
    private int outputWidth = 0;
    private int outputHeight = 0;
    private boolean flipped = false;


    public TextureFilterRenderer(boolean flipped, float overlayAlpha) {
        filter = new GlLevelFilter(overlayAlpha);
        // Each buffer uses four bytes per float in native byte order, as GL expects, and is
        // rewound to position 0 after filling so the filter reads from the start.
        vertexBuffer = ByteBuffer.allocateDirect(GlGeometry.VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texCoordBuffer = ByteBuffer.allocateDirect(GlGeometry.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        flippedTexCoordBuffer = ByteBuffer.allocateDirect(GlGeometry.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) vertexBuffer.put(GlGeometry.VERTEX_COORDS)).position(0);
        float[] texCoords = GlGeometry.getTextureCoords(Rotation.NORMAL,
                false, true);
        ((Buffer) texCoordBuffer.put(texCoords)).position(0);

        texCoords = GlGeometry.getTextureCoords(Rotation.NORMAL,
                false, true);
        ((Buffer) flippedTexCoordBuffer.put(texCoords)).position(0);
        filter.init();
        this.flipped = flipped;
        // The flipped case goes to the filter through setRotation, in addition to the coordinate
        // buffer chosen in drawFrame.
        if (this.flipped) {
            filter.setRotation(Rotation.NORMAL, true, false);
        }
    }

    /**
     * Returns whatever the filter's onDrawFrame returns for the given texture; flipped selects
     * texCoordBuffer, and otherwise flippedTexCoordBuffer is used.
     */
    public int drawFrame(int textureId) {
        if (flipped) {
            return filter.onDrawFrame(textureId, vertexBuffer, texCoordBuffer);
        } else {
            return filter.onDrawFrame(textureId, vertexBuffer, flippedTexCoordBuffer);
        }

    }

    /**
     * Synchronized and null-guarded, so a repeated call does nothing. clear only resets buffer
     * positions, and nulling the fields lets the direct memory be collected.
     */
    public synchronized void release() {
        if (filter != null) {
            filter.destroy();
            filter = null;
        }

        if (vertexBuffer != null) {
            ((Buffer) vertexBuffer).clear();
            vertexBuffer = null;
        }
        if (texCoordBuffer != null) {
            ((Buffer) texCoordBuffer).clear();
            texCoordBuffer = null;
        }
        if (flippedTexCoordBuffer != null) {
            ((Buffer) flippedTexCoordBuffer).clear();
            flippedTexCoordBuffer = null;
        }
    }

    public void updateSize(int displayWidth, int displayHeight,
                           int outputWidth, int outputHeight) {
        // Sizes start at 0, so the first call with any non-zero size reaches the filter, while
        // repeating the same four values is skipped.
        if (this.displayWidth == displayWidth
                && this.displayHeight == displayHeight
                && this.outputWidth == outputWidth
                && this.outputHeight == outputHeight) {
            return;
        }
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;

        filter.onOutputSizeChanged(outputWidth, outputHeight);
        filter.onDisplaySizeChanged(displayWidth, displayHeight);
    }

    public void setBitmap(Bitmap bitmap) {
        filter.setBitmap(bitmap);
    }
}
