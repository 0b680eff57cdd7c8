/*
 * Stand-in for libadapter's colour conversions (YuvConvertor's natives), device code that can't be
 * had: the same conversions done in Java, BT.601 for RGB. ABGR here is libyuv's name for bytes
 * R, G, B, A in memory, as glReadPixels gives them; ARGB is bytes B, G, R, A.
 */
package natives;

import com.pridelix.StreamPusher.video.YuvConvertor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

@Implements(YuvConvertor.class)
public class ShadowYuvConvertor {

    @Implementation
    protected static int convertI420ToNV12(byte[] src, byte[] dst, int width, int height) {
        return interleave(src, dst, width, height, false);
    }

    @Implementation
    protected static int convertI420ToNV21(byte[] src, byte[] dst, int width, int height) {
        return interleave(src, dst, width, height, true);
    }

    private static int interleave(byte[] src, byte[] dst, int width, int height, boolean vFirst) {
        int ySize = width * height;
        int quarter = ySize / 4;
        System.arraycopy(src, 0, dst, 0, ySize);
        for (int i = 0; i < quarter; i++) {
            byte u = src[ySize + i];
            byte v = src[ySize + quarter + i];
            dst[ySize + 2 * i] = vFirst ? v : u;
            dst[ySize + 2 * i + 1] = vFirst ? u : v;
        }
        return 0;
    }

    /**
     * Strides below the plane's width are taken as the width.
     */
    @Implementation
    protected static int convertNV21ToI420(ByteBuffer srcY, ByteBuffer srcVU, ByteBuffer dstY, ByteBuffer dstU, ByteBuffer dstV,
                                           int width, int height, int srcStrideY, int srcStrideUV, int dstStrideUV) {
        int strideY = Math.max(srcStrideY, width);
        int strideVU = Math.max(srcStrideUV, width);
        int strideU = Math.max(dstStrideUV, width / 2);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                dstY.put(row * width + col, srcY.get(row * strideY + col));
            }
        }
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                dstV.put(row * strideU + col, srcVU.get(row * strideVU + 2 * col));
                dstU.put(row * strideU + col, srcVU.get(row * strideVU + 2 * col + 1));
            }
        }
        return 0;
    }

    @Implementation
    protected static int convertYUVI420ToARGB(ByteBuffer src, ByteBuffer dst, int width, int height) {
        int ySize = width * height;
        int quarter = ySize / 4;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int y = (src.get(row * width + col) & 0xFF) - 16;
                int chroma = (row / 2) * (width / 2) + col / 2;
                int u = (src.get(ySize + chroma) & 0xFF) - 128;
                int v = (src.get(ySize + quarter + chroma) & 0xFF) - 128;
                int at = (row * width + col) * 4;
                dst.put(at, clamp((298 * y + 516 * u + 128) >> 8));
                dst.put(at + 1, clamp((298 * y - 100 * u - 208 * v + 128) >> 8));
                dst.put(at + 2, clamp((298 * y + 409 * v + 128) >> 8));
                dst.put(at + 3, (byte) 0xFF);
            }
        }
        return 0;
    }

    @Implementation
    protected static int copyPlane(ByteBuffer src, int srcStride, int width, int height, ByteBuffer dst, int dstStride) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                dst.put(row * dstStride + col, src.get(row * srcStride + col));
            }
        }
        return 0;
    }

    /**
     * src holds width x height RGBA pixels; the picture starts leftCrop pixels in and topCrop
     * lines down, and its Y rows are dstStride apart in dst.
     */
    @Implementation
    protected int convertABGRToI420(byte[] src, byte[] dst, int width, int height, int leftCrop, int topCrop, int dstStride) {
        int outWidth = width - leftCrop;
        int outHeight = height - topCrop;
        int stride = Math.max(dstStride, outWidth);
        toI420(ByteBuffer.wrap(src), width * 4, leftCrop, topCrop, dst, outWidth, outHeight, stride);
        return 0;
    }

    /**
     * src holds RGBA rows rowBytes apart; dst gets a packed I420 picture.
     */
    @Implementation
    protected int convertABGRToYUVI420(ByteBuffer src, byte[] dst, int rowBytes, int width, int height) {
        toI420(src, rowBytes, 0, 0, dst, width, height, width);
        return 0;
    }

    private static void toI420(ByteBuffer src, int rowBytes, int left, int top, byte[] dst, int width, int height, int stride) {
        int ySize = stride * height;
        int chromaStride = stride / 2;
        int quarter = ySize / 4;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int at = (row + top) * rowBytes + (col + left) * 4;
                int r = src.get(at) & 0xFF;
                int g = src.get(at + 1) & 0xFF;
                int b = src.get(at + 2) & 0xFF;
                dst[row * stride + col] = clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (row % 2 == 0 && col % 2 == 0) {
                    int chroma = (row / 2) * chromaStride + col / 2;
                    dst[ySize + chroma] = clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    dst[ySize + quarter + chroma] = clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }

    private static byte clamp(int value) {
        return (byte) Math.max(0, Math.min(255, value));
    }
}
