/*
 * Sends one HTTP request on the calling thread and reports the outcome through a callback. Setters
 * configure the timeouts, the content type, an optional QosReport body and the callback before
 * execute is called. execute opens the connection and writes the body, then reads the status, the
 * message and, on 200, the body into the single HttpResponse this client reuses. The callback runs
 * from a finally block, so it fires for every non-empty URL, whether the request succeeded or
 * failed.
 */
package com.pridelix.StreamPusher.http;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;

public final class HttpClient {
	/**
	 * Http读取超时时间
	 */
	private int           readTimeout;
	private int           connectTimeout;
	private String requestMethod;
	private String contentType;
	
	/**
	 * Http连接，默认请求方式{@link #requestMethod}为GET请求
	 */
	private HttpURLConnection connection;
	
	/**
	 * 当前Http请求返回对象
	 */
	private HttpResponse       responseParser;

	/**
	 * 当前Http请求回调
	 */
	private ResponseCallback   callback;
	/**
	 * 请求锁对象
	 */
	private final Object lock;
	/**
	 * 标示当前是否请求执行中，如果是则为<code>true</code>，否则为<code>false</code>
	 */
	private volatile boolean running;
	
	/**
	 * 请求头属性Map
	 */
	private HashMap headers;
	
	/**
	 * 请求的post内容,目前作为上报使用，用QosReport来区分
	 */
	private QosReport requestBody;
	
	// 接口异步回调
	public interface ResponseCallback
	{
		void onResponse(int code, HttpResponse response);
	}
	
	/**
	 * 初始化请求对象，默认情况下请求方式：GET 请求
	 */
	public HttpClient(){
		requestBody  = null;
		readTimeout = 0;
		connectTimeout = 0;
		requestMethod = "GET";
		contentType = "application/json";
		connection = null;
		responseParser = null;
		callback = null;
		lock = new Object();
        running = false;
        headers = new HashMap();
        
        // Created once here, so a response object held from an earlier callback is overwritten by
        // each later execute.
        responseParser = new HttpResponse();
	}
	
	/**
	 * 设置Read超时时间，固定为30000毫秒，参数不使用
	 * @param timeout  Read超时时间
	 */
	public final void setReadTimeout(int timeout)
	{
		readTimeout = 30000;
	}
	
	/**
	 * 设置连接超时时间，固定为10000毫秒，参数不使用
	 * @param timeout  连接超时时间
	 */
	public final void setConnectTimeout(int timeout)
	{
		connectTimeout = 10000;
	}
	
	/**
	 * 设置请求Body内容
	 * 
	 * @param data  请求Body内容
	 */
	public final void setRequestBody(QosReport data)
	{
		requestBody = data;
	}
	
	/**
	 * 设置请求回调
	 * @param callback  请求回调
	 */
	public final void setCallback(ResponseCallback callback)
	{
		this.callback = callback;
	}
	
	/**
	 * 设置请求方式
	 * @param method  请求方式
	 */
	public final void setRequestMethod(String method)
	{
		requestMethod = method;
	}
	
	/**
	 * Connection Content-Type
	 */
	public final void setContentType(String type){
		contentType = type;
	}

	/**
	 * 执行请求,注意，执行此方法，需要添加网络使用权限：【android.permission.INTERNET】
	 * @param url  请求URL地址
	 * @param delayTime  未使用
	 */
	public final void execute(String url, int delayTime) {
    	// A null or empty URL returns at once without calling the callback.
    	if (TextUtils.isEmpty(url)) {
    		return;
    	}
		// These stay -1 and null when the failure happens before a response arrives, and the
		// finally block stores them as they are.
		int responseCode = -1;
		String responseMessage = null;
		running = false;
		OutputStreamWriter out = null;
		try {//execute http
			URL mUrl = new URL(url);
			try {
				synchronized (lock) {
				      connection = (HttpURLConnection)mUrl.openConnection();
				}
			       // Zero means the setter was not called, and the connection keeps its own
			       // default timeout.
			       if (connectTimeout > 0) {
			    	   connection.setConnectTimeout(connectTimeout);
			       } 
			       if (readTimeout > 0) {
			    	   connection.setReadTimeout(readTimeout);
			       }
			       if (!TextUtils.isEmpty(requestMethod)) {
			    	   connection.setRequestMethod("POST");
			       }
			       connection.setRequestProperty("accept", "*/*");
			       connection.setRequestProperty("Connection", "Keep-Alive");
			       connection.setRequestProperty("Charset", "UTF-8");
			       connection.setRequestProperty("Content-Type", contentType);
		           connection.setDoOutput(true);
		           connection.setDoInput(true);
		           connection.setUseCaches(false);
		           Set<String> keys = headers.keySet();
		           // Extra headers go after the fixed ones. addRequestProperty adds a value rather
		           // than replacing one, so a key equal to a fixed header ends up with two values.
		           for(String key : keys){
		        	   connection.addRequestProperty(key, (String)headers.get(key));
		           }
		           // The writer uses the platform default charset.
		           if(requestBody != null){
			           out = new  OutputStreamWriter(connection.getOutputStream());
			           out.write(requestBody.getContent());
			           out.flush(); 
		           }
		           // Asking for the message or the code sends the request if it has not gone yet
		           // and waits for the status line.
		           responseMessage = connection.getResponseMessage();
		           responseCode = connection.getResponseCode();
		           
	               // 清除之前的缓存
	                responseParser.reset();
					
	               // read data, save to memory
	               if (responseCode == HttpURLConnection.HTTP_OK) {
					 // The body is read only on 200; other codes leave just the code and the
					 // message.
					 responseParser.readStream(connection.getInputStream());
	               }   
			} catch(IOException e){
				// A message already received from the server is kept; otherwise the exception text
				// takes its place.
				if(responseMessage == null){
					responseMessage = e.getMessage();
				}
				e.printStackTrace();
			} catch (Exception localException) {
		           if (responseMessage == null) {
		        	   responseMessage = localException.getMessage();
			        }
		           localException.printStackTrace();
			}
		} catch(MalformedURLException e){
			e.printStackTrace();
		} finally {
			// save result.
			responseParser.setStatusCode(responseCode);
			responseParser.setMessage(responseMessage);

			// The callback gets 0 as its code argument, with the status held in the response
			// object. It runs before the writer is closed and the connection is disconnected.
			if (callback != null) {
				callback.onResponse(0, responseParser);
			} // callback response.
			if(out != null){
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (connection != null) {
					connection.disconnect();
				} // close connection.
        }
    }
}
