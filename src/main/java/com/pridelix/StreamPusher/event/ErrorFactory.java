package com.pridelix.StreamPusher.event;

/**
 * Reports routed straight to the error listener.
 */
public final class ErrorFactory {
    private ErrorFactory() {
    }

    public static ErrorReport create(int code) {
        // Routed by this class's simple name.
        return new ErrorReport(ErrorFactory.class.getSimpleName(), code);
    }
}
