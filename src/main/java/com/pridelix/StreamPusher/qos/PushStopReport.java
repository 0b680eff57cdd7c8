package com.pridelix.StreamPusher.qos;

import com.pridelix.StreamPusher.http.QosReport;

/**
 * A push stopped: why, and the bytes sent since the last report that counted them.
 */
public class PushStopReport extends QosReport {
    private final String reason;

    public PushStopReport(String reason) {
        super("PUSH_STOP");
        this.reason = reason;
    }

    @Override
    protected void appendFields() {
        append("reason", reason);
        append("bytes", PushUtils.takeDataAmount());
    }
}
