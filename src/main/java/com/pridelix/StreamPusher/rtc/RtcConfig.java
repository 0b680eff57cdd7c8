package com.pridelix.StreamPusher.rtc;

/**
 * The audio routing of a session: whether sound goes to the speakerphone.
 */
final class RtcConfig {
    boolean speakerOn;
}
