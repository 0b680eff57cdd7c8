/*
 * Wraps a GlFilter that draws a texture onto a fixed full-quad geometry. The constructor fills
 * direct vertex and texture-coordinate buffers. init, setSize and drawFrame pass on to the filter,
 * and setMirrored rewrites the texture coordinates in place. release destroys the filter and drops
 * both buffers, so the object can't be used afterwards.
 */
package com.pridelix.StreamPusher.video;

import com.pridelix.StreamPusher.filter.base.GlFilter;
import com.pridelix.StreamPusher.filter.base.GlGeometry;
import com.pridelix.StreamPusher.filter.base.Rotation;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class VideoMagicFilter
{
    private int displayWidth = 0;
    private int displayHeight = 0;
    private int outputWidth = 0;
    private int outputHeight = 0;
    private GlFilter filter = new GlFilter();
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;
    private boolean mirrored;

    public VideoMagicFilter(VideoEncodeConfig config)
    {
        // Each float takes four bytes (length << 2). The buffer is direct and in native byte order
        // because OpenGL reads vertex data that way. position(0) rewinds after the put so drawing
        // reads from the first coordinate.
        vertexBuffer = ByteBuffer.allocateDirect(GlGeometry.VERTEX_COORDS.length << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(GlGeometry.VERTEX_COORDS).position(0);

        textureBuffer = ByteBuffer.allocateDirect(GlGeometry.TEXTURE_COORDS.length << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Texture coordinates start unmirrored. The first boolean is the one setMirrored flips;
        // the second stays true in every call shown.
        textureBuffer.put(GlGeometry.getTextureCoords(Rotation.NORMAL,false,true)).position(0);

        mirrored = false;
      }

      public final void init()
    {
        filter.init();
    }

    public final void drawFrame(int textureId)
    {
        filter.onDrawFrame(textureId, vertexBuffer, textureBuffer);
    }

    public final void setSize(int displayWidth,int displayHeight,int outputWidth, int outputHeight)
    {
        // The filter is told about a new size only when at least one of the four values differs
        // from the stored ones. Repeated calls with the same size cost nothing.
        if (this.displayWidth!= displayWidth  ||this.displayHeight !=displayHeight || this.outputWidth != outputWidth || this.outputHeight != outputHeight)
        {

            ALog.e("VideoMagicFilter", "width = " + displayWidth+ " , height " + displayHeight);
            this.displayWidth = displayWidth;
            this.displayHeight = displayHeight;
            this.outputWidth = outputWidth;
            this.outputHeight = outputHeight;

            filter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
            filter.onDisplaySizeChanged(this.displayWidth, this.displayHeight);

         }
    }

    public final void setMirrored(boolean isMirror)
    {
        if (mirrored != isMirror)
        {
            mirrored = isMirror;

            if (mirrored)
            {
                // The new coordinate set has the same length, so it overwrites the buffer from
                // position 0 and is rewound for the next drawFrame.
                textureBuffer.put(GlGeometry.getTextureCoords(Rotation.NORMAL,true,true)).position(0);
            }
            else
            {
               textureBuffer.put(GlGeometry.getTextureCoords(Rotation.NORMAL,false,true)).position(0);
            }
        }
    }

    public final synchronized void release()
    {
        // The null checks make a second release call do nothing.
        if(filter != null)
        {
            filter.destroy();
            filter = null;
        }

        if(vertexBuffer != null)
        {
            vertexBuffer.clear();
            vertexBuffer = null;
        }

        if(textureBuffer != null)
        {
            textureBuffer.clear();
            textureBuffer = null;
        }
    }

}
