/*
 * Holds sample rate, channel count and bytes per sample, plus channel and width codes derived from
 * them, which AudioResampler passes to native resamplerInit.
 */
package com.pridelix.StreamPusher.audio.filter;

import android.util.Log;

/**
 * 保存音频的采样率、通道数，
 * 保存由通道数和位宽计算出来的通道代码和位宽代码
 *
 */
public final class AudioFormat {
	// 采样率
	public int sampleRate = 0;
	// 通道数
	public int channelNum = 0;
	// 采样大小
	public int byteWidth = 0;
	
	//通道代码
	public int channelCode = 0;
	//采样大小代码
	public int widthCode = 0;
	
	/**
	 * The codes are computed only here. Because the fields are public, changing channelNum or
	 * byteWidth later leaves the codes stale until they are recomputed, as ParseThread does.
	 */
	public AudioFormat(int sampleRate, int channelNum, int bw) {
		this.sampleRate = sampleRate;
		this.channelNum = channelNum;
		this.widthCode = toWidthCode(bw);
		this.byteWidth = bw;
		this.channelCode = toChannelCode(channelNum);
	}
	
	/**
	 * An unsupported width logs and returns 1, the same code as 2 bytes; for example, 3 maps to 1.
	 */
	public static int toWidthCode(int byteWidth) {
		int ret = 1;
		switch(byteWidth) {
		case 1:
			ret = 0;
			break;
		case 2:
			ret = 1;
			break;
		case 4:
			ret = 2;
			break;
		case 8:
			ret = 4;
			break;
		default:
			Log.e("AFormat", "unsupport bitWidth : " + byteWidth);
			break;
		}
		return ret;
	}
	
	public static int toChannelCode(int channelCount) {
		// An unsupported count logs and returns 3, the same code as stereo; for example, 6 maps to
		// 3.
		int ret = 3;
		switch(channelCount) {
		case 1:
			ret = 4;
			break;
		case 2:
			ret = 3;
			break;
		case 4:
			ret = 7;
			break;
		case 8:
			ret = 6399 >>> 2;
			break;
		default:
			Log.e("AFormat", "unsupport channel count : " + channelCount);
			break;
		}
		
		return ret;
	}
	
	/**
	 * Only the base fields are compared, since the codes derive from them. A null argument returns
	 * false, so a missing previous format always counts as a change.
	 */
	public final boolean matches(AudioFormat format) {
		if(null != format) {
			return channelNum == format.channelNum &&  sampleRate == format.sampleRate
					&& byteWidth == format.byteWidth;
		}
		
		return false;
	}
}
