package com.pridelix.StreamPusher.rtc;

import android.graphics.Point;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;

/**
 * Matrices and layout for drawing frames, the callbacks a renderer makes into the pipeline, and
 * the upload of I420 planes into textures.
 */
public final class GlRendererUtils {
    private GlRendererUtils() {
    }

    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }

    /**
     * What a SurfaceViewRenderer asks of the pipeline; every call is made on its render thread.
     */
    public interface RendererCallback {
        /**
         * Draws the current frame into the view's surface (viewport viewWidth x viewHeight),
         * mirrored for the preview when mirror is set; mirrorOutput is the mirroring of the output
         * copy. Returns the texture that was drawn.
         */
        int renderFrame(int viewWidth, int viewHeight, boolean mirror, boolean mirrorOutput);

        void onFirstFrameRendered();

        void onSurfaceCreated();

        void onSurfaceDestroyed();

        void onRenderThreadReady();

        /**
         * The frame has been shown; the pipeline hands it on or returns it.
         */
        void onRenderRequested();
    }

    /**
     * Uploads I420 planes into three luminance textures, repacking rows whose stride is wider
     * than the plane.
     */
    public static final class DrawState {
        private ByteBuffer copyBuffer;

        public void uploadYuvData(int[] textures, int width, int height, int[] strides, ByteBuffer[] planes) {
            int[] planeWidths = {width, width / 2, width / 2};
            int[] planeHeights = {height, height / 2, height / 2};
            int copyCapacity = 0;
            for (int i = 0; i < 3; i++) {
                if (strides[i] > planeWidths[i]) {
                    copyCapacity = Math.max(copyCapacity, planeWidths[i] * planeHeights[i]);
                }
            }
            if (copyCapacity > 0 && (copyBuffer == null || copyBuffer.capacity() < copyCapacity)) {
                copyBuffer = ByteBuffer.allocateDirect(copyCapacity);
            }
            for (int i = 0; i < 3; i++) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
                ByteBuffer packed;
                if (strides[i] == planeWidths[i]) {
                    packed = planes[i];
                } else {
                    packed = copyBuffer;
                    packed.clear();
                    for (int row = 0; row < planeHeights[i]; row++) {
                        ByteBuffer line = planes[i].duplicate();
                        line.position(row * strides[i]);
                        line.limit(row * strides[i] + planeWidths[i]);
                        packed.put(line);
                    }
                    packed.rewind();
                }
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, planeWidths[i], planeHeights[i], 0,
                        GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, packed);
            }
        }
    }

    public static float[] identityMatrix() {
        return new float[]{
                1, 0, 0, 0,
                0, 1, 0, 0,
                0, 0, 1, 0,
                0, 0, 0, 1};
    }

    public static float[] multiplyMatrices(float[] a, float[] b) {
        float[] result = new float[16];
        Matrix.multiplyMM(result, 0, a, 0, b, 0);
        return result;
    }

    /**
     * The texture matrix of a frame followed by its own transform (its rotation).
     */
    public static float[] computeMatrix(float[] texMatrix, float[] transform) {
        if (transform == null) {
            return texMatrix.clone();
        }
        return multiplyMatrices(texMatrix, transform);
    }

    /**
     * A rotation of texture coordinates by the given degrees about the texture's centre.
     */
    public static float[] rotationMatrix(int degrees) {
        float[] matrix = identityMatrix();
        Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0);
        Matrix.rotateM(matrix, 0, degrees, 0, 0, 1);
        Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0);
        return matrix;
    }

    /**
     * The size a frame of the given aspect ratio takes in a view of maxWidth x maxHeight.
     */
    public static Point getDisplaySize(ScalingType scalingType, float frameAspectRatio, int maxWidth, int maxHeight) {
        if (frameAspectRatio <= 0 || maxWidth <= 0 || maxHeight <= 0) {
            return new Point(maxWidth, maxHeight);
        }
        float minVisibleFraction;
        switch (scalingType) {
            case SCALE_ASPECT_FIT:
                minVisibleFraction = 1.0f;
                break;
            case SCALE_ASPECT_FILL:
                minVisibleFraction = 0.0f;
                break;
            default:
                minVisibleFraction = 0.5625f;
                break;
        }
        if (minVisibleFraction == 0) {
            return new Point(maxWidth, maxHeight);
        }
        int width = Math.min(maxWidth, Math.round(maxHeight / minVisibleFraction * frameAspectRatio));
        int height = Math.min(maxHeight, Math.round(maxWidth / minVisibleFraction / frameAspectRatio));
        return new Point(width, height);
    }
}
