/*
 * Builds and drives the audio filter graph. Microphone packets pass through reverb into the
 * mixer's mic port. A background music file is parsed, resampled to the manager's format and fed
 * to the mixer's BGM port. The mixed output reaches the DataCallback through an inner sink that
 * can zero it, while the mixer also feeds the loop filter and the parser reports its state to that
 * filter. initFilter wires the graph once, and packets pushed before it reach no listener;
 * releaseFilter ends the graph so initFilter can wire it again.
 */
package com.pridelix.StreamPusher.audio.filter;

import com.pridelix.StreamPusher.pool.Packet;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

public final class AudioFilterManager {

    private int bufferSize = 1024;

    private AudioFormat format = null;
    private DataCallback callback = null;

    private AudioFileParser parser = null;
    private AudioReverbFilter reverbFilter = null;
    private AudioResamplerFilter resampler = null;
    private VolumeFilter volumeFilter = null;
    private AudioLoopFilter loopFilter = null;

    private boolean initialized = false;
    private boolean muteOutput = false;

    private FilterSink listener;

    /**
     * This is the entry of the microphone path; pushPacket and the format dispatch in initFilter
     * both go through its sink.
     */
    private BaseAudioFilter activeFilter;


    public interface DataCallback {

        void onPacket(Packet packet);
    }

    public AudioFilterManager(AudioFormat format) {
        this.format = format;
        this.parser = new AudioFileParser();
        this.reverbFilter = new AudioReverbFilter();
        this.resampler = new AudioResamplerFilter(null);
        this.loopFilter = new AudioLoopFilter(null);
        this.volumeFilter = new VolumeFilter();
        this.listener = new OutputListener();
        this.activeFilter = this.reverbFilter;
    }

    public final void stop() {
        /*
         * 停止播放，并停止解析
         * */
        volumeFilter.stop();
        if (parser.isActive()) {
            parser.stop();
        }
    }

    public final void setMicVolume(float vol) {
        volumeFilter.setMicVolume(vol);
    }

    public final void setReverbLevel(int level) {
        reverbFilter.setLevel(level);
    }

    /**
     * Null and empty packets are dropped here, before the reverb filter sees them.
     */
    public final void pushPacket(Packet packet) {
        if (packet != null && packet.remaining() > 0) {
            activeFilter.getSinkListener().onPacket(packet);
        }
    }

    public final void setCallback(DataCallback callback) {
        this.callback = callback;
    }

    /**
     * Ignored while the parser is already running; the path is set statically before start.
     */
    public final void startBgm(String path) {
        if (!parser.isActive()) {
            volumeFilter.start();
            AudioFileParser.setFilePath(path);
            parser.start();
        }
    }

    /*
     * 设定音频环回的状态
     * */
    public final void setLoopActive(boolean active) {
        loopFilter.setLoopActive(active);
    }

    public final void setMuteOutput(boolean value) {
        muteOutput = value;
    }


    public final void initFilter() {
        ALog.i("AudioFilterManager", "initFilter , mIsFilterInited : " + initialized);

        // The flag makes repeated calls do nothing until releaseFilter clears it.
        if (!initialized) {
            if (format == null) {
                throw new IllegalArgumentException("mFormat must not be null");
            }

            /*
             * fixed output sample format
             * */
            resampler.setOutFormat(format);


            /*
             * BgmParser 的状态通知给 AudioLoopFilter
             * */
            parser.setListener(loopFilter.getParserListener());
            /*
             * 混音器的数据类型由 AudioLoopFilter 控制
             * */
            loopFilter.setStateCallback((AudioLoopFilter.LoopState) volumeFilter.getMixer());
            /*
             * 共享 PCM 的音频录音 数据源  ===> 混音器
             * */
            reverbFilter.getOutputHub().addListener(volumeFilter.getMicPort());
            /*
             * 共享 PCM 的BGM  数据源  ===> 混音器
             * */
            parser.asOutput().addListener(resampler.getSinkListener());
            // Resampled BGM reaches the mixer in the output format set above, which is the
            // manager's format, so both mixer ports carry the same format.
            resampler.getOutputHub().addListener(volumeFilter.getBgmPort());

            /*
             * 混音器混音输出 ===>  内部输出者
             * */
            volumeFilter.getOutput().addListener(listener);

            /*
             * 混音器 ===> AudioLoopFilter
             * */
            volumeFilter.getMixer().addListener(loopFilter.getSinkListener());


            /*
             * 向 activeFilter 分发 format
             * */
            activeFilter.getSinkListener().onData(format);
            // Set only after the format has gone through the newly wired graph. Listeners added
            // later still get the format, because each hub replays its last format to new
            // listeners.
            initialized = true;
        }
    }

    public final void setBgmVolume(float vol) {
        volumeFilter.setBgmVolume(vol);
    }

    public final void releaseFilter() {
        ALog.i("AudioFilterManager", "releaseFilter , mIsFilterInited : " + initialized);

        if (initialized) {
            stop();
            // Ending the reverb sink resets it and sends the end downstream, which also clears the
            // reverb hub's listeners, so the next initFilter adds them again.
            activeFilter.getSinkListener().onEnd(true);
            parser.setListener(null);

            initialized = false;
        }
    }


    final class OutputListener extends FilterSink {
        private AudioFilterManager owner = AudioFilterManager.this;

        @Override
        public final void onData(Object data) {
        }

        @Override
        public final void onPacket(Object data) {
            Packet packet = (Packet) data;


            if (packet != null && packet.remaining() > 0) {
                DataCallback cb = owner.callback;
                if (cb != null) {
                    // Muting rewinds the write position to the read position and writes one zero
                    // byte per readable byte, so the callback gets silence of the same length.
                    if (owner.muteOutput) {
                        int pos = packet.getReadPos();
                        int len = packet.remaining();

                        packet.setWritePos(pos);
                        for (int i = 0; i < len; i++) {
                            packet.putZero(1);
                        }
                    }

                    // The packet is recycled right after the callback returns, so the callback
                    // must copy any data it keeps.
                    cb.onPacket(packet);
                    packet.recycle();
                }
            }
        }

        @Override
        public final void onEnd(boolean outside) {
        }
    }

}
