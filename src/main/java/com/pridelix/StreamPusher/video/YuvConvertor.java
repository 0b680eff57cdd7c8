package com.pridelix.StreamPusher.video;

import java.nio.ByteBuffer;

/**
 * Native colour-format helpers plus two pure-Java helpers for test frames.
 */
public class YuvConvertor
{
	public static native int convertI420ToNV12(byte[] srcData, byte[] dstData, int width, int height);
	public static native int convertI420ToNV21(byte[] srcData, byte[] dstData, int width, int height);
	public static native int convertNV21ToI420(ByteBuffer srcData0, ByteBuffer srcData1, ByteBuffer dstDataY, ByteBuffer dstDataU, ByteBuffer dstDataV, int width, int height, int srcStrideY, int srcStrideUV, int dstStrideUV);
    public static native int convertYUVI420ToARGB(ByteBuffer srcData, ByteBuffer dstData, int width, int height);
	public static native int copyPlane(ByteBuffer srcData, int srcStride, int width, int height, ByteBuffer dstData, int dstStride);
	public native int convertABGRToI420(byte[] src, byte[] dst, int width, int height, int leftCropPixels, int topCropLines, int dstStride);
    public native int convertABGRToYUVI420(ByteBuffer src, byte[] dst, int srcRowStride, int width, int height);
	
	// Builds a synthetic YUV 4:2:0 frame for the given luma size
	public static byte[] createTestPattern (int ySize)
	{
		// ySize is the luma size; the buffer adds half again for the two quarter-size
		// chroma planes.
		final byte[] pattern = new byte[ySize * 3 / 2];
		int length = ySize ;
        for (int i = 0; i < length; i++) {
        	pattern[i] = (byte)(i%199 +40);
        }
        length = ySize ;
        // Fills the chroma area in byte pairs with two offset patterns, so the frame has distinct
        // interleaved chroma values.
        for (int i = ySize; i < length * 3 / 2; i+=2) {
        	pattern[i] = (byte)(i%200 +40);
        	pattern[i+1] = (byte)((i+99)%200 +40);
        }
        
        return pattern;
	}
    /**
     * Copies the Y plane and splits the interleaved chroma of src into two planes in dst.
     *
     * @param src source frame with interleaved chroma
     * @param dst destination frame
     * @return dst
     */
    public static byte[] swapUVPlanes (byte[] src, byte[] dst, final int width, final int height)
    {
        final int Y_PLANE_SIZE = width * height;
        // Each chroma plane is a quarter of luma in 4:2:0, for example 640 * 480 gives 76800
        // bytes.
        final int UV_PLANE_SIZE = Y_PLANE_SIZE / 4;
        System.arraycopy(src, 0, dst, 0, Y_PLANE_SIZE);

        for (int i = 0; i < UV_PLANE_SIZE; i++)
        {
            // Odd source bytes go to the first output plane and even bytes to the second, which
            // swaps the order of U and V while de-interleaving.
            dst[Y_PLANE_SIZE + i] = src[Y_PLANE_SIZE + i * 2 + 1];
            dst[Y_PLANE_SIZE + UV_PLANE_SIZE + i] = src[Y_PLANE_SIZE + i * 2];
        }

        return dst;
    }
}
