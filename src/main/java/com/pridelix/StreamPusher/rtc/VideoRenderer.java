package com.pridelix.StreamPusher.rtc;

import java.nio.ByteBuffer;

/**
 * The frames that travel from the camera through the renderer to the encoders.
 */
public final class VideoRenderer {
    private VideoRenderer() {
    }

    /**
     * One frame: either a texture from a SurfaceTextureHelper (update) or three I420 planes in
     * memory (set).
     */
    public static final class VideoFrameData {
        public int width;
        public int height;
        public int rotation;
        public int textureId;
        public float[] texMatrix;
        /**
         * The frame's rotation as a texture-coordinate transform.
         */
        public float[] transform;
        public int[] stride;
        public ByteBuffer[] planes;
        public boolean mirrored;
        public boolean filtered;
        public volatile boolean frameAvailable;
        SurfaceTextureHelper helper;

        public void update(int width, int height, int rotation, int textureId, float[] texMatrix, SurfaceTextureHelper helper) {
            this.width = width;
            this.height = height;
            // Checked before rotation is overwritten below; the transform is rebuilt only on the
            // first frame or when the rotation changes.
            if (this.transform == null || this.rotation != rotation) {
                this.transform = GlRendererUtils.rotationMatrix(rotation);
            }
            this.rotation = rotation;
            this.textureId = textureId;
            this.texMatrix = texMatrix;
            // Planes left over from an earlier set are dropped, so a texture frame is never read
            // with stale planes.
            this.stride = null;
            this.planes = null;
            this.helper = helper;
        }

        /**
         * Rows of the planes run top to bottom, so the texture matrix flips them for GL.
         */
        public void set(int width, int height, int rotation, int[] strides, ByteBuffer[] planes, SurfaceTextureHelper helper) {
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            // Unlike update, set always builds a new transform.
            this.transform = GlRendererUtils.rotationMatrix(rotation);
            this.stride = strides;
            this.planes = planes;
            this.textureId = 0;
            // Column-major, this maps (s, t) to (s, 1 - t): t = 0 becomes 1 and t = 1 becomes 0,
            // so the first row lands at the top.
            this.texMatrix = new float[]{
                    1, 0, 0, 0,
                    0, -1, 0, 0,
                    0, 0, 1, 0,
                    0, 1, 0, 1};
            this.helper = helper;
        }
    }

    /**
     * The frame is no longer used: a texture frame goes back to its helper, which may then deliver
     * the next camera frame.
     */
    public static void renderFrameDone(VideoFrameData frame) {
        // Cleared before the helper is asked for the next camera frame.
        frame.frameAvailable = false;
        // A frame set without a helper just ends here.
        if (frame.helper != null) {
            frame.helper.requestRender();
        }
    }
}
