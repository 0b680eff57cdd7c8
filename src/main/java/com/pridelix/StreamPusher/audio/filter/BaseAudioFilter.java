/*
 * Template for one filter stage. The inner sink receives formats, packets and end signals, runs
 * them through the subclass hooks, and forwards the results to outputHub's listeners. Stages chain
 * by adding one stage's sink to another stage's hub.
 */
package com.pridelix.StreamPusher.audio.filter;

import com.pridelix.StreamPusher.pool.Packet;

public abstract class BaseAudioFilter {

    private FilterSink sinkListener = new SinkListener();
    protected FilterCallbackHub outputHub = new FilterCallbackHub();

    /*
     * 输入的 format 和 packet 经本 filter 处理后，分发给 outputHub
     * */
    final class SinkListener extends FilterSink {

        private BaseAudioFilter owner = BaseAudioFilter.this;

        @Override
        public final void onPacket(Object data) {
            Packet outPacket = null;
            Packet inPacket = (Packet) data;

            if (inPacket != null) {
                if (inPacket.remaining() > 0) {
                    outPacket = owner.processPacket(inPacket);
                    // A null result means the stage kept or consumed the input, as the resampler
                    // does while buffering, so nothing is dispatched.
                    if (outPacket != null) {
                        owner.outputHub.dispatchPacket(outPacket);
                    }
                } else {
                    // Empty packets are recycled here, so processPacket only sees readable data.
                    inPacket.recycle();
                }
            }
        }

        @Override
        public final void onEnd(boolean outside) {
            // Only an outside end resets the stage; it is then passed on, and dispatchEnd clears
            // this hub's listeners.
            if (outside) {
                owner.reset();
                owner.outputHub.dispatchEnd(true);
            }
        }

        @Override
        public final void onData(Object data) {
            AudioFormat outFormat = null;
            AudioFormat inFormat = (AudioFormat) data;

            outFormat = owner.processFormat(inFormat);
            owner.outputHub.dispatchData(outFormat);
        }
    }

    public final FilterSink getSinkListener() {
        return sinkListener;
    }

    public final FilterCallbackHub getOutputHub() {
        return outputHub;
    }

    protected abstract Packet processPacket(Packet packet);

    protected abstract AudioFormat processFormat(AudioFormat format);

    protected abstract void reset();

}
