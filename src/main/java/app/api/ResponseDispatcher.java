/*
 * Turns a raw JSON reply into an ApiResponse and completes the pending request in ApiClient that
 * is keyed by reqId.
 */
package app.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseDispatcher {
    /**
     * A reply without an integer Code, or a failed reply without ErrMsg, prints a stack trace and
     * returns, and the request is neither completed nor removed here.
     */
    public static void dispatch(String reqId, JSONObject resp) {
        int code;
        try {
            code = resp.getInt("Code");

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        ApiResponse apiResponse = new ApiResponse();
        // Code 0 means success. Only then is Data parsed, and code is left at its default 0.
        apiResponse.success = code==0?true:false;
        if (apiResponse.success) {
            apiResponse.data = ResponseValue.parseField(resp, "Data");
        } else {
            apiResponse.code = code;
            // 4004: drop the pending request without completing it
            if(code == 4004) {
                ApiClient.removeRequest(reqId);
                return;
            }
            try {
                apiResponse.errMsg = resp.getString("ErrMsg");
                // ErrExtMsg is optional and stays null when absent.
                if(resp.has("ErrExtMsg")){
                    apiResponse.errExtMsg=resp.getString("ErrExtMsg");

                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;

            }
        }
        ApiClient.completeRequest(reqId,apiResponse);
    }
}
