/*
 * Sends asynchronous reports to HTTP endpoints through the executor returned by
 * HttpConfig.getRequestExecutor(). The reports are QoS log text and an exchange of three commands
 * about HEVC hardware decoding. checkHwSupport asks the server for this device's verdict and
 * stores it through HevcSupportStore, then runs a local decoder probe and stores that result too.
 * Both checkHwSupport and feedbackHwSupport follow a success with a list query whose answer is
 * only logged. Results reach the store only from the callbacks.
 */
package com.renvavan.mediaplayer.sdk.lib.utils.cnchttp;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.renvavan.mediaplayer.sdk.lib.settings.CNCSDKSettings;
import com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.core.HttpCalls;
import com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.http.HttpRequest;
import com.renvavan.mediaplayer.sdk.lib.utils.hwdecode.HevcDeviceChecker;
import com.renvavan.mediaplayer.sdk.lib.utils.hwdecode.HevcSupportStore;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpReporter {

  //================================qos============================//

  private static final String qosUrl = CNCSDKSettings.getInstance().getQosURL();

  /**
   * 初始化配置
   */
  public static void resetConfig(){
    HttpConfig.HttpConfigStore.init();
    HttpConfig.HttpConfigStore.setEnabled(false);
  }

  /**
   * Prepends two header lines ending in CRLF to the caller's content and posts the result as a
   * form-urlencoded body with no parameter name. Every callback is empty, so the outcome of the
   * request is never seen.
   */
  public static void sendQosLog(String content) {
    String param = "#Type Liveqoss\r\n" +
            "#Lineheader [local_time:$local_time][remove_ip:$remove_ip]\r\n" +
            content;

    HttpRequest request = new HttpRequest(qosUrl);
    request.addBodyParameter(null, param, "application/x-www-form-urlencoded");
    HttpConfig.getRequestExecutor().execute(request, new HttpCalls.ResponseCallback<String>() {

        @Override
        public void onResponse(HttpCalls.HttpResponse response) {
        }

        @Override
        public void onSuccess(String s) {
        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {
        }

        @Override
        public void onFinished() {
        }
    });
  }

  //向服务端查询硬解支持情况
  public void checkHwSupport(Context context){
    // Runs only while the stored server verdict is -2, which getSupport reports when none of the
    // server keys holds a verdict. A stored 0, 1 or 2 skips the request entirely.
    if(HevcSupportStore.getSupport(context,0) == -2){
      HttpRequest request = new HttpRequest("http://h265-support.example");
      JSONObject jdata;
      JSONObject jinfo = new JSONObject();
      try {
        jinfo.put("command", "request_h265_hw_support");
        jdata = new JSONObject();
        // Uses the build fingerprint up to its last colon as the device id, e.g.
        // "brand/product/device:11/ID/123:user/release-keys" becomes
        // "brand/product/device:11/ID/123".
        jdata.put("id", Build.FINGERPRINT.substring(0,Build.FINGERPRINT.lastIndexOf(":")));
        jinfo.put("param", jdata);
        request.setAsJsonContent(true);
        request.setBodyContent(jinfo.toString());
      } catch (JSONException e) {
        e.printStackTrace();
      }

      HttpConfig.getRequestExecutor().execute(request, new HttpCalls.ResponseCallback<String>() {

        @Override
        public void onResponse(HttpCalls.HttpResponse response) {
        }

        @Override
        public void onSuccess(String s) {
          if(s != null ){
            try {
              JSONObject ret = new JSONObject(s);
              JSONObject result = (JSONObject) ret.get("result");
              JSONObject content = (JSONObject) result.get("content");
              // Expects a response shaped like {"result":{"content":{"support":n}}}. A parse
              // failure lands in the catch below and stores nothing, leaving the server verdict at
              // -2 so the next call asks again.
              int type = content.getInt("support");
              HevcSupportStore.saveSupport(context,type,0); //本地存下来 服务端硬解判断结果
              // The local probe opens a real codec on the callback's thread. Its outcome is saved
              // as local 1 (supported) or 2 (unsupported) whatever the server said.
              boolean hwDecodeSupported = HevcDeviceChecker.isSupported();
              //查询设备硬解列表
              queryHwSupportList();
              if (hwDecodeSupported){ // 本地硬解判断
                HevcSupportStore.saveSupport(context,1,1);
              }else {
                HevcSupportStore.saveSupport(context,2,1);
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }else {
            // 服务器查询没结果
            HevcSupportStore.saveSupport(context,-2,0);
          }
        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {
          ALog.e("CNCHttpClient", throwable.toString() + "isOnCallback: " + isOnCallback);
          // Errors reset the server verdict to -2, so the query is repeated on the next
          // checkHwSupport call.
          HevcSupportStore.saveSupport(context,-2,0);
          // 服务器查询报错
        }

        @Override
        public void onFinished() {
          ALog.i("CNCHttpClient", "onFinished");
        }
      });
    }
  }

  //反馈本地硬解结果
  public static void feedbackHwSupport(int type){
    // Reports a locally determined support value with brand, model and OS release under the same
    // id taken from the fingerprint. A successful reply triggers the list query.
    HttpRequest request = new HttpRequest("http://h265-support.example");
    JSONObject jdata = new JSONObject();
    JSONObject jcontent;
    try {
      jdata.put("command", "feedback_h265_hw_support");
      jcontent = new JSONObject();
      jcontent.put("id", Build.FINGERPRINT.substring(0,Build.FINGERPRINT.lastIndexOf(":")));
      jcontent.put("brand", android.os.Build.BRAND);
      jcontent.put("model", android.os.Build.MODEL);
      jcontent.put("sysVer", android.os.Build.VERSION.RELEASE);
      jcontent.put("support", type);
      jdata.put("param", jcontent);
      request.setAsJsonContent(true);
      request.setBodyContent(jdata.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    HttpConfig.getRequestExecutor().execute(request, new HttpCalls.ResponseCallback<String>() {

      @Override
      public void onResponse(HttpCalls.HttpResponse response) {
      }

      @Override
      public void onSuccess(String s) {
        ALog.d("CNCHttpClient", "feedback:" + s);
        queryHwSupportList();
      }

      @Override
      public void onError(Throwable throwable, boolean isOnCallback) {
      }

      @Override
      public void onFinished() {
      }
    });

  }

  //查询应用设备硬解结果
  private static void queryHwSupportList(){

    // The list command carries no parameters, and its reply is only logged when it is non-empty.
    HttpRequest request = new HttpRequest("http://h265-support.example");
    JSONObject jInfo = new JSONObject();
    try {
      jInfo.put("command", "list_h265_hw_support");
      request.setAsJsonContent(true);
      request.setBodyContent(jInfo.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    HttpConfig.getRequestExecutor().execute(request, new HttpCalls.ResponseCallback<String>() {

      @Override
      public void onResponse(HttpCalls.HttpResponse response) {
      }

      @Override
      public void onSuccess(String s) {
        if (!TextUtils.isEmpty(s)) {
          ALog.d("CNCHttpClient", "list_h265_hw_support" + s);
        }
      }

      @Override
      public void onError(Throwable throwable, boolean isOnCallback) {
      }

      @Override
      public void onFinished() {
      }
    });

  }





}
