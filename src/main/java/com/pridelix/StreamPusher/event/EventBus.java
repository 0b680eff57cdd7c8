package com.pridelix.StreamPusher.event;

import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Routes each report to the handlers whose target is the simple name of the factory that made
 * it.
 */
public final class EventBus {
    private static final EventBus instance = new EventBus();
    private static ScheduledExecutorService timer;

    /**
     * Copy on write: register or unregister during post leaves the running loop on its snapshot.
     */
    private final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return instance;
    }

    public void register(EventHandler handler) {
        // A handler already in the list is not added again.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void unregister(EventHandler handler) {
        handlers.remove(handler);
    }

    /**
     * False when no handler is registered for the report's factory.
     */
    boolean post(ErrorReport report) {
        boolean delivered = false;
        for (EventHandler handler : handlers) {
            // A handler whose target was never set matches no report.
            if (report.target.equals(handler.getTarget())) {
                // Every handler with the matching target gets the report, not just the first.
                handler.deliver(report);
                delivered = true;
            }
        }
        return delivered;
    }

    /**
     * A handler that throws loses only that report; the thread it runs on goes on.
     */
    static void handle(EventHandler handler, ErrorReport report) {
        try {
            handler.onEvent(report);
        } catch (RuntimeException e) {
            ALog.e("EventBus", "handler " + handler.getTarget() + " failed on " + report, e);
        }
    }

    /**
     * Made on first use and shared by all delayed POSTING reports. The single thread runs them one
     * at a time, so a slow handler holds back the rest. Daemon, so it never keeps the process
     * alive.
     */
    static synchronized ScheduledExecutorService timer() {
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "EventBus-timer");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return timer;
    }
}
