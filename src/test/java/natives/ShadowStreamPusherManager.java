/*
 * Stand-in for the push SDK's native libraries (librtmp, libadapter), which no registry serves and
 * which are device code: the host (Robolectric) instruments com.pridelix.StreamPusher and this
 * shadow replaces StreamPusherManager's static initializer, whose only work is
 * System.loadLibrary("rtmp") and ("adapter"); the natives themselves are stood in for by the other
 * shadows in this package.
 */
package natives;

import com.pridelix.StreamPusher.StreamPusherManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(StreamPusherManager.class)
public class ShadowStreamPusherManager {
    /**
     * The body is empty, so loading the class loads neither native library.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }
}
