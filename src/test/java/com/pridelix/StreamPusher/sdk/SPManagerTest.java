/*
 * Drives the static SPManager through init, push start, pause, resume and release, recording each
 * error and state code its listeners report. listenedConfig registers both listeners on SPManager
 * and returns its config with an RTMP URL, so each test calls it before init. The first test
 * expects start to be accepted and the refusals to arrive later as errors. The second grants
 * permissions and fakes two cameras, so the camera and microphone open without a push. Checks poll
 * with Backend.await because the codes arrive after the calls return.
 */
package com.pridelix.StreamPusher.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.Backend;

/** The push SDK as the broadcasting screen drives it through SPManager. */
@RunWith(RobolectricTestRunner.class)
public class SPManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write lists, so the listeners can add while Backend.await reads them.
     */
    private final List<Integer> errors = new CopyOnWriteArrayList<Integer>();
    private final List<Integer> states = new CopyOnWriteArrayList<Integer>();

    /**
     * The listeners are set on SPManager itself, not on the returned config.
     */
    private SPConfig listenedConfig() {
        SPManager.setOnErrorListener(new OnErrorListener() {
            @Override
            public void onError(int error, String message) {
                errors.add(error);
            }
        });
        SPManager.setOnStateListener(new SPManager.OnStateListener() {
            @Override
            public void onState(int state, String message) {
                states.add(state);
            }
        });
        return SPManager.getConfig().setRtmpUrl("rtmp://127.0.0.1/live/room1");
    }

    @Test
    public void theLicenceCheckRefusesAPush() {
        SPConfig config = listenedConfig();
        SPManager.init(app, config);
        // Start returns true even with no app id or key; ERROR_PARAM comes afterwards.
        assertTrue(SPManager.startPushStream());
        Backend.await("the empty key refused", 10, () -> errors.contains(SPManager.ERROR_PARAM));

        // With an id and key the parameter check passes, and the push is then refused with
        // ERROR_AUTH_FAILED.
        SPManager.init(app, config.setAppIdAndAuthKey("app-id", "app-key"));
        SPManager.startPushStream();
        Backend.await("the licence refused", 10, () -> errors.contains(SPManager.ERROR_AUTH_FAILED));
        assertFalse(SPManager.getPushState().isPushing);
    }

    @Test
    public void pauseResumeAndReleaseRunWithoutTheLicence() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 gets a default CameraInfo and camera 1 the front-facing one.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        SPConfig config = listenedConfig().setAppIdAndAuthKey("app-id", "app-key");
        SPManager.init(app, config.setSurfaceView(new SPSurfaceView(app)));
        Backend.await("the camera opened", 10, () -> states.contains(SPManager.STATE_CAMERA_OPEN_SUCCESS));
        // pushAudioFrame returns true once the microphone is running, so the await retries with a
        // silent 2048-byte buffer until it does.
        Backend.await("the microphone started", 10, () -> SPManager.pushAudioFrame(new byte[2048], 0, 2048, 0));

        // Cleared so the next await sees only the reopening after onResume.
        states.clear();
        SPManager.onPause();
        SPManager.onResume();
        Backend.await("the camera opened again", 10, () -> states.contains(SPManager.STATE_CAMERA_OPEN_SUCCESS));
        SPManager.release();
        // After release the same call returns false.
        Backend.await("the microphone released", 10, () -> !SPManager.pushAudioFrame(new byte[2048], 0, 2048, 0));
        // No push was started, so no auth failure should have been reported.
        assertFalse(errors.contains(SPManager.ERROR_AUTH_FAILED));
    }
}
