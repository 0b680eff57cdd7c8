package com.pridelix.StreamPusher.event;

/**
 * Licence-check results, routed to the error listener.
 */
public final class AuthErrorFactory {
    private AuthErrorFactory() {
    }

    public static ErrorReport create(int code) {
        // Handlers match "AuthErrorFactory", the class's simple name, so renaming the class
        // reroutes its reports.
        return new ErrorReport(AuthErrorFactory.class.getSimpleName(), code);
    }
}
