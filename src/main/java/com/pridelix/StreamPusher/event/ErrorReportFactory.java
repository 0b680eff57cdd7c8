package com.pridelix.StreamPusher.event;

/**
 * Reports routed to the push-state updater, which copies their values into the push state.
 */
public final class ErrorReportFactory {
    private ErrorReportFactory() {
    }

    public static ErrorReport create(int code) {
        // Routed by this class's simple name.
        return new ErrorReport(ErrorReportFactory.class.getSimpleName(), code);
    }
}
