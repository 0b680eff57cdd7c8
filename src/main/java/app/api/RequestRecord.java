/*
 * Pairs a command key with its result callback and the creation time in milliseconds, which of
 * stamps when the record is built.
 */
package app.api;

public class RequestRecord {
    public String key;
    public ResultCallback value;
    public long timestamp;
    public static RequestRecord of(String command, ResultCallback callback) {
        RequestRecord record = new RequestRecord();
        record.key=command;
        record.value=callback;
        record.timestamp = System.currentTimeMillis();
        return record;
    }
}
