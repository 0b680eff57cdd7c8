/*
 * Static, process-wide wrapper around one native resampler. init calls native setup only when the
 * formats differ and no setup has happened yet. release frees the native state only if that setup
 * ran, then resets both flags.
 */
package com.pridelix.StreamPusher.audio.filter;

/**
 * simple resampler, for resample pcm data
 *
 */
public class AudioResampler {
	private static boolean formatMatched = false; 
	private static boolean initialized = false;
	
	public static void release() {
		if(!formatMatched && initialized) {
			resamplerRelease();
		}
		
		formatMatched = false;
		initialized = false;
	}
	
	/**
	 * A second init before release will not re-run native setup, even for new formats, so call
	 * release before switching formats.
	 */
	public static void init(AudioFormat in, AudioFormat out) {
		formatMatched = in.matches(out) ;
		if(!formatMatched && !initialized) {
			resamplerInit(in.sampleRate, in.channelCode, in.widthCode, 
							   out.sampleRate, out.channelCode, out.widthCode);
		}
		
		initialized = true;
	}
	
	public static boolean isInitialized() {
		return initialized;
	}
	
	/**
	 * Forwards straight to native, with no check of initialized or formatMatched.
	 */
	public static int convert(byte[] inData, byte[] outData) {
		return resamplerConvert(inData, outData);
	}
	
	private static final native void resamplerInit(int inSampleRate, int inChCode, int inbytesPerSp,
			int outSampleRate, int outChCode, int outbytesPerSp);
	
	private static final native int resamplerConvert(byte[] inData, byte[] outData);
	private static final native void resamplerRelease();
}
