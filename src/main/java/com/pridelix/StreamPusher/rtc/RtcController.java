package com.pridelix.StreamPusher.rtc;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.WindowManager;

import com.pridelix.StreamPusher.PreviewSize;
import com.pridelix.StreamPusher.VideoProcessor;
import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReportFactory;
import com.pridelix.StreamPusher.video.VideoEncodeConfig;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The camera capturer: opens a camera on a thread of its own, draws its preview into a
 * SurfaceTextureHelper and hands each frame on; flash, zoom, focus and switching run on the same
 * thread. It also holds the audio routing state of a call-like session.
 */
public final class RtcController implements VideoProcessor.ViewCallback {
    private static final String TAG = "VideoCapturerAndroid";
    /**
     * setOption key: touch focus (true) or continuous focus (false).
     */
    public static final int OPTION_MANUAL_FOCUS = 1;

    public interface CameraEventsHandler {
        void onCameraError(String message);

        void onCameraFreezed(String message);

        void onCameraOpening(int cameraId);

        void onCameraOpened(int cameraId);

        void onFirstFrameAvailable();
    }

    public interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String message);

        void onCameraSwitchPending(String message);
    }

    private static volatile int currentCameraId = 0;

    final Object lock = new Object();
    Handler handler;
    Camera camera;
    CameraEventsHandler eventsHandler;
    AudioManager audioTarget;
    RtcConfig audioState;

    private final HandlerThread cameraThread;
    private int cameraId;
    private VideoEncodeConfig config;
    private SurfaceTextureHelper helper;
    private CapturerObserver observer;
    private Context context;
    private PreviewSize captureSize;
    private Integer captureFps;
    private boolean firstFrameReported;
    private volatile boolean switchPending;

    private RtcController(int cameraId, CameraEventsHandler events) {
        this.cameraId = cameraId;
        this.eventsHandler = events;
        cameraThread = new HandlerThread("CameraThread");
        cameraThread.start();
        handler = new Handler(cameraThread.getLooper());
    }

    /**
     * deviceName as CameraUtils.getDeviceName gives it; frames always come as textures.
     */
    public static RtcController open(String deviceName, CameraEventsHandler events, boolean captureToTexture) {
        int id = 0;
        if (deviceName != null && deviceName.startsWith("Camera ")) {
            int end = deviceName.indexOf(',');
            id = Integer.parseInt(deviceName.substring("Camera ".length(), end < 0 ? deviceName.length() : end).trim());
        }
        return new RtcController(id, events);
    }

    public static RtcController open(int cameraId, CameraEventsHandler events, boolean captureToTexture) {
        return new RtcController(cameraId, events);
    }

    /**
     * The camera opened last.
     */
    public static int getCameraId() {
        return currentCameraId;
    }

    public void setEncodeConfig(VideoEncodeConfig config) {
        this.config = config;
    }

    /**
     * Opens the camera on the camera thread and draws its preview into helper; the observer hears
     * whether it started and gets every frame.
     */
    public void startCapture(int width, int height, int frameRate, SurfaceTextureHelper helper, Context context,
                             CapturerObserver observer) {
        synchronized (lock) {
            this.helper = helper;
        }
        handler.post(new CaptureStarter(this, width, height, frameRate, observer, context));
    }

    /**
     * On the camera thread.
     */
    void startCapture(int width, int height, int frameRate, CapturerObserver observer, Context context) {
        this.observer = observer;
        this.context = context;
        if (camera != null) {
            return;
        }
        if (helper == null) {
            fail("Camera " + cameraId + " has no texture to draw into");
            return;
        }
        if (cameraId >= Camera.getNumberOfCameras()) {
            fail("Camera " + cameraId + " not found, " + Camera.getNumberOfCameras() + " cameras");
            return;
        }
        if (eventsHandler != null) {
            eventsHandler.onCameraOpening(cameraId);
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            camera = null;
            fail("Camera " + cameraId + " open failed: " + e.getMessage());
            return;
        }
        if (camera == null) {
            fail("Camera " + cameraId + " open failed");
            return;
        }
        currentCameraId = cameraId;
        camera.setErrorCallback(new CameraErrorCallback(this));
        try {
            Camera.Parameters parameters = camera.getParameters();
            PreviewSize size = choosePreviewSize(parameters, width, height);
            parameters.setPreviewSize(size.width, size.height);
            int[] fpsRange = chooseFpsRange(parameters, frameRate);
            if (fpsRange != null) {
                parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
            }
            applyFocusMode(parameters);
            parameters.setRecordingHint(true);
            camera.setParameters(parameters);
            camera.setPreviewTexture(helper.getSurfaceTexture());
            saveCurrentCaptureFormatSize(size);
            saveCurrentCaptureFormatFps(frameRate);
        } catch (IOException e) {
            releaseCamera();
            fail("Camera " + cameraId + " preview texture failed: " + e.getMessage());
            return;
        } catch (RuntimeException e) {
            releaseCamera();
            fail("Camera " + cameraId + " setup failed: " + e.getMessage());
            return;
        }
        if (eventsHandler != null) {
            eventsHandler.onCameraOpened(cameraId);
        }
        reportFlashSupport();
        firstFrameReported = false;
        camera.startPreview();
        if (helper.listener == null && helper.pendingListener == null) {
            helper.startListening(new SurfaceTextureHelper.OnTextureFrameAvailableListener() {
                @Override
                public void onTextureFrameAvailable(int oesTextureId, float[] transformMatrix, long timestampNs) {
                    deliverFrame(oesTextureId, transformMatrix);
                }
            });
        }
        observer.onCapturerStarted(true);
    }

    private void fail(String message) {
        ALog.e(TAG, message);
        if (eventsHandler != null) {
            eventsHandler.onCameraError(message);
        }
        if (observer != null) {
            observer.onCapturerStarted(false);
        }
    }

    /**
     * On the helper's thread; a frame that comes while no camera runs goes straight back.
     */
    private void deliverFrame(int oesTextureId, float[] transformMatrix) {
        PreviewSize size;
        CapturerObserver target;
        synchronized (lock) {
            size = captureSize;
            target = observer;
        }
        if (camera == null || size == null || target == null) {
            helper.requestRender();
            return;
        }
        if (!firstFrameReported) {
            firstFrameReported = true;
            if (eventsHandler != null) {
                eventsHandler.onFirstFrameAvailable();
            }
        }
        target.onTextureFrameCaptured(size.width, size.height, oesTextureId, transformMatrix, frameOrientation());
    }

    private int frameOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = 0;
        if (context != null) {
            switch (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    rotation = 90;
                    break;
                case Surface.ROTATION_180:
                    rotation = 180;
                    break;
                case Surface.ROTATION_270:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
                    break;
            }
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            rotation = 360 - rotation;
        }
        return (info.orientation + rotation) % 360;
    }

    private PreviewSize choosePreviewSize(Camera.Parameters parameters, int width, int height) {
        if (config != null) {
            PreviewSize suitable = com.pridelix.StreamPusher.camera.CameraUtils.getSuitableResolution(context, parameters,
                    config.resolution, config.ratio);
            if (suitable != null) {
                return suitable;
            }
        }
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (width > 0 && height > 0 || sizes == null || sizes.isEmpty()) {
            return new PreviewSize(width, height);
        }
        return new PreviewSize(sizes.get(0).width, sizes.get(0).height);
    }

    private static int[] chooseFpsRange(Camera.Parameters parameters, int frameRate) {
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        if (ranges == null) {
            return null;
        }
        int[] best = null;
        for (int[] range : ranges) {
            if (range[0] <= frameRate * 1000 && frameRate * 1000 <= range[1]
                    && (best == null || range[1] - range[0] < best[1] - best[0])) {
                best = range;
            }
        }
        return best;
    }

    private void applyFocusMode(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes == null) {
            return;
        }
        boolean manual = config != null && config.manualFocus;
        if (manual && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
    }

    private void reportFlashSupport() {
        List<String> flashModes = camera.getParameters().getSupportedFlashModes();
        ErrorReport report = ErrorReportFactory.create(5004);
        report.data = flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
        report.send();
    }

    void saveCurrentCaptureFormatSize(PreviewSize size) {
        synchronized (lock) {
            captureSize = size;
        }
    }

    void saveCurrentCaptureFormatFps(Integer fps) {
        synchronized (lock) {
            captureFps = fps;
        }
    }

    /**
     * Stops the preview and closes the camera; from another thread it waits until the camera
     * thread has done so.
     */
    public void stopCapture() {
        if (Thread.currentThread() != cameraThread) {
            CountDownLatch latch = new CountDownLatch(1);
            if (handler.post(new CaptureStopTask(this, latch))) {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return;
        }
        releaseCamera();
        observer = null;
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.setErrorCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * Ends the camera thread; stopCapture must have run.
     */
    public void release() {
        cameraThread.quit();
    }

    public void setFlashMode(final String mode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (camera == null) {
                    return;
                }
                Camera.Parameters parameters = camera.getParameters();
                List<String> modes = parameters.getSupportedFlashModes();
                if (modes == null || !modes.contains(mode)) {
                    return;
                }
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
                ErrorReport report = ErrorReportFactory.create(5002);
                report.data = Camera.Parameters.FLASH_MODE_TORCH.equals(mode);
                report.send();
            }
        });
    }

    public void setZoom(final int level) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                zoomTo(level);
            }
        });
    }

    private void zoomTo(int level) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        parameters.setZoom(Math.max(0, Math.min(level, parameters.getMaxZoom())));
        camera.setParameters(parameters);
    }

    public void setOption(int key, boolean isSet) {
        handler.post(new DeferredCallTask(this, key, isSet));
    }

    /**
     * On the camera thread.
     */
    void handleDeferredCall(int mode, boolean enabled) {
        if (mode != OPTION_MANUAL_FOCUS) {
            return;
        }
        if (config != null) {
            config.manualFocus = enabled;
        }
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            applyFocusMode(parameters);
            camera.setParameters(parameters);
        }
    }

    /**
     * Opens the next camera in place of this one; the handler hears how it went.
     */
    public void switchCamera(final CameraSwitchHandler switchHandler) {
        if (Camera.getNumberOfCameras() < 2) {
            switchHandler.onCameraSwitchError("No camera to switch to.");
            return;
        }
        if (switchPending) {
            switchHandler.onCameraSwitchPending("Pending camera switch already in progress.");
            return;
        }
        switchPending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                CapturerObserver target = observer;
                PreviewSize size = captureSize;
                Integer fps = captureFps;
                releaseCamera();
                cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
                if (target != null && size != null) {
                    startCapture(size.width, size.height, fps == null ? 15 : fps, target, context);
                }
                switchPending = false;
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                if (camera != null) {
                    switchHandler.onCameraSwitchDone(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
                } else {
                    switchHandler.onCameraSwitchError("Camera " + cameraId + " did not open");
                }
            }
        });
    }

    @Override
    public void onRectChange(Rect rect) {
        handler.post(new FocusMeteringTask(this, rect));
    }

    /**
     * The preview's mirroring belongs to the renderer; the camera has nothing to change.
     */
    @Override
    public void onMirrorChange(boolean mirror) {
    }

    @Override
    public void onZoomChange(final boolean zoomIn) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    zoomTo(camera.getParameters().getZoom() + (zoomIn ? 1 : -1));
                }
            }
        });
    }

    /**
     * Starts the audio routing of a session with the given config.
     */
    void start(int sampleRate, int channelCount, int frameSize, RtcConfig config, Context context) {
        audioTarget = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioState = config;
        ALog.i(TAG, "audio start " + sampleRate + "Hz, " + channelCount + " ch, frame " + frameSize);
        switchSpeaker(audioTarget, config.speakerOn);
    }

    /**
     * AudioManager mode, e.g. 0 normal; nothing before start.
     */
    void setAudioMode(int mode) {
        if (audioTarget != null) {
            audioTarget.setMode(mode);
        }
    }

    boolean switchSpeaker(AudioManager target, boolean on) {
        target.setSpeakerphoneOn(on);
        return target.isSpeakerphoneOn() == on;
    }
}
