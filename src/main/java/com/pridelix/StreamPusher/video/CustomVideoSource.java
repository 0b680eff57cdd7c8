/*
 * Filters incoming video packets by frame rate before passing them on. acceptFrame asks a
 * FrameAbandoner, built from config.frameRate, whether to drop each packet. Dropped packets are
 * recycled; kept ones go to the secondary and then the primary listener. The listener setters
 * replace the inherited listener fields under the shared lock.
 */
package com.pridelix.StreamPusher.video;

import com.pridelix.StreamPusher.pool.Packet;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;
import com.pridelix.StreamPusher.utils.FrameAbandoner;

public final class CustomVideoSource extends com.pridelix.StreamPusher.VideoProcessor
{
    private FrameAbandoner frameAbandoner = null;
    private VideoEncodeConfig config;
    public CustomVideoSource (VideoEncodeConfig config)
    {
        this.config = config;
        
        frameAbandoner = new FrameAbandoner(config.frameRate);
    }
    
    @Override
    public final boolean acceptFrame(Packet frame)
    {
        boolean accepted = true;
        
        if (frameAbandoner.shouldDropFrame())
        {
            // A dropped packet is recycled here because no listener will see it, and the false
            // return tells the caller it was not forwarded.
            frame.recycle();
            accepted = false;
        }
        else
        {
            if (secondaryListener != null)
            {
                // Both listeners get the same Packet instance, and the secondary listener gets it
                // first.
                secondaryListener.onFrame(frame);
            }
            if (primaryListener != null)
            {
                primaryListener.onFrame(frame);
            }
        }
        
        return accepted;
    }
    
    @Override
    public final void setPrimaryListener (FrameListener listener)
    {
        ALog.d("CustomVideoSource", "setDataListener " + listener);
        synchronized (lock)
        {
            // config.frameRate is applied to the abandoner again each time the primary listener is
            // set.
            frameAbandoner.setTargetFrameRate(config.frameRate);
            this.primaryListener = listener;
        }
        ALog.d("CustomVideoSource", "setDataListener done ...");
    }
    
    @Override
    public final void setSecondaryListener (FrameListener listener)
    {
        synchronized (lock)
        {
            this.secondaryListener = listener;
        }
    }
    
    @Override
    public final synchronized void close ()
    {
        ALog.d("CustomVideoSource", "close ... " + this);
    }
}
