/*
 * Holds the SDK version string as a public compile-time constant.
 */
package com.pridelix.StreamPusher.sdk;

public class SPVersion {
    public static final String VERSION = "V1.8.5.20170614";
}
