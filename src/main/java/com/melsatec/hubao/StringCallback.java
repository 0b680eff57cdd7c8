/*
 * Callback whose one method, onResult, receives a single String result.
 */
package com.melsatec.hubao;

public interface StringCallback {
    public void onResult(String result);
}
