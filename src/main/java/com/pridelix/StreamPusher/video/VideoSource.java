/*
 * Opens a camera into a SurfaceTexture that shares an EGL context with the preview view. On the
 * render thread it runs each frame through a filter chain, a style filter, an optional pre-process
 * handler and a watermark overlay, then draws it to the view. After drawing, frames go to
 * listeners in one of two forms: a packet wrapping the texture frame, or an I420 packet produced
 * by reading the texture back through an ImageReader or a GPU converter. The reused frame object
 * carries state from renderFrame to onRenderRequested, and cameraLock, viewLock, the inherited
 * lock and bitmapLock each guard their own part of that state. setPreviewView must come first
 * because it creates the EGL context that startPreview checks; pause and reset stop and restart
 * the camera, and close tears everything down.
 */
package com.pridelix.StreamPusher.video;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.ImageReader;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import com.pridelix.StreamPusher.VideoProcessor;
import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.camera.CameraOrientation;
import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.pridelix.StreamPusher.filter.base.BaseFilter;
import com.pridelix.StreamPusher.qos.PushUtils;
import com.pridelix.StreamPusher.rtc.CameraUtils;
import com.pridelix.StreamPusher.rtc.CapturerObserver;
import com.pridelix.StreamPusher.rtc.EglHelper;
import com.pridelix.StreamPusher.rtc.GlRendererUtils;
import com.pridelix.StreamPusher.rtc.RtcController;
import com.pridelix.StreamPusher.rtc.SurfaceTextureHelper;
import com.pridelix.StreamPusher.rtc.Texture2dRgbConverter;
import com.pridelix.StreamPusher.rtc.VideoRenderer;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;
import com.pridelix.StreamPusher.utils.FrameAbandoner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Public setters store requested settings in fields, and renderFrame applies them on the render
 * thread the next time it runs, so most changes take effect one frame later.
 */
public class VideoSource extends VideoProcessor {
    private final static String TAG = "VideoSource";
    SPSurfaceView surfaceView;
    RtcController camera;
    /**
     * Stays -1 until loadFlipSetting reads the orientation; flipCamera treats -1 like 0 or 180 and
     * uses the landscape key.
     */
    int cameraRotation = -1;
    /**
     * Passed to filterChain.drawFrame as its flip argument; loadFlipSetting loads it from
     * preferences and flipCamera toggles it.
     */
    boolean flipEnabled = false;
    /**
     * Starts at config.frameRate; setFrameRate and setPrimaryListener retarget it while holding
     * lock.
     */
    FrameAbandoner frameDropper = null;
    /**
     * Root EGL context made in setPreviewView and released in close; startPreview opens no camera
     * while it is null.
     */
    private EglHelper eglCore = null;
    private EglHelper eglHolder = null;
    private Texture2dRgbConverter glRenderer = null;
    /**
     * Direct buffers allocated once in startPreview; rgbaBuffer receives the RGBA readback used
     * for I420 conversion and snapshots.
     */
    private ByteBuffer yBuffer = null,
            uBuffer = null,
            vBuffer = null,
            rgbaBuffer = null;
    /**
     * Bytes in one I420 frame: a full-size Y plane plus two quarter-size chroma planes, e.g.
     * 1280x720 gives 921600 + 460800 = 1382400.
     */
    int i420Size = 0;
    private int ySize = 0;
    private int uSize = 0;
    private int vSize = 0;
    private int rgbaSize = 0;
    /**
     * Opened in the constructor and closed in close; it stays null if the file cannot be opened.
     */
    private RandomAccessFile dumpFile = null;
    private final Object cameraLock = new Object();
    private final Object viewLock = new Object();
    /**
     * Requested filter; renderFrame compares its ordinal with the chain's active filter and
     * switches lazily on the render thread.
     */
    private SPManager.FilterType filterType = SPManager.FilterType.values()[0];
    private VideoFilterRenderer filterChain = null;
    private VideoMagicFilter drawer = null;
    private BaseFilter filterConfig = null;
    /**
     * Kept so a filter chain created later still receives the list.
     */
    private List filterList = null;
    private FilterPipeline styleFilter = null;
    /**
     * Requested style model and level; renderFrame reapplies them when the style filter reports a
     * different name or level.
     */
    private String styleModel = "";
    private int styleLevel = 5;
    VideoWaterMark watermarkDrawer = null;
    TextureFilterRenderer rearRenderer = null;
    Bitmap previewBitmap = null;
    private float watermarkAlpha = 1.0f;
    /**
     * Time of the last watermark bitmap refresh; front and rear renderers share it, so refreshes
     * happen at most once per second.
     */
    private long lastSnapshotTime = 0;
    YuvConvertor yuvConvertor = null;
    private boolean hasWaterMarkTime = false;
    private boolean hasWaterMarkLogo = false;
    VideoEncodeConfig config;
    private RtcController.CameraSwitchHandler cameraListener;
    private RtcController.CameraEventsHandler cameraCallback;
    private GlRendererUtils.RendererCallback renderCallback;
    private CapturerObserver captureCallback;
    /**
     * Single frame object reused every frame: renderFrame sets textureId, mirrored and filtered,
     * and onRenderRequested hands it on.
     */
    VideoRenderer.VideoFrameData frame;
    SharedPreferences prefs;
    TextureFilterRenderer frontRenderer;
    private long now;
    /**
     * Set on the render thread by onRenderThreadReady and cleared by stopPreview; the watermark
     * show and hide calls post their tasks here.
     */
    private Handler renderHandler;
    SurfaceTextureHelper previewHelper;
    /**
     * Snapshot reader built by startFrameReader on API 19+; renderFrame draws into its surface
     * when captureBitmap asks for a frame.
     */
    ImageReader frameImageReader = null;
    private Surface frameSurface = null;
    private HandlerThread imageThread = null;
    private EglHelper frameRenderer = null;
    private VideoMagicFilter frameDrawer = null;
    /**
     * Snapshot converter used instead of frameImageReader below API 19 or when useImageReader is
     * false.
     */
    private Texture2dRgbConverter fallbackRenderer = null;
    private YuvPreProcessor preProcessor = null;
    // -------- ImageReader mode (API 19+) --------
    boolean useImageReader = true;
    /**
     * Reader for the listener path; drawWithImageReader rebuilds it whenever config.width or
     * config.height no longer match it.
     */
    ImageReader imageReader = null;
    private Surface imageSurface = null;
    private EglHelper readerRenderer = null;
    private VideoMagicFilter readerDrawer = null;
    /**
     * Mirrors secondaryListener != null and is updated under lock together with it.
     */
    private boolean hasDataListener = false;
    /**
     * Raised by captureBitmap while it waits; renderFrame then performs one readback per frame
     * until it is cleared.
     */
    boolean bitmapRequested = false;
    Object bitmapLock = new Object();
    /**
     * Written by the render thread under bitmapLock and taken and cleared by captureBitmap.
     */
    Bitmap capturedBitmap = null;

    /**
     * Precomputes plane sizes from the encode size, e.g. 640x480 gives ySize 307200, uSize and
     * vSize 76800 each, and rgbaSize 1228800.
     */
    public VideoSource(VideoEncodeConfig config) {
        this.config = config;
        i420Size = config.width * config.height * 3 / 2;
        ySize = config.width * config.height;
        uSize = (config.width * config.height) / 4;
        vSize = (config.width * config.height) / 4;
        // Shifting left by 2 multiplies by 4, one byte per R, G, B and A.
        rgbaSize = (config.width * config.height) << 2;
        try {
            // A FileNotFoundException is swallowed, so construction still succeeds with dumpFile
            // left null.
            File dumpFile = new File(Environment.getExternalStorageDirectory(), "test.yuv");
            this.dumpFile = new RandomAccessFile(dumpFile, "rw");
        } catch (FileNotFoundException e) {
        }
        // The dropper starts at the configured rate until setFrameRate or setPrimaryListener
        // retargets it.
        frameDropper = new FrameAbandoner(config.frameRate);
        frame = new VideoRenderer.VideoFrameData();
        preProcessor = new YuvPreProcessor(this.config);
    }

    /**
     * Runs on the render thread through RenderCallback in this order: filter chain, style filter,
     * pre-process handler, watermark, draw to the view at vw x vh, record the texture for
     * listeners, then an optional snapshot. It returns the watermarked texture drawn to the
     * preview.
     */
    private int renderFrame(int vw, int vh, boolean cameraFlipped, boolean mirrorOutput) {
        // Flags are reset every frame, so stale values from the previous frame never reach
        // listeners.
        frame.filtered = false;
        frame.mirrored = mirrorOutput;
        // The chain is built on the first frame here with the current filterConfig and filterList,
        // so setters called earlier still apply.
        if (filterChain == null) {
            filterChain = new VideoFilterRenderer(config);
            filterChain.setCustomFilter(filterConfig);
            filterChain.setFilterList(filterList);
            filterChain.init();
        }
        // On a type change, a result of -1 from switchFilter triggers an error report, a fallback
        // to NONE and a second switch. The level is applied in both cases.
        if (filterType.ordinal() != filterChain.getFilterType()) {
            // filter is changed
            if (filterChain.switchFilter(filterType.ordinal(), surfaceView.getContext()) == -1) {
                // unsupported filter, use normal mode instead
                ErrorReport err = ErrorReporter.create(3346);
                err.message = "The current filter not support !";
                err.send();
                filterType = SPManager.FilterType.NONE;
                filterChain.switchFilter(filterType.ordinal(), surfaceView.getContext());
            }
            filterChain.setFilterLevel(filterType.getLevel());
        }
        // 设置录制的视频 size
        filterChain.setSize(config.width, config.height, config.width, config.height);

        // The combined matrix is used only by the filter chain; later stages take the chain's
        // output texture as it is.
        float[] tm = GlRendererUtils.computeMatrix(frame.texMatrix, frame.transform);
        int processedTex = filterChain.drawFrame(frame.textureId, flipEnabled, tm);

        if (styleFilter == null) {
            styleFilter = new FilterPipeline(config);
        }
        // An empty styleModel is compared like any other name. setStyleFilterModel turns a null model
        // into "", so this comparison never sees null.
        if (!styleModel.equals(styleFilter.getFilterName())) {
            // The level is set right after a model change, so the new filter starts at the
            // requested level.
            styleFilter.setFilter(styleModel, surfaceView.getContext());
            styleFilter.setLevel(styleLevel);
        }
        // Handles level-only changes when the model name is unchanged.
        if (styleLevel != styleFilter.getLevel()) {
            styleFilter.setLevel(styleLevel);
        }
        // 设置录制的视频 size
        styleFilter.setSizes(config.width, config.height, config.width, config.height);
        processedTex = styleFilter.drawFrame(processedTex);

        // frame.textureId is pointed at the styled texture so the handler sees the filtered image,
        // and the texture it returns replaces processedTex.
        if (preProcessor != null && preProcessor.hasPreProcessHandler()) {
            // onRenderFrame on gl thread before watermark
            frame.textureId = processedTex;
            surfaceView.getEglContext();
            preProcessor.onRenderFrame(frame);
            processedTex = preProcessor.renderYuvPlanes();
        }

        // texture before the watermark, used for the mirrored output copy
        int styledTex = processedTex;
        // -1 means no separate listener copy was drawn this frame; the check at the end of this
        // method relies on this.
        int wmTex = -1;
        if (watermarkDrawer != null) {
            // A null overlay skips all watermark drawing, including the listener copy.
            previewBitmap = watermarkDrawer.getOverlayBitmap();
            if (previewBitmap != null) {
                // When the preview is mirrored the front renderer draws the watermark, otherwise
                // the rear one. Each is created with the mirror flag and alpha in force when it is
                // first needed.
                if (cameraFlipped) {
                    if (frontRenderer == null) {
                        frontRenderer = new TextureFilterRenderer(cameraFlipped, watermarkAlpha);
                        frontRenderer.setBitmap(previewBitmap);
                    }
                    now = System.currentTimeMillis();
                    // If lastSnapshotTime is 1000, a frame at 1500 ms keeps the old bitmap and a
                    // frame at 2001 ms refreshes both renderers. The first frame always refreshes
                    // because the field starts at 0.
                    if (now - lastSnapshotTime > 1000) {
                        lastSnapshotTime = now;
                        frontRenderer.setBitmap(previewBitmap);
                        if (rearRenderer != null) {
                            rearRenderer.setBitmap(previewBitmap);
                        }
                    }
                    frontRenderer.updateSize(config.width, config.height, config.width, config.height);
                    processedTex = frontRenderer.drawFrame(processedTex);
                } else {
                    if (rearRenderer == null) {
                        rearRenderer = new TextureFilterRenderer(cameraFlipped, watermarkAlpha);
                        rearRenderer.setBitmap(previewBitmap);
                    }
                    now = System.currentTimeMillis();
                    if (now - lastSnapshotTime > 1000) {
                        lastSnapshotTime = now;
                        rearRenderer.setBitmap(previewBitmap);
                        if (frontRenderer != null) {
                            frontRenderer.setBitmap(previewBitmap);
                        }
                    }
                    rearRenderer.updateSize(config.width, config.height, config.width, config.height);
                    processedTex = rearRenderer.drawFrame(processedTex);
                    // filtered is set here on the rear path, and on both paths when a listener
                    // copy is drawn below.
                    frame.filtered = true;
                }
                // When the preview mirror state (cameraFlipped) differs from the output mirror
                // state (mirrorOutput), a second watermarked texture is made for listeners. This keeps
                // the watermark text unmirrored in the pushed stream. It is made only when a
                // listener exists, so the extra draw is avoided when nothing consumes it.
                if (cameraFlipped != mirrorOutput && previewBitmap != null) {
                    // The renderer is chosen by mirrorOutput and draws from styledTex, the texture
                    // before the watermark, so the listener copy does not carry the preview's
                    // watermark as well.
                    if (primaryListener != null || hasDataListener) {
                        if (mirrorOutput) {
                            if (frontRenderer == null) {
                                frontRenderer = new TextureFilterRenderer(mirrorOutput, watermarkAlpha);
                                frontRenderer.setBitmap(previewBitmap);
                            }
                            frontRenderer.updateSize(config.width, config.height, config.width, config.height);
                            wmTex = frontRenderer.drawFrame(styledTex);
                        } else {
                            if (rearRenderer == null) {
                                rearRenderer = new TextureFilterRenderer(mirrorOutput, watermarkAlpha);
                                rearRenderer.setBitmap(previewBitmap);
                            }
                            rearRenderer.updateSize(config.width, config.height, config.width, config.height);
                            wmTex = rearRenderer.drawFrame(styledTex);
                        }
                        frame.filtered = true;
                    }
                }
            }
        }

        // The view drawer is created once and then resized every frame, because the view size vw x
        // vh can change between frames.
        if (drawer == null) {
            drawer = new VideoMagicFilter(config);
            drawer.init();
        }
        drawer.setSize(vw, vh, config.width, config.height);
        drawer.setMirrored(cameraFlipped);
        drawer.drawFrame(processedTex);

        // Listeners get the separately watermarked copy when one was drawn, otherwise the preview
        // texture.
        if (wmTex == -1) {
            frame.textureId = processedTex;
        } else {
            frame.textureId = wmTex;
        }
        // Which snapshot path runs depends on what startFrameReader created; with neither, no
        // bitmap is produced and captureBitmap waits out its 2000 ms timeout.
        if (bitmapRequested) {
            float[] matrix = frame.texMatrix;
            if (fallbackRenderer != null) {
                ((Buffer) rgbaBuffer).rewind();
                fallbackRenderer.setMirror(cameraFlipped);
                fallbackRenderer.convert(rgbaBuffer, config.width, config.height,
                        config.width, processedTex, matrix);
                synchronized (bitmapLock) {
                    capturedBitmap = PushUtils.bufferToBitmap(rgbaBuffer, config.width, config.height);
                    // Wakes captureBitmap, which is waiting on bitmapLock.
                    bitmapLock.notify();
                }
                // The converter leaves its own context current, so the preview context is restored
                // before the view keeps rendering.
                surfaceView.switchCurrent();
            } else if (frameImageReader != null) {
                // The frame is drawn into frameImageReader's surface; the image that arrives there
                // is handled by BitmapImageListener.
                frameRenderer.makeCurrent();
                if (frameDrawer == null) {
                    frameDrawer = new VideoMagicFilter(config);
                    frameDrawer.init();
                }
                try {
                    frameDrawer.setSize(config.width, config.height, config.width, config.height);
                    frameDrawer.setMirrored(cameraFlipped);
                    frameDrawer.drawFrame(processedTex);
                    frameRenderer.swapBuffers();
                } catch (RuntimeException re) {
                    ALog.e(TAG, "drawByFilter failed", re);
                }
                // detachCurrent runs even if drawing threw, just as in drawWithImageReader.
                frameRenderer.detachCurrent();
                surfaceView.switchCurrent();
            }
        }
        return processedTex;
    }

    /**
     * Turns a texture into I420 for listeners. On the ImageReader path the conversion happens when
     * images arrive at YuvImageListener; otherwise a packet is built and delivered here.
     */
    private void dispatchFrame(int rgbaTex, float[] matrix, long timestamp, boolean mirror) {
        // Returns right after drawing, so no packet is built on this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && useImageReader) {
            // API 19+: frames are read back through an ImageReader
            drawWithImageReader(rgbaTex, mirror);
            return;
        }

        // Fallback: GPU readback via Texture2dRgbConverter
        ((Buffer) rgbaBuffer).rewind();
        // Created once on the preview context; only the mirror flag changes per call.
        if (glRenderer == null) {
            glRenderer = new Texture2dRgbConverter(surfaceView.getEglContext(), mirror);
        }
        glRenderer.setMirror(mirror);
        glRenderer.convert(rgbaBuffer, config.width, config.height, config.width, rgbaTex, matrix);
        surfaceView.switchCurrent();
        if (yuvConvertor == null) yuvConvertor = new YuvConvertor();
        ((Buffer) rgbaBuffer).rewind();
        // The write position is set to i420Size, so the whole packet array counts as frame data.
        Packet p = Packet.obtainPacket(i420Size);
        p.setWritePos(i420Size);
        // The row stride is width << 2 bytes, e.g. 1280 pixels gives 5120 bytes per row.
        yuvConvertor.convertABGRToYUVI420(rgbaBuffer, p.array(), config.width << 2, config.width, config.height);
        p.timestamp = timestamp;
        // The secondary listener gets every packet; the primary gets one only while not ready,
        // because a ready primary gets texture packets in onRenderRequested.
        if (secondaryListener != null) {
            secondaryListener.onFrame(p);
        }
        if (primaryListener != null && !primaryListener.ready) {
            primaryListener.onFrame(p);
        }
    }

    /**
     * Draws rgbaTex into the ImageReader's surface through a separate EglHelper, then makes
     * the preview EGL context current again. The loop exits once a reader matching config.width x
     * config.height exists. A reader of another size is torn down and the loop runs again to build
     * a new one.
     */
    private void drawWithImageReader(int rgbaTex, boolean mirror) {
        while (true) {
            if (imageReader == null) {
                // An RGBA reader holding at most two images at once.
                imageReader = ImageReader.newInstance(config.width, config.height, PixelFormat.RGBA_8888, 2);
                imageSurface = imageReader.getSurface();
                if (yuvConvertor == null) yuvConvertor = new YuvConvertor();
                // A null handler makes ImageReader deliver callbacks on the calling thread's
                // looper.
                imageReader.setOnImageAvailableListener(new YuvImageListener(this), null);
                readerRenderer = EglHelper.create(surfaceView.getEglContext(),
                        EglHelper.CONFIG_ATTRIBUTES);
                // Bind the ImageReader surface to the renderer
                readerRenderer.createSurface(imageSurface);
                // The reader's context is made current before the drawer is initialised, so the
                // drawer is set up while the reader's context is current.
                readerRenderer.makeCurrent();
                if (readerDrawer == null) {
                    readerDrawer = new VideoMagicFilter(config);
                    readerDrawer.init();
                    readerDrawer.setSize(config.width, config.height, config.width, config.height);
                }
                break;
            }
            // Reuses the reader when its size still matches and makes its context current for the
            // draw below.
            if (config.width == imageReader.getWidth() && config.height == imageReader.getHeight()) {
                // Ensure ImageReader EGL context is current before drawing
                readerRenderer.makeCurrent();
                break;
            }
            // size changed: release and re-create
            if (readerRenderer != null) {
                readerRenderer.release();
                readerRenderer = null;
            }
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
            if (imageSurface != null) {
                imageSurface.release();
                imageSurface = null;
            }
        }

        // Apply mirror to the drawer
        try {
            // A draw failure is only logged; detachCurrent and switchCurrent still run so the
            // preview context is restored.
            readerDrawer.setMirrored(mirror);
            readerDrawer.setSize(config.width, config.height, config.width, config.height);
            readerDrawer.drawFrame(rgbaTex);
            readerRenderer.swapBuffers();
        } catch (RuntimeException re) {
            ALog.e(TAG, "drawByFilter failed", re);
        }
        readerRenderer.detachCurrent();
        // Switch back to preview EGL context
        surfaceView.switchCurrent();
    }

    // Reads the stored flip flag for the current camera orientation
    void loadFlipSetting() {
        // Rotations 90 and 270 use the portrait key; any other value, including 0, 180 or -1, uses
        // the landscape key. For example, rotation 90 with cameraId 1 reads
        // "camera_portrait_rotation_flip_1".
        cameraRotation = CameraOrientation.getOrientation();
        String key = (cameraRotation != 90 && cameraRotation != 270 ? "camera_landscape_rotation_flip_"
                : "camera_portrait_rotation_flip_") + config.cameraId;
        // prefs is kept so flipCamera can later toggle the same stored value.
        prefs = surfaceView.getContext().getSharedPreferences(SPManager.CONSTANT_PREF_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            flipEnabled = prefs.getBoolean(key, false);
        }
    }

    /**
     * Returns early without a camera permission, when eglCore is null, or when a camera is already
     * open. The buffers are allocated before the lock is taken.
     */
    private void startPreview() {
        ALog.d(TAG, "startPreview ...");
        if (android.support.v4.content.PermissionChecker.checkCallingOrSelfPermission(surfaceView.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ALog.e(TAG, "Without permission to open camera !");
            ErrorReport err = ErrorReporter.create(3342);
            err.message = "Without permission to open camera !";
            err.send();
            return;
        }
        // Allocated only once; stopPreview only clears them, so later restarts reuse the same
        // memory.
        if (yBuffer == null) {
            yBuffer = ByteBuffer.allocateDirect(ySize);
            uBuffer = ByteBuffer.allocateDirect(uSize);
            vBuffer = ByteBuffer.allocateDirect(vSize);
            rgbaBuffer = ByteBuffer.allocateDirect(rgbaSize);
        }
        synchronized (cameraLock) {

            // eglCore is null before setPreviewView or after close has released it. In
            // either case no camera is opened.
            if (eglCore == null) {
                ALog.e(TAG, "Egl has already been released!");
                return;
            }

            if (camera != null) {
                ALog.e(TAG, "Camera has already been started!");
                return;
            }

            // The SurfaceTexture helper shares eglCore's context, so camera textures can be used
            // by the preview renderer.
            previewHelper = SurfaceTextureHelper.create("preview helper", eglCore.getEglContext());

            String deviceName = CameraUtils.getDeviceName(config.cameraId);
            try {
                ALog.i(TAG, "deviceName:" + deviceName);
                // Opens by device name when CameraUtils finds one, otherwise falls back to the
                // numeric camera id.
                if (deviceName != null) {
                    camera = RtcController.open(deviceName, createCameraCallback(), true);
                } else {
                    camera = RtcController.open(config.cameraId, createCameraCallback(), true);
                }
                camera.setEncodeConfig(config);
                camera.startCapture(config.defaultWidth, config.defaultHeight, config.frameRate, previewHelper, surfaceView.getContext(), captureCallback = new CaptureFrameListener(this));
            } catch (Exception e) {
                ALog.e(TAG, "startCapture exception ", e);
            }
            surfaceView.setCameraProxy(camera);
        }
    }

    /**
     * Releases the camera and texture helper under cameraLock, then the GL objects outside it.
     * Each object is nulled, so renderFrame and drawWithImageReader rebuild what they need on the
     * next frame.
     */
    private void stopPreview() {
        ALog.d(TAG, "stopPreview ...");
        synchronized (cameraLock) {
            if (camera != null) {
                try {
                    camera.stopCapture();
                    camera.release();
                    camera = null;
                } catch (Exception e) {
                }
            }
            if (previewHelper != null) {
                previewHelper.dispose();
                previewHelper = null;
            }
            if (surfaceView != null) {
                surfaceView.setCameraProxy(null);
            }
        }
        // Nulled renderers are rebuilt lazily by renderFrame after a restart.
        if (filterChain != null) {
            filterChain.release();
            filterChain = null;
        }
        if (styleFilter != null) {
            styleFilter.release();
            styleFilter = null;
        }
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
        // Release ImageReader mode resources
        if (readerDrawer != null) {
            readerDrawer.release();
            readerDrawer = null;
        }
        if (readerRenderer != null) {
            readerRenderer.release();
            readerRenderer = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (imageSurface != null) {
            imageSurface.release();
            imageSurface = null;
        }
        // clear only resets positions and limits; the direct memory stays allocated for reuse.
        if (yBuffer != null) {
            ((Buffer) yBuffer).clear();
            ((Buffer) uBuffer).clear();
            ((Buffer) vBuffer).clear();
            ((Buffer) rgbaBuffer).clear();
        }
        if (rearRenderer != null) {
            rearRenderer.release();
            rearRenderer = null;
        }
        if (frontRenderer != null) {
            frontRenderer.release();
            frontRenderer = null;
        }
        // Until onRenderThreadReady runs again, the watermark show and hide calls fail and log an
        // error.
        renderHandler = null;
        ALog.d(TAG, "stopPreview done ...");
    }

    /**
     * The handler is stored in cameraCallback as well as returned.
     */
    private RtcController.CameraEventsHandler createCameraCallback() {
        cameraCallback = new CameraStateListener(this);
        return cameraCallback;
    }

    @Override
    public final synchronized void showWaterMarkTime(float xOffset, float yOffset, float displayWidth, int color, float watermarkAlpha) {
        if (!hasWaterMarkTime) {
            hasWaterMarkTime = true;
            this.watermarkAlpha = watermarkAlpha;
            if (watermarkDrawer == null) {
                watermarkDrawer = new VideoWaterMark(config);
            }
            if (renderHandler != null) {
                renderHandler.post(new ParamsUpdateTask(this, xOffset, yOffset, displayWidth, color));
            } else {
                ALog.e(TAG, "showWaterMarkTime failed...  mRenderThreadHandler = " + renderHandler);
                hasWaterMarkTime = false;
            }
        }
    }

    /**
     * The call does nothing while no camera is open.
     */
    public final synchronized void setCameraOption(int key, boolean isSet) {
        synchronized (cameraLock) {
            if (camera != null) {
                camera.setOption(key, isSet);
            }
        }
    }

    @Override
    public final void setFilter(BaseFilter config) {
        filterConfig = config;
        if (filterChain != null) {
            filterChain.setCustomFilter(filterConfig);
        }
    }

    @Override
    public final void setFilterType(SPManager.FilterType filterType) {
        if (this.filterType != filterType) {
            this.filterType = filterType;
        } else {
            if (filterChain != null) {
                filterChain.setFilterLevel(this.filterType.getLevel());
            }
        }
    }

    @Override
    public final void setPreProcessHandler(SPManager.PreProcessHandler handler) {
        if (preProcessor != null) {
            preProcessor.setPreProcessHandler(handler);
        }
    }

    @Override
    public final synchronized void setPreviewView(SPSurfaceView view) {
        synchronized (viewLock) {
            if (view == null) {
                ALog.e(TAG, "Invalid view!");
                return;
            }
            ALog.d(TAG, "setDisplayPreview ... " + this);
            surfaceView = view;
            if (preProcessor != null) {
                preProcessor.setSurfaceView(surfaceView);
            }
            eglCore = EglHelper.create();

            try {
                surfaceView.init(eglCore.getEglContext(), renderCallback = new RenderCallback());
            } catch (Exception e) {
                ALog.e(TAG, "init exception ", e);
            }

            surfaceView.setScalingType(GlRendererUtils.ScalingType.SCALE_ASPECT_FIT);
        }
        startPreview();
        ALog.d(TAG, "setDisplayPreview done ... " + this);
    }

    /**
     * Frames are thinned to the new rate from now on; whether the rate may vary stays in the
     * config (lowLatency), where the manager has put it.
     */
    public final void setFrameRate(int frameRate, boolean varFramerate) {
        // lock is inherited from VideoProcessor and also guards the listener fields.
        synchronized (lock) {
            frameDropper.setTargetFrameRate(frameRate);
        }
    }

    @Override
    public final void setPrimaryListener(VideoProcessor.FrameListener listener) {
        ALog.d(TAG, "setDataListener " + listener);
        synchronized (lock) {
            frameDropper.setTargetFrameRate(config.frameRate);
            primaryListener = listener;
        }
        ALog.d(TAG, "setDataListener done ...");
    }

    @Override
    public final synchronized void setWatermarkParameters(String image, float dx, float dy, float width, float height, float watermarkAlpha) {
        if (!hasWaterMarkLogo) {
            hasWaterMarkLogo = true;
            this.watermarkAlpha = watermarkAlpha;
            if (watermarkDrawer == null) {
                watermarkDrawer = new VideoWaterMark(config);
            }
            if (renderHandler != null) {
                renderHandler.post(new FilterParamsTask(this, image, dx, dy, width, height));
            } else {
                ALog.e(TAG, "showWaterMarkLogo failed...  mRenderThreadHandler = " + renderHandler);
                hasWaterMarkLogo = false;
            }
        }
    }

    @Override
    public final synchronized void setStyleFilterModel(String model, int styleLevel) {
        ALog.i(TAG, "setStyleFilterModel : " + model + ", level : " + styleLevel);
        this.styleModel = model == null ? "" : model;
        this.styleLevel = styleLevel;
    }

    @Override
    public final void setFilterList(List list) {
        filterList = list;
        if (filterChain != null) {
            filterChain.setFilterList(filterList);
        }
    }

    @Override
    public final synchronized void setFlash(int flash) {
        synchronized (cameraLock) {
            if (camera != null) {
                camera.setFlashMode(flash == 1 ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            }
        }
    }

    @Override
    public final void setSecondaryListener(VideoProcessor.FrameListener listener) {
        synchronized (lock) {
            secondaryListener = listener;
            hasDataListener = secondaryListener != null;
        }
    }

    @Override
    public final synchronized void reset() {
        ALog.i(TAG, "start ...");
        startPreview();
    }

    @Override
    public final synchronized void setZoom(int level) {
        synchronized (cameraLock) {
            if (camera != null) {
                camera.setZoom(level);
            }
        }
    }

    @Override
    public final synchronized void pause() {
        ALog.i(TAG, "stop ...");
        stopPreview();
    }

    @Override
    public final synchronized void switchCamera() {
        synchronized (cameraLock) {
            if (camera != null) {
                camera.switchCamera(cameraListener != null ? cameraListener : (cameraListener = new CameraSwitchListener(this)));
            }
        }
    }

    @Override
    public final synchronized void close() {
        ALog.d(TAG, "close ... " + this);
        if (preProcessor != null) {
            preProcessor.release();
            preProcessor = null;
        }
        stopPreview();
        synchronized (viewLock) {
            if (this.eglCore != null) {
                this.eglCore.release();
                this.eglCore = null;
            }
            if (surfaceView != null) {
                surfaceView.release();
            }
            try {
                if (dumpFile != null) {
                    dumpFile.close();
                }
                dumpFile = null;
            } catch (Exception e) {
            }
        }
        ALog.d(TAG, "close done... " + this);
    }

    @Override
    public final synchronized void flipCamera() {
        String str;
        if (cameraRotation == 90 || cameraRotation == 270) {
            str = "camera_portrait_rotation_flip_";
        } else {
            str = "camera_landscape_rotation_flip_";
        }
        String key = str + config.cameraId;
        if (prefs != null) {
            flipEnabled = !prefs.getBoolean(key, false);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, flipEnabled);
            editor.commit();
        }
    }

    @Override
    public final synchronized void hideWaterMarkTime() {
        if (hasWaterMarkTime) {
            if (renderHandler != null) {
                renderHandler.post(new ReleaseFilterTask(this));
                hasWaterMarkTime = false;
            } else {
                ALog.e(TAG, "hideWaterMarkTime failed...  mRenderThreadHandler = " + renderHandler);
            }
        }
    }

    @Override
    public final synchronized void hideWaterMarkLogo() {
        if (hasWaterMarkLogo) {
            if (renderHandler != null) {
                renderHandler.post(new RefreshFilterTask(this));
                hasWaterMarkLogo = false;
            } else {
                ALog.e(TAG, "hideWaterMarkLogo failed...  mRenderThreadHandler = " + renderHandler);
            }
        }
    }

    /**
     * Sets up the snapshot target and does nothing if one exists. It needs surfaceView set,
     * because the new EGL surface or converter shares the view's context.
     */
    public final void startFrameReader() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && useImageReader) {
            if (frameImageReader == null) {
                frameImageReader = ImageReader.newInstance(config.width, config.height, PixelFormat.RGBA_8888, 2);
                frameSurface = frameImageReader.getSurface();
                Handler handler;
                // Callbacks run on the caller's looper when it has one, otherwise on a dedicated
                // thread that releaseFrameReader quits.
                if (Looper.myLooper() != null) {
                    handler = new Handler(Looper.myLooper());
                } else {
                    imageThread = new HandlerThread("ImageReaderListenerThread");
                    imageThread.start();
                    handler = new Handler(imageThread.getLooper());
                }
                frameImageReader.setOnImageAvailableListener(new BitmapImageListener(this), handler);
                frameRenderer = EglHelper.create(surfaceView.getEglContext(),
                        EglHelper.CONFIG_ATTRIBUTES);
                frameRenderer.createSurface(frameSurface);
            }
        } else if (fallbackRenderer == null) {
            fallbackRenderer = new Texture2dRgbConverter(surfaceView.getEglContext(), true);
        }
    }

    /**
     * EGL objects are released first and the preview context is made current again before the
     * reader and its surface are closed.
     */
    public final void releaseFrameReader() {
        if (frameRenderer != null) {
            frameRenderer.release();
            frameRenderer = null;
        }
        if (frameDrawer != null) {
            frameDrawer.release();
            frameDrawer = null;
        }
        if (fallbackRenderer != null) {
            fallbackRenderer.release();
            fallbackRenderer = null;
        }
        if (surfaceView != null) {
            surfaceView.switchCurrent();
        }
        if (frameImageReader != null) {
            frameImageReader.close();
            frameImageReader = null;
        }
        if (frameSurface != null) {
            frameSurface.release();
            frameSurface = null;
        }
        if (imageThread != null) {
            imageThread.quit();
            imageThread = null;
        }
    }

    /**
     * Raises bitmapRequested and waits up to 2000 ms for renderFrame to notify. It returns null
     * when no camera is open, and otherwise whatever capturedBitmap holds, which is null if
     * nothing was produced in time.
     */
    public final Bitmap captureBitmap() {
        if (camera != null) {
            try {
                synchronized (bitmapLock) {
                    bitmapRequested = true;
                    bitmapLock.wait(2000);
                    bitmapRequested = false;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }
        Bitmap result = capturedBitmap;
        capturedBitmap = null;
        return result;
    }

    /**
     * Bridges the view's renderer callbacks to this source, passing each frame request to
     * renderFrame and handing results to listeners.
     */
    public final class RenderCallback implements GlRendererUtils.RendererCallback {

        private VideoSource owner = VideoSource.this;

        @Override
        public int renderFrame(int viewW, int viewH, boolean mirror, boolean mirrorOutput) {
            return owner.renderFrame(viewW, viewH, mirror, mirrorOutput);
        }

        @Override
        public void onFirstFrameRendered() {
            ALog.i(TAG, "onFirstFrameRendered ...");
        }

        @Override
        public void onSurfaceCreated() {
            ALog.i(TAG, "onSurfaceCreated ..." + Thread.currentThread());
        }

        @Override
        public void onSurfaceDestroyed() {
            ALog.i(TAG, "onSurfaceDestroyed ..." + Thread.currentThread());
        }

        @Override
        public void onRenderThreadReady() {
            // Builds the handler on the render thread's own looper, so posted watermark tasks run
            // there; it is created only when none exists.
            if (owner.renderHandler == null) {
                owner.renderHandler = new Handler(Looper.myLooper());
            }
        }

        @Override
        public void onRenderRequested() {
            // onRenderFrame on gl thread
            synchronized (owner.lock) {
                if (getOwner().primaryListener == null) {
                    if (getOwner().hasDataListener) {
                        getOwner().dispatchFrame(frame.textureId, frame.texMatrix, 0,
                                frame.mirrored);
                    }
                    VideoRenderer.renderFrameDone(frame);
                    return;
                }
                if (getOwner().primaryListener.ready) {
                    if (getOwner().hasDataListener) {
                        getOwner().dispatchFrame(frame.textureId, frame.texMatrix, 0,
                                frame.mirrored);
                    }
                    // Size 1 suffices because the frame travels as the payload rather than in the
                    // packet array.
                    Packet p = Packet.obtainPacket(1);
                    p.payload = frame;
                    p.timestamp = 0;
                    if (getOwner().primaryListener != null) {
                        getOwner().primaryListener.onFrame(p);
                    }
                    return;
                }
            }
            getOwner().dispatchFrame(frame.textureId, frame.texMatrix, 0, frame.mirrored);
            VideoRenderer.renderFrameDone(frame);
        }

        public VideoSource getOwner() {
            return owner;
        }

    }
}
