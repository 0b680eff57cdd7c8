/*
 * Holds the shared vertex and texture coordinate arrays for a four-corner triangle strip that
 * covers clip space. getTextureCoords builds texture coordinates by picking one of four rotation
 * tables and then mirroring it. It returns a fresh array on every call, so the shared tables stay
 * unchanged.
 */
package com.pridelix.StreamPusher.filter.base;

/**
 * The full-screen quad the filters draw, as a triangle strip, and its texture coordinates for
 * each rotation and flip.
 */
public final class GlGeometry {
    public static final float[] VERTEX_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Paired with VERTEX_COORDS corner by corner: the bottom-left vertex (-1,-1) samples (0,1), so
     * v runs opposite to y.
     */
    public static final float[] TEXTURE_COORDS = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    private static final float[] TEXTURE_ROTATED_90 = {
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f,
    };

    private static final float[] TEXTURE_ROTATED_180 = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
    };

    private static final float[] TEXTURE_ROTATED_270 = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
    };

    private GlGeometry() {
    }

    public static float[] getTextureCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coords;
        // Switching on a null rotation throws; NORMAL falls to the default table.
        switch (rotation) {
            case ROTATION_90:
                coords = TEXTURE_ROTATED_90;
                break;
            case ROTATION_180:
                coords = TEXTURE_ROTATED_180;
                break;
            case ROTATION_270:
                coords = TEXTURE_ROTATED_270;
                break;
            default:
                coords = TEXTURE_COORDS;
                break;
        }
        // Copied because the tables are shared statics and TEXTURE_COORDS is public; flipping in
        // place would change them for every later caller.
        coords = coords.clone();
        for (int i = 0; i < coords.length; i += 2) {
            if (flipHorizontal) {
                // Mirrors within 0..1: with flipHorizontal, the normal table's first pair (0,1)
                // becomes (1,1).
                coords[i] = 1.0f - coords[i];
            }
            if (flipVertical) {
                coords[i + 1] = 1.0f - coords[i + 1];
            }
        }
        return coords;
    }
}
