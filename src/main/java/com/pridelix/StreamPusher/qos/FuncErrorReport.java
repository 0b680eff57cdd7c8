package com.pridelix.StreamPusher.qos;

import com.pridelix.StreamPusher.http.QosReport;

/**
 * A function of the push that failed, with the step and the reason.
 */
public class FuncErrorReport extends QosReport {
    private final FuncProcReport.FuncName name;
    private final String step;
    private final String reason;

    public FuncErrorReport(FuncProcReport.FuncName name, String step, String reason) {
        super("FUNC_ERROR");
        this.name = name;
        this.step = step;
        this.reason = reason;
    }

    @Override
    protected void appendFields() {
        append("func", name);
        append("step", step);
        append("reason", reason);
    }
}
