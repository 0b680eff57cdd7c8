/*
 * Subclasses implement onEvent and set a target; EventBus.post calls deliver for each matching
 * report, and deliver wraps it in a Runnable that goes through EventBus.handle, so a throwing
 * onEvent is only logged, then schedules it by the current thread mode and the report's delay.
 */
package com.pridelix.StreamPusher.event;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Receives the reports of one factory (its target) on the thread its mode picks: the sender's
 * thread, the main thread, or a thread of its own that runs its reports one after another.
 */
public abstract class EventHandler {
    public enum ThreadMode {
        POSTING, MAIN, SINGLE
    }

    /**
     * Must equal the simple name of a report factory for the handler to receive anything; a null
     * target matches no report.
     */
    private String target;
    private ThreadMode threadMode = ThreadMode.MAIN;
    private ScheduledExecutorService single;
    private Handler main;

    public abstract void onEvent(ErrorReport report);

    public final EventHandler setTarget(String target) {
        this.target = target;
        return this;
    }

    public final String getTarget() {
        return target;
    }

    /**
     * Synchronized with deliver, so a report already inside deliver finishes under the old mode.
     */
    public final synchronized EventHandler setThreadMode(ThreadMode mode) {
        this.threadMode = mode;
        return this;
    }

    final synchronized void deliver(final ErrorReport report) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                EventBus.handle(EventHandler.this, report);
            }
        };
        switch (threadMode) {
            case POSTING:
                // A delayed POSTING report runs on the bus's shared timer thread, not on the
                // sender's thread.
                if (report.delayMs > 0) {
                    EventBus.timer().schedule(run, report.delayMs, TimeUnit.MILLISECONDS);
                } else {
                    run.run();
                }
                break;
            case SINGLE:
                // Made on first use as one daemon thread per handler, so its reports run one at a
                // time and never keep the process alive.
                if (single == null) {
                    single = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, "EventHandler-" + target);
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
                }
                single.schedule(run, report.delayMs, TimeUnit.MILLISECONDS);
                break;
            default:
                // Any mode other than POSTING or SINGLE posts to the main looper.
                if (main == null) {
                    main = new Handler(Looper.getMainLooper());
                }
                main.postDelayed(run, report.delayMs);
                break;
        }
    }
}
