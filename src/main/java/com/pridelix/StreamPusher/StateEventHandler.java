/*
 * Routes ErrorReport events to the SDK listeners and reacts to camera, microphone and encoder
 * failures by reconfiguring the manager's rtmpPusher. Informational codes go to the state listener
 * and failure codes go to the error listener. A camera or mic change first swaps the pusher's
 * source under recordLock, restarting the pusher when a push is active. Two cases fall through:
 * 3342 continues into the error notification, and 5311 reaches both listeners.
 */
package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.EventHandler;
import com.pridelix.StreamPusher.sdk.OnErrorListener;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

final class StateEventHandler extends EventHandler {
    private StreamPusherManager mManager;

    StateEventHandler(StreamPusherManager pManager) {
        this.mManager = pManager;
    }

    @Override
    public final void onEvent(ErrorReport pReport) {
        // Both listeners are read for each event and may be null, so every notification checks for
        // null first.
        SPManager.OnStateListener lOnStateListener = SPManager.getOnStateListener();
        OnErrorListener lOnErrorListener = SPManager.getOnErrorListener();
        switch (pReport.code) {
            // These state codes forward only the message text. Code 5309 sends the data instead,
            // and String.valueOf turns a null into the text "null".
            case 5302:
                if (lOnStateListener != null) {
                    lOnStateListener.onState(5302, pReport.message);
                }
                break;
            case 5305:
                if (lOnStateListener != null) {
                    lOnStateListener.onState(5305, pReport.message);
                }
                break;
            case 5304:
                if (lOnStateListener != null) {
                    lOnStateListener.onState(5304, pReport.message);
                }
                break;
            case 5308:
                if (lOnStateListener != null) {
                    lOnStateListener.onState(5308, pReport.message);
                }
                break;
            case 5309:
                if (lOnStateListener != null) {
                    lOnStateListener.onState(5309, String.valueOf(pReport.data));
                }
                break;
            case 5310:
                if (lOnStateListener != null) {
                    lOnStateListener.onState(5310, String.valueOf(pReport.message));
                }
                break;
            case 3342:
                //camera open failed
                synchronized (mManager.recordLock) {
                    if (!mManager.rtmpPusher.hasVideoSource()) {
                        // This break leaves the whole switch, so when video was already removed
                        // the error listener is not called again.
                        break;
                    }
                    // A running pusher is stopped, given no video and restarted, so an active push
                    // goes on without video. An idle pusher is only reconfigured.
                    if (mManager.pushState.isPushing) {
                        mManager.rtmpPusher.stop();
                        mManager.rtmpPusher.setVideoSource(null, null);
                        mManager.rtmpPusher.videoEnabled = false;
                        mManager.rtmpPusher.start();
                    } else {
                        mManager.rtmpPusher.setVideoSource(null, null);
                        mManager.rtmpPusher.videoEnabled = false;
                    }

                    mManager.pushState.hasVideo = false;
                    ALog.d("Manager", "CAMERA_OPEN_ERROR: mPushState.hasVideo = false !");
                }
            // Code 3342 falls through to here after its block, so a camera failure that removed
            // video also reaches the error listener.
            case 3346:
            case 3347:
                if (lOnErrorListener != null) {
                    lOnErrorListener.onError(pReport.code, pReport.message);
                }
                break;
            case 5306:
                // Without the SDK camera as source, this code changes no state here.
                if (mManager.pushConfig.cameraSource) {
                    synchronized (mManager.recordLock) {
                        if (!mManager.rtmpPusher.hasVideoSource()) {
                            // Reverses the failure path: the encoder is reattached as the video
                            // source, and the pusher restarts only if a push is active. The step
                            // is skipped when video is already present.
                            if (mManager.pushState.isPushing) {
                                mManager.rtmpPusher.stop();
                                mManager.rtmpPusher.setVideoSource(mManager.videoEncoder, mManager.videoSource);
                                mManager.rtmpPusher.videoEnabled = true;
                                mManager.rtmpPusher.start();
                            } else {
                                mManager.rtmpPusher.setVideoSource(mManager.videoEncoder, mManager.videoSource);
                                mManager.rtmpPusher.videoEnabled = true;
                            }
                            mManager.pushState.hasVideo = true;
                            ALog.d("Manager", "CAMERA_OPEN_SUCCESS: mPushState.hasVideo = true !");
                        }

                        // At 90 or 270 degrees, width and height swap. For example, a 1280x720
                        // source with rotation 90 gives a preview 720 wide and 1280 high.
                        if (mManager.videoSource.rotation == 90 || mManager.videoSource.rotation == 270) {
                            mManager.pushState.previewWidth = mManager.videoSource.height;
                            mManager.pushState.previewHeight = mManager.videoSource.width;
                        } else {
                            mManager.pushState.previewHeight = mManager.videoSource.height;
                            mManager.pushState.previewWidth = mManager.videoSource.width;
                        }
                    }
                }
                break;
            //mic open failed
            case 3372:
                synchronized (mManager.recordLock) {
                    // Leaving the switch here means the error listener is not called when the
                    // audio source was already gone.
                    if (!mManager.rtmpPusher.hasAudioSource()) {
                        break;
                    }
                    if (mManager.pushState.isPushing) {
                        mManager.rtmpPusher.stop();
                        mManager.rtmpPusher.setAudioSource(null, null);
                        // An active push is restarted without audio, and pushState.hasAudio
                        // records the change.
                        mManager.rtmpPusher.start();
                    } else {
                        mManager.rtmpPusher.setAudioSource(null, null);
                    }

                    mManager.pushState.hasAudio = false;
                    ALog.d("Manager", "MIC_OPEN_ERROR: mPushState.hasAudio = false !");
                }
                if (lOnErrorListener != null) {
                    lOnErrorListener.onError(pReport.code, pReport.message);
                }
                break;
            case 3343:
                mManager.videoSource.mode = 0;
                if (mManager.videoEncoder != null) {
                    // The encoder is restarted only when one exists; either way the source falls
                    // back to mode 0, H.264.
                    mManager.videoEncoder.setInput(mManager.videoInput).start();
                }
                break;
            case 3305:
                // stopPushStreamIndeed runs before the error listener is told, and only for code
                // 3305.
                mManager.stopPushStreamIndeed();
                if (lOnErrorListener != null) {
                    lOnErrorListener.onError(pReport.code, pReport.message);
                }
                break;
            case 5311:
                // There is no break here: after the state listener, 5311 falls into default and
                // the error listener also gets it.
                if (lOnStateListener != null) {
                    lOnStateListener.onState(5311, String.valueOf(pReport.message));
                }
            default:
                // Every code not listed above, plus 5311, is passed to the error listener.
                if (lOnErrorListener != null) {
                    lOnErrorListener.onError(pReport.code, pReport.message);
                }
                break;
        }
    }
}
