package com.renvavan.mediaplayer.sdk.lib.utils;

/**
 * Helpers for packing FourCC tags.
 */
public class FourCc {

    /**
     * Pack the 4 values into one value (same as in C).
     *
     * @param b3 Least significant byte
     * @param b2 Second byte
     * @param b1 Third byte
     * @param b0 Most significant byte
     * @return a 32-bit value packed out of the arguments.
     */
    public static long pack(int b3, int b2, int b1, long b0) {
        // b0 is a long, so a top byte of 0x80 or more stays positive in the result.
        return b0 << 24 | b1 << 16 | b2 << 8 | b3;
    }

    /**
     * Narrows to int before negating, so pack(1, 2, 3, 4) gives -0x04030201.
     */
    public static int packNegative(int b3, int b2, int b1, long b0) {
        return -(int) (pack(b3, b2, b1, b0));
    }

}
