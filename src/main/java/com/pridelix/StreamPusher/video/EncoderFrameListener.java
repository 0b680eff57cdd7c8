/*
 * Receives frames from the video processor and queues them for the hardware encoder. When more
 * than one frame is already waiting, the oldest is removed and recycled before the new one is
 * added, so the encoder keeps working on recent frames.
 */
package com.pridelix.StreamPusher.video;

import com.pridelix.StreamPusher.VideoProcessor;
import com.pridelix.StreamPusher.pool.Packet;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

/**
 * 编码器帧监听器
 */
final class EncoderFrameListener extends VideoProcessor.FrameListener
{
    private HardwareVideoEncoder encoder;

    EncoderFrameListener(HardwareVideoEncoder encoder)
    {
        this.encoder = encoder;
    }

    @Override
    public final void onFrame(Packet frame)
    {
        if (encoder.frameQueue.size() > 1)
        {
            ALog.e("VideoHwEncoder", "Drop yuv frame !");
            Packet packet = (Packet) encoder.frameQueue.poll();
            packet.recycle();
        }

        encoder.frameQueue.offer(frame);
    }

}
