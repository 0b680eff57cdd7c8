package com.pridelix.StreamPusher.event;

/**
 * Reports routed to the state handler: push, camera, mic and encoder states and errors.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static ErrorReport create(int code) {
        // Routed by this class's simple name.
        return new ErrorReport(ErrorReporter.class.getSimpleName(), code);
    }
}
