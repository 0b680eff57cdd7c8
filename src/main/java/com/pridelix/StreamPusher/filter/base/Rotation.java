package com.pridelix.StreamPusher.filter.base;

/**
 * Rotation of a picture in steps of 90 degrees.
 */
public enum Rotation {
    /**
     * GlGeometry maps each value to its own table of texture coordinates.
     */
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
