/*
 * Runs a loop that calls the player's clearBuffers repeatedly until the player's running flag
 * turns false.
 */
package com.pridelix.StreamPusher.rtmp;

final class PlayLoopThread extends Thread
{
    private RtmpPlayer player;

    PlayLoopThread(RtmpPlayer player)
    {
        this.player = player;
    }

    @Override public final void run()
    {
        while (this.player.running) {
            this.player.clearBuffers();
        }
        return;
    }
}
