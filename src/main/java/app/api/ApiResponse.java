/*
 * Holds one parsed server reply: a success flag, the error code and messages, or the data.
 */
package app.api;

public class ApiResponse {
    public boolean success=false;
    public int code;
    public String errMsg;
    public String errExtMsg;
    public ResponseValue data;
}
