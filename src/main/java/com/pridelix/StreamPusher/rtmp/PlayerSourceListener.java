/*
 * Frame sink subclass whose constructor accepts a player and stores nothing.
 */
package com.pridelix.StreamPusher.rtmp;

import com.pridelix.StreamPusher.VideoProcessor;

final class PlayerSourceListener extends VideoProcessor.FrameSink
{
    PlayerSourceListener(RtmpPlayer p) {}
}
