/*
 * Holds the status code and message of the latest request made by HttpClient, which resets and
 * refills the same instance on each call; readStream drains a response body into memory.
 */
package com.pridelix.StreamPusher.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * HTTP响应结果对象
 * 
 */
public final class HttpResponse {
	/**
	 * HTTP请求的返回码
	 */
	private int statusCode;
	/**
	 * HTTP请求的返回内容
	 */
	private String message;

	HttpResponse() {
		// The code is -1 until the first request; reset sets it to 0 before the final code is
		// stored.
		statusCode = -1;
	}

	public final void reset() {
		statusCode = 0;
		message = null;
	}

	/**
	 * 设置请求返回码
	 */
	public final void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public final void readStream(InputStream is) throws IOException {
		// read content
		ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length;
		// Reads 1024 bytes at a time until read returns -1 at the end of the stream.
		while ((length = is.read(buffer)) >= 0) {
			ostream.write(buffer, 0, length);
		}
		ostream.flush();

		// response
		ostream.toByteArray();
	}

	public final void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * 获取请求返回码
	 * @return 请求返回码
	 */
	public final int getStatusCode()
	{
		return statusCode;
	}
	
	/**
	 * 获取请求返回消息
	 * @return 请求返回消息
	 */
	public final String getMessage() {
		return message;
	}
}
