package com.pridelix.StreamPusher.muxer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pridelix.StreamPusher.StreamPusherManager;
import com.pridelix.StreamPusher.qos.PushUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The limits a local recording is held to. */
@RunWith(RobolectricTestRunner.class)
public class MuxerParametersTest {
    @Test
    public void recordingLimitsFallBackOrClamp() {
        StreamPusherManager.appContext = RuntimeEnvironment.getApplication();
        MuxerParameters parameters = new MuxerParameters(new PushUtils());
        assertTrue(new File(parameters.getRecorderDir()).isDirectory());
        // With no setting, a video recording is limited to 10000 ms.
        assertEquals(10000, parameters.getMaxRecordDuration());

        // Video outside 3 s to 60 s falls back to 10 s; GIF is clamped into 1 s to 5 s.
        parameters.setMaxRecordDuration(2000);
        // 2000 ms is under the 3 s floor, yet the result is the 10 s default rather than the
        // floor.
        assertEquals(10000, parameters.getMaxRecordDuration());
        parameters.setMaxRecordDuration(60001);
        // Being one millisecond over 60 s is enough to fall back to the default.
        assertEquals(10000, parameters.getMaxRecordDuration());
        parameters.setMaxRecordDuration(30000);
        assertEquals(30000, parameters.getMaxRecordDuration());
        parameters.setMaxGifDuration(500);
        // GIF limits go to the nearest bound instead of the default: 500 becomes 1000, and 9000
        // becomes 5000.
        assertEquals(1000, parameters.getMaxGifDuration());
        parameters.setMaxGifDuration(9000);
        assertEquals(5000, parameters.getMaxGifDuration());
        // Files under 100 KB are taken as a mistake and get 5 MB.
        parameters.setMaxFileSize(1000);
        // 1000 bytes is under 100 KB, so the limit becomes 5 * 1024 * 1024 = 5242880 bytes.
        assertEquals(5 * 1024 * 1024, parameters.getMaxFileSize());
    }
}
