/*
 * Plays the mixed audio on the device through an AudioTrack and passes each packet downstream
 * unchanged. The player exists only while loopback is on with a headset connected, or while
 * background music plays. updateDataType tells the mixer, through LoopState, which sources to mix
 * under the same conditions. A format change rebuilds the player and registers a device state
 * receiver, and reset releases both. trackLock orders player creation, release and writes across
 * threads.
 */
package com.pridelix.StreamPusher.audio.filter;

import android.media.AudioManager;
import android.media.AudioTrack;

import com.pridelix.StreamPusher.StreamPusherManager;
import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReportFactory;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

public final class AudioLoopFilter extends BaseAudioFilter {

    /**
     * AudioFilterManager casts the mixer to this hub. requestDataType writes the chosen type
     * straight into the VolumeFilter field, which only the package constructor sets.
     */
    public static class LoopState extends FilterCallbackHub {
        public enum LoopDataType {
            NONE, MIC_ONLY, BGM_ONLY, MIXED
        }

        VolumeFilter volumeFilter;

        public LoopState() {
        }

        LoopState(VolumeFilter filter) {
            volumeFilter = filter;
        }

        void requestDataType(LoopDataType type) {
            ALog.i("AudioBgmMixFilter", "requestChangeDataType dataType :" + type);
            volumeFilter.dataType = type;
        }
    }

    private AudioTrack audioTrack = null;
    private Object trackLock = new Object();

    private AudioDevicesStateReceiver listener = null;
    private AudioFileParser.ParseCallback parserListener = null;

    private LoopState stateCallback = null;

    /**
     * Package-visible and never assigned in this class; together with the loop and BGM flags it
     * decides whether a player is needed.
     */
    boolean headsetConnected = false;

    private AudioFormat format = null;

    private int audioFormatEncoding = android.media.AudioFormat.ENCODING_PCM_16BIT;

    private boolean loopActive = false;
    boolean bgmPlaying = false;


    /**
     * With force false the player is kept while loopback with a headset or BGM still needs it;
     * with force true it is always released. Example: turning loopback off while BGM plays keeps
     * the player.
     */
    void releasePcmPlayer(boolean force) {
        synchronized (trackLock) {
            /*
             * 非强制释放时，环回或 BGM 仍在使用则保留播放器
             * */
            if (!force && (loopActive && headsetConnected || bgmPlaying))
                return;
            if (this.audioTrack != null) {
                // Pausing first lets flush discard the queued audio, since an AudioTrack only
                // flushes when paused or stopped.
                this.audioTrack.pause();
                this.audioTrack.flush();
                this.audioTrack.stop();
                this.audioTrack.release();
                this.audioTrack = null;
                ALog.i("AudioLoopFilter", "releasePcmPlayer force : " + force + ", mAudioLoopActive : " + loopActive
                        + ",mHeadsetConnected : " + headsetConnected + ", mBgmPlaying : " + bgmPlaying);
            }
        }
    }

    public AudioLoopFilter(AudioFormat format) {
        this.format = null;
        parserListener = new AudioFileParser.ParseCallback(this);
    }

    private final void releaseResources() {
        if (listener != null) {
            listener.unregister();
            listener.setListener(null);
            listener = null;
        }
        releasePcmPlayer(true);
    }

    /**
     * BGM with loopback and a headset gives MIXED, BGM alone gives BGM_ONLY, loopback with a
     * headset gives MIC_ONLY, and anything else gives NONE. setStateCallback must have run first,
     * because the callback is used without a null check.
     */
    void updateDataType() {
        LoopState.LoopDataType type = LoopState.LoopDataType.NONE;
        if (bgmPlaying) {

            if (loopActive && headsetConnected)
                type = LoopState.LoopDataType.MIXED;
            else
                type = LoopState.LoopDataType.BGM_ONLY;
        } else {
            if (loopActive && headsetConnected)
                type = LoopState.LoopDataType.MIC_ONLY;
        }
        stateCallback.requestDataType(type);
    }

    void createPcmPlayer() {
        synchronized (trackLock) {
            // The player is created at most once, and only when a format is known and either
            // loopback with a headset or BGM needs playback.
            if (this.audioTrack == null
                    && (((loopActive && headsetConnected) || bgmPlaying) && format != null)) {
                int channelConfig = format.channelNum == 1 ? android.media.AudioFormat.CHANNEL_OUT_MONO
                        : android.media.AudioFormat.CHANNEL_OUT_STEREO;
                // The buffer is the platform minimum for this rate and channel layout at the fixed
                // 16-bit encoding; the track starts at once so streamed writes play as they
                // arrive.
                int minBuffSize = AudioTrack.getMinBufferSize(format.sampleRate, channelConfig,
                        audioFormatEncoding);
                ALog.i("AudioLoopFilter", "createPcmPlayer mAudioLoopActive : " + loopActive + ",mHeadsetConnected : "
                        + headsetConnected + ", mBgmPlaying : " + bgmPlaying);
                ALog.i("AudioLoopFilter", "bufferSize:" + minBuffSize + ", mSampleRate:" + format.sampleRate
                        + ", channelConfig:" + channelConfig + ", mAudioFormat:" + audioFormatEncoding);
                this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, format.sampleRate, channelConfig,
                        audioFormatEncoding, minBuffSize, AudioTrack.MODE_STREAM);
                this.audioTrack.play();
            }
        }
    }

    @Override
    protected final Packet processPacket(Packet packet) {
        if (packet != null && packet.remaining() > 0) {
            synchronized (trackLock) {
                if (audioTrack != null) {
                    // The write runs under trackLock so a concurrent release cannot free the track
                    // mid-write; the packet itself goes downstream untouched.
                    audioTrack.write(packet.array(), packet.getReadPos(), packet.remaining());
                }
            }
        }
        return packet;
    }

    @Override
    protected final AudioFormat processFormat(AudioFormat data) {
        if (data != null) {
            // Only a real format change rebuilds. The receiver and player are released, and the
            // player returns only if the push state has loopback on and a headset is connected.
            if (!data.matches(format)) {
                ALog.i("AudioLoopFilter", "doFormatChanged sampleRate : " + data.sampleRate + ", channelNum : "
                        + data.channelNum + ", byteWidth: " + data.byteWidth);
                releaseResources();
                format = data;
                if (SPManager.getPushState().audioLoopActive && headsetConnected) {
                    createPcmPlayer();
                }
                // The receiver is registered once after a format change and kept until
                // releaseResources.
                if (listener == null) {
                    listener = new AudioDevicesStateReceiver();
                    listener.setListener(new AudioDevicesStateReceiver.DeviceListener(this));
                    listener.register(StreamPusherManager.appContext);
                }
            }
        }
        return data;
    }

    public final void setStateCallback(LoopState callback) {
        stateCallback = callback;
    }

    public synchronized final void setLoopActive(boolean enabled) {
        // A repeated state is only logged; the data type update, the player handling and the
        // report below still run.
        if (loopActive == enabled) {
            ALog.i("AudioLoopFilter", "the state same as previous state, ignore");
        }
        loopActive = enabled;
        updateDataType();
        if (enabled) {
            if (headsetConnected) {
                createPcmPlayer();
            }
        } else {
            releasePcmPlayer(false);
        }
        // Every call reports the new loop state as an event.
        ErrorReport event = ErrorReportFactory.create(5005);
        event.data = enabled;
        event.send();
    }

    @Override
    protected final void reset() {
        ALog.i("AudioLoopFilter", "Disconnect releaseFilter ... ");
        releaseResources();
    }

    /**
     * Built in the constructor around this filter; AudioFilterManager attaches it to the file
     * parser.
     */
    public final AudioFileParser.ParseCallback getParserListener() {
        return parserListener;
    }
}
