package com.pridelix.StreamPusher.event;

/**
 * Manager events, routed to the manager's event handler; the code is the event id.
 */
public final class DispatchErrorFactory {
    private DispatchErrorFactory() {
    }

    /**
     * The handler decides by event id which events need the licence check; checkAuth is not
     * consulted.
     */
    public static ErrorReport create(int eventId, boolean checkAuth) {
        // The event id becomes the report's code.
        return new ErrorReport(DispatchErrorFactory.class.getSimpleName(), eventId);
    }
}
