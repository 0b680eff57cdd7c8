package com.pridelix.StreamPusher.qos;

import com.pridelix.StreamPusher.http.QosReport;

/**
 * A function of the push being opened, closed or changed, with the value it now has.
 */
public class FuncProcReport extends QosReport {
    public enum FuncName {
        CAMERA, FILTER, RECORD, WATER, AUEFF, AUMIX, SKIP
    }

    public enum FuncAction {
        OPEN, CLOSE, MODIFY
    }

    private final FuncName name;
    private final String value;
    private final FuncAction funcAction;

    public FuncProcReport(FuncName name, String value, FuncAction action) {
        super("FUNC_PROC");
        this.name = name;
        this.value = value;
        this.funcAction = action;
    }

    @Override
    protected void appendFields() {
        append("func", name);
        append("value", value);
        append("op", funcAction);
    }
}
