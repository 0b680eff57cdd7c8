package com.pridelix.StreamPusher.rtmp;

import com.pridelix.StreamPusher.PlayerEvents;

final class PlayerEventListener implements PlayerEvents.PlayerCallback
{
    /**
     * The player argument is not kept.
     */
    PlayerEventListener(RtmpPlayer p) {}
}
